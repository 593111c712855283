/*
 * Handles the result of the request that GraphCodeDialog's send button makes. On success it
 * notifies the dialog's verifyListener and dismisses the dialog; on failure or error it shows a
 * message in the dialog's prompt.
 */
package app.sdk.dialog;

import app.net2.callback.ApiCallback;

public class GraphCodeCallback extends ApiCallback {
    public final GraphCodeDialog dialog;

    public GraphCodeCallback(GraphCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object responseObj, int code, String responseText) {
        String str = (String) responseObj;
        // If no listener is set, a success changes nothing and the dialog stays open.
        if (this.dialog.verifyListener != null) {
            this.dialog.verifyListener.onVerified();
            this.dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onFailure(int resultCode, String error, String url) {
        if (this.dialog.prompt != null) {
            this.dialog.prompt.show("" + error);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (this.dialog.prompt != null) {
            this.dialog.prompt.show("网络异常");
        }
    }
}
