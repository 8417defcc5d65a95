package com.jalderen.securekeygen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.server.StubServer;
import com.jalderen.securekeygen.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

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

    /** The view of a list's row at position, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of the view id in row. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
