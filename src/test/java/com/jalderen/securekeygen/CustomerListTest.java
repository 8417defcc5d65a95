/*
 * Robolectric tests for ExtendWarrantyCustomerListActivity. The tests register customers on the
 * stub server through the app's own PostService, open the list, and check paging, the local
 * filter, the server search, refresh, and the bill dialog. Other tests bind single customers built
 * from JSON into a fresh CustomerAdapter. They check which parts each status and app_type
 * combination shows, and which screen and request code each control opens. Stub.start with another
 * account switches the server's data while the screen stays open.
 */
package com.jalderen.securekeygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalderen.securekeygen.Adapter.CustomerAdapter;
import com.jalderen.securekeygen.activity.AddAppleIdActivity;
import com.jalderen.securekeygen.activity.AddCustomerActivity;
import com.jalderen.securekeygen.activity.CustomerDetailsActivity;
import com.jalderen.securekeygen.activity.ExtendWarrantyCustomerListActivity;
import com.jalderen.securekeygen.activity.GenerateCodeActivity;
import com.jalderen.securekeygen.activity.SignatureCustomerActivity;
import com.jalderen.securekeygen.activity.UpdateCustomerActivity;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.customer.CustomerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    private ExtendWarrantyCustomerListActivity list;
    private RecyclerView rows;

    @Test
    public void pagesSearchesFiltersAndShowsTheBill() throws Exception {
        // Twelve customers with a page size of 10: the first page holds 10 and one drag loads the
        // last 2.
        openFirstPageOf(12);

        dragToEnd();
        Stub.waitFor(() -> rows.getAdapter().getItemCount() == 12 && rows.getChildCount() > 0);
        // A second drag, with nothing left to load, must leave the progress bar hidden.
        dragToEnd();
        assertEquals(View.GONE, list.findViewById(R.id.progressLayout).getVisibility());

        TextView search = list.findViewById(R.id.SearchTxt);
        // Names are "Customer %02d", so only 10, 11 and 12 match "customer 1"; the match ignores
        // case.
        search.setText("customer 1");
        assertEquals(3, rows.getAdapter().getItemCount());
        // The local filter shows nothing for "ustomer 12", even though the name contains it. The
        // Search button then asks the server, which returns Customer 12.
        search.setText("ustomer 12");
        assertEquals(View.VISIBLE, list.findViewById(R.id.NoCustomerList).getVisibility());
        list.findViewById(R.id.Search).performClick();
        Stub.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getVisibility() == View.VISIBLE);
        assertEquals("Customer 12", Stub.text(Stub.row(rows, 0), R.id.FullName));

        search.setText("");
        list.findViewById(R.id.Search).performClick();
        // An empty search is refused with a toast instead of being sent.
        assertEquals(list.getString(R.string.PleaseEnterCustomerAnyDetails), ShadowToast.getTextOfLatestToast());
        SwipeRefreshLayout refresh = list.findViewById(R.id.SwipeRefresh);
        // Calls the private refresh listener directly, which reloads the first page of 10.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Stub.waitFor(() -> rows.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());

        // An app_type 3 row opens the bill dialog, and its image loads asynchronously.
        Stub.row(rows, 0).findViewById(R.id.item).performClick();
        Dialog bill = ShadowDialog.getLatestDialog();
        ImageView photo = bill.findViewById(R.id.photo_view);
        Stub.waitFor(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, bill.findViewById(R.id.progress_bar).getVisibility());
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Checks the 4:3 shape rather than the size, so the test holds however the image is
        // scaled: 40 × 3 = 30 × 4 = 120.
        assertEquals("the 40 by 30 bill", shown.getWidth() * 3, shown.getHeight() * 4);
    }

    @Test
    public void aPageThatComesBackEmptyKeepsTheLoadedRows() throws Exception {
        openFirstPageOf(11);
        // The next page is asked for as an account that has no customers.
        Stub.start(Stub.newAccount());
        dragToEnd();
        Stub.waitFor(() -> "No customer found".equals(ShadowToast.getTextOfLatestToast()));
        // The 10 rows already loaded stay in place; only the toast reports the empty page.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.NoCustomerList).getVisibility());
    }

    @Test
    public void rowsFollowStatusAndAppType() throws Exception {
        // A fresh, empty account means the list opens with no rows, leaving bind free to set its
        // own adapter.
        Stub.start(Stub.newAccount());
        open();
        // deleted_date is the string 'null', which hides the deleted-date part.
        bind("{status:'0', app_type:'2', serial_number:'SN1', deleted_date:'null'}");
        assertRow(R.string.Inactive, R.string.Product3, R.id.IMEIEditPart, R.id.CheckAppleStatus, R.id.SerialNumberLayout, R.id.passwordLayout);
        assertEquals("SN1", Stub.text(rows.getChildAt(0), R.id.SerialNumber));
        assertEquals(View.GONE, visibility(R.id.deletedDateLayout));
        View card = rows.getChildAt(0);
        ((CustomerAdapter) rows.getAdapter()).setData(customer("{status:'0', app_type:'2'}"));
        Stub.waitFor(() -> rows.getChildCount() == 1 && !rows.isLayoutRequested());
        assertSame(card, rows.getChildAt(0));
        assertEquals("", Stub.text(card, R.id.SerialNumber));

        // lock_status '1' shows Locked with ic_lock; '0' shows Unlocked.
        bind("{status:'1', app_type:'1', data:[{lock_status:'1'}]}");
        assertRow(R.string.Install, R.string.Product2, R.id.LockStatusPart, R.id.QRCode, R.id.passwordLayout);
        assertEquals(list.getString(R.string.Locked), Stub.text(rows.getChildAt(0), R.id.LockStatusTV));
        assertEquals(R.drawable.ic_lock, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.LockStatusIV)).getDrawable()).getCreatedFromResId());

        bind("{status:'2', app_type:'0', data:[{lock_status:'0'}]}");
        assertRow(R.string.Install, R.string.Product1, R.id.LockStatusPart, R.id.QRCode, R.id.passwordLayout);
        assertEquals(list.getString(R.string.Unlocked), Stub.text(rows.getChildAt(0), R.id.LockStatusTV));

        // Status 3 shows Unclaimed, yet PolicyStatusTV is hidden; app_type 3 shows QRCode and
        // ViewBill only.
        bind("{status:'3', app_type:'3'}");
        assertRow(R.string.Unclaimed, R.string.extended_warranty, R.id.QRCode, R.id.ViewBill);
        assertEquals(View.GONE, visibility(R.id.PolicyStatusTV));
    }

    @Test
    public void routesOpenTheirScreensWithTheCustomer() throws Exception {
        Stub.start(Stub.newAccount());
        open();
        // Status 0 with app_type 1 opens the enrol dialog instead of a screen.
        bind("{id:'7', status:'0', app_type:'1', imei_slot:'111', imei_slot2:'222'}");
        View row = rows.getChildAt(0);
        row.findViewById(R.id.item).performClick();
        assertEquals(list.getString(R.string.EnrollTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        row.findViewById(R.id.IMEIEdit).performClick();
        // The edit buttons start screens for a result with request codes 10, 11 and 12.
        Intent edit = assertOpened(AddCustomerActivity.class, 10);
        assertTrue(edit.getBooleanExtra("EDIT", false));
        assertEquals("7", ((CustomerResult) edit.getSerializableExtra("CustomerDetails")).getId());
        row.findViewById(R.id.EmiEdit).performClick();
        assertEquals("222", assertOpened(UpdateCustomerActivity.class, 11).getStringExtra("IMEI2"));
        row.findViewById(R.id.SignatureEdit).performClick();
        Intent signature = assertOpened(SignatureCustomerActivity.class, 12);
        assertEquals(1, signature.getIntExtra("SignatureFlag", 0));
        // product_price is absent from the JSON, so an empty string is passed.
        assertEquals("", signature.getStringExtra("product_price"));

        row.findViewById(R.id.QRCode).performClick();
        Intent qr = shadowOf(list).getNextStartedActivity();
        assertEquals(GenerateCodeActivity.class.getName(), qr.getComponent().getClassName());
        GenerateCodeActivity code = Robolectric.buildActivity(GenerateCodeActivity.class, qr).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.idIVQrcode)).getDrawable()).getBitmap();
        // WalletTest.decode reads the text back from the QR bitmap; the JSON keeps the order of
        // the keys, so the whole string can be compared.
        JsonObject values = JsonParser.parseString(WalletTest.decode(bitmap)).getAsJsonObject();
        assertEquals("{\"CustomerID\":\"7\",\"IMEI\":\"111\",\"IMEI2\":\"222\",\"app_type\":\"1\"}", values.toString());

        bind("{status:'1', app_type:'2'}");
        rows.getChildAt(0).findViewById(R.id.item).performClick();
        assertEquals(AddAppleIdActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        bind("{status:'1', app_type:'1', data:[{lock_status:'0'}]}");
        rows.getChildAt(0).findViewById(R.id.item).performClick();
        assertEquals(CustomerDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Clears the first enrol dialog, so the last check must see a new one.
        ShadowAlertDialog.reset();
        bind("{status:'2', app_type:'1'}");
        rows.getChildAt(0).findViewById(R.id.item).performClick();
        assertEquals(list.getString(R.string.EnrollTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * Registers two customers with app_type 2, one with serial SN100 and one without. The check on
     * row 1 ends with a single refusal toast and the progress bar hidden. The check on row 0 gives
     * two toasts, the success and then "Customer list", and the row count stays at 2.
     */
    @Test
    public void enrolmentCheckReloadsOnSuccessAndShowsTheRefusal() throws Exception {
        String account = Stub.newAccount();
        Stub.start(account);
        register(account, "Apple Known", "356938035643901", "2", "SN100");
        register(account, "Apple Unknown", "356938035643902", "2", "");
        open();
        Stub.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        ShadowToast.reset();
        Stub.row(rows, 1).findViewById(R.id.CheckAppleStatus).performClick();
        Stub.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Device is not enrolled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.findViewById(R.id.progressLayout).getVisibility());

        ShadowToast.reset();
        Stub.row(rows, 0).findViewById(R.id.CheckAppleStatus).performClick();
        Stub.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("Device is enrolled"));
        assertEquals("Customer list", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** A finger drag far up the list, which scrolls it to its last row. */
    private void dragToEnd() {
        long t = SystemClock.uptimeMillis();
        for (float y : new float[]{250, 150, -20000}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 250 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -20000, 0));
    }

    /** Registers count customers for a new account and opens the list at its first page of 10. */
    private void openFirstPageOf(int count) throws Exception {
        String account = Stub.newAccount();
        Stub.start(account);
        for (int i = 1; i <= count; i++) {
            register(account, String.format("Customer %02d", i), "3569380356438" + (10 + i), "3", "");
        }
        open();
        Stub.waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0);
    }

    private void open() throws Exception {
        list = Robolectric.buildActivity(ExtendWarrantyCustomerListActivity.class).setup().get();
        rows = list.findViewById(R.id.CustomerRV);
        // The hidden progress bar marks the end of the first load.
        Stub.waitFor(() -> list.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
    }

    /** Shows one customer, made from JSON as the server would send it, in a fresh adapter. */
    private void bind(String json) throws Exception {
        // Made visible first, because an empty list can leave the RecyclerView hidden.
        rows.setVisibility(View.VISIBLE);
        rows.setAdapter(new CustomerAdapter(list, customer(json)));
        Stub.waitFor(() -> rows.getChildCount() == 1);
    }

    /** A list of one customer, made from JSON as the server would send it. */
    private static ArrayList<CustomerResult> customer(String json) {
        ArrayList<CustomerResult> customers = new ArrayList<>();
        customers.add(new Gson().fromJson(json, CustomerResult.class));
        return customers;
    }

    /**
     * Only these seven ids are checked; both lists are sorted, so the order of the expected ids
     * doesn't matter.
     */
    private void assertRow(int status, int appType, int... visible) {
        View row = rows.getChildAt(0);
        assertEquals(list.getString(status), Stub.text(row, R.id.PolicyStatusTV));
        assertEquals(list.getString(appType), Stub.text(row, R.id.AppType));
        List<Integer> shown = new ArrayList<>();
        for (int id : new int[]{R.id.IMEIEditPart, R.id.LockStatusPart, R.id.CheckAppleStatus, R.id.SerialNumberLayout,
                R.id.passwordLayout, R.id.QRCode, R.id.ViewBill}) {
            if (visibility(id) == View.VISIBLE) {
                shown.add(id);
            }
        }
        List<Integer> expected = new ArrayList<>();
        for (int id : visible) {
            expected.add(id);
        }
        expected.sort(null);
        shown.sort(null);
        assertEquals(expected, shown);
    }

    private Intent assertOpened(Class<?> screen, int requestCode) {
        // Takes the next started-for-result intent off the queue, so successive calls check
        // successive clicks.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private int visibility(int id) {
        return rows.getChildAt(0).findViewById(id).getVisibility();
    }


    /** Registers a customer with a 40 by 30 bill through the app's PostService. */
    static void register(String account, String name, String imei, String appType, String serial) throws Exception {
        String[] values = {"", account, "", "", name, name.toLowerCase().replace(' ', '.') + "@example.com",
                "98" + imei.substring(imei.length() - 8), imei, imei.substring(0, 14) + "0", appType, serial, "",
                "Model", "1", "1", "Samsung", "499", "01-12-2026"};
        RequestBody[] f = new RequestBody[values.length];
        for (int i = 0; i < values.length; i++) {
            f[i] = RequestBody.create(values[i], MediaType.get("text/plain"));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        MultipartBody.Part bill = MultipartBody.Part.createFormData("invoice_img", "bill.png",
                RequestBody.create(png.toByteArray(), MediaType.get("image/png")));
        assertEquals("success", RetrofitClient.getPostService().customerRegistrationForExtendedWarranty(f[0], f[1], f[2],
                f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13], f[14], f[15], f[16], f[17], bill,
                "1").execute().body().getResponse());
    }
}
