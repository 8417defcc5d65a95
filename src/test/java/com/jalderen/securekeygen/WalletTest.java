/*
 * Checks the wallet screens under Robolectric against the stub server: balance and transaction
 * list, the QR and other recharge modes, the confirmation screen and top-up history. Recharges are
 * made through PostService directly or by driving WalletRechargeActivity, then read back from the
 * server's transaction list. The server keeps each recharge pending until a test calls settle, and
 * counts only paid ones in the balance. Tests that create recharges use a fresh account so their
 * lists start empty on the shared server.
 */
package com.jalderen.securekeygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalderen.securekeygen.activity.MainActivity;
import com.jalderen.securekeygen.activity.QRActivity;
import com.jalderen.securekeygen.activity.TopUpHistoryActivity;
import com.jalderen.securekeygen.activity.WalletActivity;
import com.jalderen.securekeygen.activity.WalletRechargeActivity;
import com.jalderen.securekeygen.activity.WalletSuccesActivity;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.extendedwarranty.TransDataModel;
import com.jalderen.securekeygen.api.extendedwarranty.WalletNotiModel;
import com.jalderen.securekeygen.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsPaidBalanceAndEachTransactionStatus() throws Exception {
        String account = Stub.newAccount();
        StubServer server = Stub.start(account);
        // Sent as QR requests, so each answer carries a payment code whose am= field is the
        // amount.
        for (String amount : new String[]{"300", "200", "100"}) {
            WalletNotiModel sent = RetrofitClient.getPostService().sentwalletNotifcation("", account, amount, "1", "", "1").execute().body();
            assertTrue(sent.getData().getQrCode().contains("am=" + amount));
        }
        // The server lists recharges in the order made: index 0 is 300, 1 is 200, 2 is 100; paying
        // 200 and failing 100 leaves 300 pending.
        List<TransDataModel> recharges = transactions(account);
        server.settle(account, recharges.get(1).getTransactionNumber(), true);
        server.settle(account, recharges.get(2).getTransactionNumber(), false);

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView rows = wallet.findViewById(R.id.wallet_rv);
        // The amount text fills only after the server's wallet answer arrives.
        Stub.waitFor(() -> rows.getAdapter() != null && ((TextView) wallet.findViewById(R.id.amt)).length() > 0);
        // Only the paid recharge counts: 200 gives Rs. 200.00, while the pending 300 and failed
        // 100 add nothing.
        assertEquals("Rs. 200.00", ((TextView) wallet.findViewById(R.id.amt)).getText().toString());
        assertEquals(3, rows.getAdapter().getItemCount());
        // Stub.row binds each position itself rather than reading laid-out children, so all three
        // rows are checked; status 0, 1 and 2 show as Pending, Approved and Failed with the plain,
        // green and red boxes.
        assertRow(Stub.row(rows, 0), "Pending", R.drawable.box_details, "Amount - 300");
        assertRow(Stub.row(rows, 1), "Approved", R.drawable.box_details_green, "Amount - 200");
        assertRow(Stub.row(rows, 2), "Failed", R.drawable.box_details_red, "Amount - 100");

        wallet.findViewById(R.id.buywallet).performClick();
        assertEquals(WalletRechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrRechargeShowsThePaymentCodeAndStaysUnpaid() throws Exception {
        String account = Stub.newAccount();
        Stub.start(account);
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        ((TextView) recharge.findViewById(R.id.EnterYourAmount)).setText("500");
        recharge.findViewById(R.id.radia_id1).performClick();
        recharge.findViewById(R.id.walletRechargeBuyNow).performClick();
        Stub.waitFor(recharge::isFinishing);
        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(QRActivity.class.getName(), next.getComponent().getClassName());

        // Built from the very intent the recharge screen sent, which carries the payment code as
        // the qrdata extra.
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, next).setup().get();
        assertEquals("Rs. 500.00", ((TextView) qr.findViewById(R.id.amount)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_QrCode)).getDrawable()).getBitmap();
        TransDataModel pending = transactions(account).get(0);
        // The drawn code decodes back to the qrdata text, which names the amount and the server's
        // transaction number, WR plus the account plus a four-digit count, so 0001 for this first
        // recharge.
        assertEquals(next.getStringExtra("qrdata"), decode(code));
        assertTrue(decode(code).contains("am=500&tr=" + pending.getTransactionNumber()));
        // Showing the code pays nothing: the recharge stays pending and the balance stays 0 until
        // settle is called.
        assertEquals("0", pending.getStatus());
        assertEquals("0", RetrofitClient.getPostService().getWalletAmount(account, "1").execute().body().getData().getWalletAmt());
    }

    @Test
    public void otherModeOpensTheConfirmationAtOnceAndEmptyAmountIsRefused() throws Exception {
        String account = Stub.newAccount();
        Stub.start(account);
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        // With no amount entered, the button only shows a toast and starts nothing.
        recharge.findViewById(R.id.walletRechargeBuyNow).performClick();
        assertEquals("Please Enter Text Filed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());

        ((TextView) recharge.findViewById(R.id.EnterYourAmount)).setText("750");
        // radia_id2 picks the other mode: the confirmation screen starts at once, without waiting,
        // with the typed amount as walletamt.
        recharge.findViewById(R.id.radia_id2).performClick();
        recharge.findViewById(R.id.walletRechargeBuyNow).performClick();
        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(WalletSuccesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("750", next.getStringExtra("walletamt"));
        // The request still reaches the server, so the test waits for it; not sent as QR, it is
        // recorded as Distributor.
        Stub.waitFor(() -> transactions(account).size() == 1);
        assertEquals("Distributor", transactions(account).get(0).getPaymentMode());
    }

    @Test
    public void confirmationShowsAmountOrMessageAndGoesHome() {
        // No server is needed, since the screen reads only its extras; 500 is shown as 500.00.
        Intent intent = new Intent().putExtra("walletamt", "500");
        WalletSuccesActivity success = Robolectric.buildActivity(WalletSuccesActivity.class, intent).setup().get();
        assertEquals("500.00", ((TextView) success.findViewById(R.id.amount)).getText().toString());
        success.findViewById(R.id.btnOK).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(success.isFinishing());

        // Adding ISbuynow to the same intent hides the amount and shows response_msg instead.
        intent.putExtra("ISbuynow", true).putExtra("response_msg", "Request sent");
        WalletSuccesActivity buyNow = Robolectric.buildActivity(WalletSuccesActivity.class, intent).setup().get();
        assertEquals(View.GONE, buyNow.findViewById(R.id.amount).getVisibility());
        assertEquals("Request sent", ((TextView) buyNow.findViewById(R.id.payment_txt)).getText().toString());
        buyNow.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(buyNow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topUpHistoryShowsCreditsAndDebitsAndRefreshes() throws Exception {
        // The fixed account's top-ups come from the server's data file; points show with Cr or Dr
        // after them.
        Stub.start(Stub.ACCOUNT);
        TopUpHistoryActivity history = Robolectric.buildActivity(TopUpHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.TopUpHistoryRV);
        Stub.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, history.findViewById(R.id.progressLayout).getVisibility());
        assertEquals("iPhone", Stub.text(rows.getChildAt(0), R.id.product_type));
        assertEquals("50 Cr", Stub.text(rows.getChildAt(0), R.id.transfer_points));
        assertEquals("Android", Stub.text(rows.getChildAt(1), R.id.product_type));
        assertEquals("5 Dr", Stub.text(rows.getChildAt(1), R.id.transfer_points));

        // Kept so the wait below can tell that the reload built a new adapter.
        RecyclerView.Adapter<?> first = rows.getAdapter();
        SwipeRefreshLayout refresh = history.findViewById(R.id.SwipeRefresh);
        // Fires the refresh listener directly, read from the layout's private mListener field by
        // reflection, instead of through a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The reload is done once a new adapter shows the same two rows; the spinner must then be
        // off.
        Stub.waitFor(() -> rows.getAdapter() != first && rows.getChildCount() == 2);
        assertTrue(!refresh.isRefreshing());
    }

    /**
     * Reads the account's recharges straight from the server with a blocking Retrofit call,
     * bypassing any screen.
     */
    private static List<TransDataModel> transactions(String account) throws Exception {
        return RetrofitClient.getPostService().getWalletTransactionList(account, "1").execute().body().getData();
    }

    /**
     * Besides the texts, checks which drawable resource the row background was created from, as
     * Robolectric's shadow records it.
     */
    private static void assertRow(View row, String status, int background, String amount) {
        assertEquals(status, Stub.text(row, R.id.Credit));
        assertEquals(amount, Stub.text(row, R.id.Amount));
        assertEquals(background, shadowOf(row.findViewById(R.id.ll_bg).getBackground()).getCreatedFromResId());
    }


    /**
     * Copies the pixels row by row with a stride equal to the width, so a 300 by 300 code gives
     * 90,000 ints, and decodes them with ZXing; PURE_BARCODE tells the reader the image holds only
     * the unrotated code, as a generated bitmap does.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }
}
