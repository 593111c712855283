/*
 * Passes each event to an optional wrapped listener unchanged, except that the data object is cast
 * to String first. A non-String payload therefore throws ClassCastException before the null check;
 * a null payload passes through as null.
 */
package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public class ForwardingCallback implements NOGCallbackListener{

    NOGCallbackListener listener;

    public ForwardingCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, String msg, Object object) {

        String result = (String) object;

        if(listener != null){
            listener.callback(nogEnumerate, msg, result);
        }
    }
}
