/*
 * Drives the dashboard screens under Robolectric against the stub server and the app's own
 * database: notifications, SIM changes, the multi-select lock/unlock list and the card slider.
 * Each test creates its data first, as rows written into the database or an account signed in
 * through Stub.start, then builds the activity and idles the main looper with Stub.waitFor until
 * lists or images have filled.
 */
package com.jalderen.securekeygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager.widget.ViewPager;

import com.jalderen.securekeygen.activity.MainActivity;
import com.jalderen.securekeygen.activity.MultipleLockUnlockListActivity;
import com.jalderen.securekeygen.activity.NotificationActivity;
import com.jalderen.securekeygen.activity.SimChangeListActivity;
import com.jalderen.securekeygen.db.AppDatabase;
import com.jalderen.securekeygen.db.DatabaseClient;
import com.jalderen.securekeygen.db.notification.Notification;
import com.jalderen.securekeygen.util.CardViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardScreensTest {

    @Test
    public void notificationsShowNewestFirstAreMarkedReadAndDelete() throws Exception {
        // Built before the inserts below, so the empty-state view is the one shown.
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.NoNotificationList).getVisibility());

        AppDatabase db = DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
        // Rows go in through raw SQL with read set to 0, so only the screen can mark them read.
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        // Item 1 gets the earlier date string and item 2 the later one, which the newest-first
        // check below relies on.
        for (int i = 1; i <= 2; i++) {
            sql.execSQL("INSERT INTO Notification (title, body, date, read) VALUES (?, ?, ?, 0)",
                    new Object[]{"Title " + i, "Body " + i, "2026-12-0" + i});
        }
        // A second screen, built after the inserts so it loads both rows.
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.NotificationRV);
        Stub.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Title 2", Stub.text(rows.getChildAt(0), R.id.NotificationTitle));
        assertEquals("2026-12-01", Stub.text(rows.getChildAt(1), R.id.NotificationDate));
        // Opening the screen left every stored notification read, though both went in unread.
        for (Notification notification : db.notificationDAO().getAllNotifications()) {
            assertTrue(notification.isRead());
        }

        // Deleting row 0 removes Title 2, so one stored row, Title 1, is left and the list shrinks
        // to it.
        rows.getChildAt(0).findViewById(R.id.DeleteNotification).performClick();
        assertEquals(screen.getString(R.string.NotificationDeleted), ShadowToast.getTextOfLatestToast());
        List<Notification> left = db.notificationDAO().getAllNotifications();
        assertEquals(1, left.size());
        assertEquals("Title 1", left.get(0).getTitle());
        Stub.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Title 1", Stub.text(rows.getChildAt(0), R.id.NotificationTitle));
    }

    @Test
    public void simChangesListTheAccountsRecords() throws Exception {
        // The server answers the SIM change list from its data file entries for this account; the
        // row layout's Email and PurchaseDate views carry each change's text and time.
        Stub.start(Stub.ACCOUNT);
        SimChangeListActivity screen = Robolectric.buildActivity(SimChangeListActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.CustomerRV);
        Stub.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Asha Verma", Stub.text(rows.getChildAt(0), R.id.FullName));
        assertEquals("SIM 2 removed", Stub.text(rows.getChildAt(1), R.id.Email));
        assertEquals("2026-12-10 18:05:00", Stub.text(rows.getChildAt(1), R.id.PurchaseDate));
    }

    @Test
    public void lockUnlockListCountsTheSelection() throws Exception {
        // A fresh account, so the list holds only the three customers registered here and none
        // from other tests on the same server.
        String account = Stub.newAccount();
        Stub.start(account);
        for (int i = 1; i <= 3; i++) {
            CustomerListTest.register(account, "Customer " + i, "35693803564380" + i, "1", "");
        }
        MultipleLockUnlockListActivity screen = Robolectric.buildActivity(MultipleLockUnlockListActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.CustomerRV);
        TextView count = screen.findViewById(R.id.total_count);
        // Waits both for all three items and for at least one laid-out row, since the clicks below
        // go to a row view.
        Stub.waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0);
        assertEquals("Selected: 0", count.getText().toString());

        View first = rows.getChildAt(0);
        // A click toggles the row's selection, flipping the count and the Selected/UnSelected
        // icons; a second click undoes both.
        first.findViewById(R.id.item).performClick();
        assertEquals("Selected: 1", count.getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.Selected).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.UnSelected).getVisibility());
        first.findViewById(R.id.item).performClick();
        assertEquals("Selected: 0", count.getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.UnSelected).getVisibility());

        // The select filter marks all three rows, including those never clicked.
        screen.findViewById(R.id.select_filter).performClick();
        assertEquals("Selected: 3", count.getText().toString());
        screen.findViewById(R.id.deselect_filter).performClick();
        assertEquals("Selected: 0", count.getText().toString());
    }

    @Test
    public void sliderShowsTheServersCardsAndZoomsOne() throws Exception {
        Stub.start(Stub.ACCOUNT);
        // The server answers card images with one URL under its cards/ path per name in its data
        // file; three are expected.
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager slider = dashboard.findViewById(R.id.slider);
        // Done only once the first page's image has been fetched and set, not merely when the
        // adapter exists.
        Stub.waitFor(() -> slider.getAdapter() != null && slider.getChildCount() > 0
                && ((ImageView) slider.getChildAt(0)).getDrawable() != null);
        assertEquals(3, slider.getAdapter().getCount());

        // Tapping a page opens a CardViewDialog that loads the card into its own image view, so
        // that load is awaited too.
        slider.getChildAt(0).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom instanceof CardViewDialog && zoom.isShowing());
        ImageView card = zoom.findViewById(R.id.image);
        Stub.waitFor(() -> card.getDrawable() != null);
    }
}
