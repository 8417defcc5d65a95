/*
 * Starts the app as a device would, with the stub server running: it resolves the manifest's
 * launcher activity, walks its visible views, prints each text, and clicks each button to record
 * the screen that button starts. The map of button label to screen must equal the expected one.
 * Map.equals ignores order, so only the pairs matter.
 */
package com.jalderen.securekeygen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's start under Robolectric, its host here: runs the stub server, builds the manifest's
 * launcher activity, and prints the texts on the screen and what each control opens.
 * Run alone with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server has to be up before the launcher is created, in case the launcher fetches
        // data.
        System.out.println("Stub server: " + Stub.start(Stub.ACCOUNT).getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity dashboard = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launcher: " + launcher.getSimpleName() + " \"" + dashboard.getTitle() + "\"");

        Map<String, String> opens = new LinkedHashMap<>();
        print(dashboard, dashboard.getWindow().getDecorView(), opens);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("Add Extended Warranty Customer", "AddExtendWarrantyCustomerActivity");
        expected.put("Extended Warranty Customers", "ExtendWarrantyCustomerListActivity");
        expected.put("Wallet", "WalletActivity");
        expected.put("Top-Up History", "TopUpHistoryActivity");
        expected.put("Notifications", "NotificationActivity");
        expected.put("SIM Change List", "SimChangeListActivity");
        expected.put("Multiple Lock / Unlock", "MultipleLockUnlockListActivity");
        assertEquals(expected, opens);
    }

    /**
     * Depth first; an invisible view is skipped along with all of its children.
     */
    private static void print(Activity activity, View view, Map<String, String> opens) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so checking it first keeps button labels from also printing as
        // plain text.
        if (view instanceof Button) {
            view.performClick();
            // getNextStartedActivity takes the intent off the queue, so each button's click is
            // read alone.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Drops everything up to the last dot, leaving the simple class name.
            String screen = next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
            opens.put(((Button) view).getText().toString(), screen);
            System.out.println("[" + ((Button) view).getText() + "] opens " + screen);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(activity, ((ViewGroup) view).getChildAt(i), opens);
            }
        }
    }
}
