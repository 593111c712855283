package app.net;

import android.os.Build;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import f.a.e_2;
import f.a.f.c_2;
import f.a.h.d_2;
import f.a.k.g_2;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;

import javax.net.ssl.SSLParameters;

/**
 * Keeps one shared client; send drops data silently while no connection is open.
 */
public class WebSocketHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static WebSocketClient client;

    public static boolean isConnected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1226, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        c_2 socket = client;
        // A null client counts as not connected.
        return socket != null && socket.j.h();
    }

    public static void send(byte[] data) {
        if (!PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1227, new Class[]{byte[].class}, Void.TYPE).isSupported && isConnected()) {
            e_2 engine = client.j;
            ByteBuffer buffer = ByteBuffer.wrap(data);
            if (buffer == null) {
                throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
            }
            // wrap the payload in a single frame, masked when acting as client
            g_2 frame = new f.a.k.a_2();
            frame.c = buffer;
            frame.d = engine.g == d_2.CLIENT;
            engine.j(Collections.singletonList(frame));
        }
    }

    public static class WebSocketClient extends c_2 {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void j(SSLParameters sslParameters) {
            // Setting "HTTPS" makes the TLS handshake check the server host name against its
            // certificate; on API 23 and below the parameters are left as they are.
            if (!PatchProxy.proxy(new Object[]{sslParameters}, this, changeQuickRedirect, false, 1234, new Class[]{SSLParameters.class}, Void.TYPE).isSupported && Build.VERSION.SDK_INT > 23) {
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            }
        }

        @Override
        public void i(Exception ex) {
            if (!PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 1233, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                // String.valueOf turns a null message into "null", because Log.e does not accept a
                // null message.
                Log.e("Socket", String.valueOf(ex.getMessage()));
            }
        }

        public WebSocketClient(URI serverUri) {
            super(serverUri);
        }
    }
}
