package com.jalderen.securekeygen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.server.StubServer;
import com.jalderen.securekeygen.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test helper: the stub server on a free port, the app pointed at it, and waiting for answers. */
public final class Stub {

    /** The account that the stub server's data file holds top-ups and SIM changes for. */
    public static final String ACCOUNT = "RT1001";
    private static StubServer server;
    private static int accounts;

    private Stub() {
    }

    /** Starts the server once, points the app at it and signs in as account. */
    public static StubServer start(String account) throws IOException {
        if (server == null) {
            server = new StubServer(0);
            System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.getBaseUrl());
        }
        SharedPrefs.setStringValue("AccountID", account, RuntimeEnvironment.getApplication());
        return server;
    }

    /** A new account of its own, for a test that registers customers. */
    public static String newAccount() {
        return "TEST" + (++accounts) + "-" + System.nanoTime();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
