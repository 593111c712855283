package app.net2.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of one HttpRequest.send. The reply {"code", "message", "data"} comes back as onSuccess
 * (code 0, data parsed as dataType), onFailure (any other code, or an error body) or onError (no
 * reply, or an exception while handling it).
 *
 * dataType is the type argument of the subclass, e.g. {@code new ApiCallback<Order>() {...}}
 * gets Order.class; a raw subclass gets String.class, so data comes as its JSON text.
 */
public abstract class ApiCallback<T> {

    /** What HttpRequest parses the reply's data into. */
    public Type dataType;

    public ApiCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            dataType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            dataType = String.class;
        }
    }

    /** The request succeeded (code 0); data is the reply's data as dataType. */
    public abstract void onSuccess(T data, int code, String message);

    /** The server answered with a non-zero code; data is the reply's data as text. */
    public abstract void onFailure(int code, String message, String data);

    /** The request failed without a usable reply. */
    public abstract void onError(Throwable e);
}
