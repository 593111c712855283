// Test helper: starts the server stand-in (stubs.server.GameServer) and points the app's servers at it.
package stubs.device;

import java.io.IOException;

import stubs.server.GameServer;

public final class StandInServer {
    private StandInServer() {
    }

    /** Starts the stand-in on a free port (a running one stays) and sets zww.server.all to it. */
    public static void start() throws IOException {
        GameServer.start(0);
        System.setProperty("zww.server.all", GameServer.base());
    }

    /** As start(), on Android's VM (java.vm.name Dalvik): Retrofit (the SDK) then hands replies to the main thread, as on a device. */
    public static void startOnDalvik() throws IOException {
        System.setProperty("java.vm.name", "Dalvik");
        start();
    }
}
