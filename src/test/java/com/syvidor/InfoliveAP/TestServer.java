package com.syvidor.InfoliveAP;

import android.os.Looper;
import android.provider.Settings;

import com.syvidor.InfoliveAP.Constants.Constants;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import gisserver.GisServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in server at the address the app is pointed at, the device's id, and
 * waiting for the app's background work (Volley, AsyncTask) to come back to the main thread.
 */
public final class TestServer {
    private static GisServer server;

    public static synchronized GisServer get() throws IOException {
        if (server == null) {
            server = GisServer.start(URI.create(Constants.SERVER).getPort());
        }
        return server;
    }

    /** Stops the shared server (the app then finds it down); the next get() starts a fresh one on the same port. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void setDeviceId(String deviceId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
