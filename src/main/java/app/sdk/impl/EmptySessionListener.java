package app.sdk.impl;

import app.pay.SessionListener;

/**
 * 空的session监听器
 */
public class EmptySessionListener implements SessionListener {
}
