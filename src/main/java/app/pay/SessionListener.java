package app.pay;

/**
 * Told about the session's device ids; OaidHelper holds one.
 */
public interface SessionListener {
}
