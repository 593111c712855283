/*
 * Sends binary data through one static WebSocketClient and routes its events. isConnected checks
 * that the client exists and is open. send wraps the bytes in one masked binary frame and hands it
 * to the connection. The nested client forwards open, binary message and close events to
 * AnalyticsHelper, logs errors, and logs and drops text frames. While client is null or not open,
 * send drops the data without error.
 */
package app.net;

import android.os.Build;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.chat.AnalyticsHelper;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.BinaryFrame;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;

import javax.net.ssl.SSLParameters;

public class WebSocketHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static WebSocketClient client;

    public static boolean isConnected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1226, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The static client is read once into a local, so the null check and isOpen test the same
        // object even if client is reassigned in between.
        org.java_websocket.client.WebSocketClient socket = client;
        return socket != null && socket.isOpen();
    }

    /**
     * A null data array makes ByteBuffer.wrap throw NullPointerException once the connection is
     * open.
     */
    public static void send(byte[] data) {
        if (!PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1227, new Class[]{byte[].class}, Void.TYPE).isSupported && isConnected()) {
            WebSocket engine = client.getConnection();
            ByteBuffer buffer = ByteBuffer.wrap(data);
            if (buffer == null) {
                throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
            }
            // wrap the payload in a single frame, masked because this end is always the client
            FramedataImpl1 frame = new BinaryFrame();
            frame.setPayload(buffer);
            frame.setTransferemasked(true);
            // The whole payload goes out as one frame in a one-element list, with no splitting.
            engine.sendFrame(Collections.singletonList(frame));
        }
    }

    public static class WebSocketClient extends org.java_websocket.client.WebSocketClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSetSSLParameters(SSLParameters sslParameters) {
            // On API 24 and above, endpoint identification is set to HTTPS, so the server
            // certificate's host name is checked against the URI host; on older versions the
            // parameters are left unchanged.
            if (!PatchProxy.proxy(new Object[]{sslParameters}, this, changeQuickRedirect, false, 1234, new Class[]{SSLParameters.class}, Void.TYPE).isSupported && Build.VERSION.SDK_INT > 23) {
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            }
        }

        @Override
        public void onError(Exception ex) {
            if (!PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 1233, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                // String.valueOf turns a null exception message into the text null instead of
                // failing inside the logger.
                Log.e("Socket", String.valueOf(ex.getMessage()));
            }
        }

        public WebSocketClient(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            AnalyticsHelper.onOpen();
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            AnalyticsHelper.onMessage(bytes);
        }

        /** The chat server speaks binary frames only. */
        @Override
        public void onMessage(String message) {
            Log.w("Socket", "text frame ignored: " + message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // The close code and reason are logged before AnalyticsHelper is told, for both local
            // and remote closes.
            Log.w("Socket", "closed " + code + " " + reason);
            AnalyticsHelper.onClose();
        }
    }
}
