/*
 * Implements ResultCallback with bodies that ignore every response and every error.
 */
package app.callback;

import lib.news.feed.callback.ResultCallback;

public final class EmptyCallback implements ResultCallback {

    @Override
    public void onResponse(Object data) {

    }

    @Override
    public void onError(String code, String message) {

    }
}
