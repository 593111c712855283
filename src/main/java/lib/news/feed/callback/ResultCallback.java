package lib.news.feed.callback;

/**
 * Result of a lock-screen request: the raw reply or the parsed list on success, a code and a
 * message on failure.
 */
public interface ResultCallback {
    void onResponse(Object data);

    void onError(String code, String message);
}
