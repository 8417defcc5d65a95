/*
 * Robolectric tests for AddExtendWarrantyCustomerActivity running against the stub server. Each
 * test gets a fresh account. setUp prepares external storage for the FileProvider, grants the
 * camera and image permissions, opens the screen and waits for the first plan list. The helpers
 * act as the user would: fill the form, confirm the email with the OTP the server recorded, scan
 * IMEIs by feeding ScanEmiActivity synthetic camera frames, and "take" a bill photo by writing a
 * PNG to the capture URI. Afterwards the tests check either what the server stored or which toast
 * blocks Submit.
 */
package com.jalderen.securekeygen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.jalderen.securekeygen.activity.AddExtendWarrantyCustomerActivity;
import com.jalderen.securekeygen.activity.ScanEmiActivity;
import com.jalderen.securekeygen.server.StubServer;
import com.jalderen.securekeygen.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AddExtendWarrantyCustomerTest {

    private StubServer server;
    private String account;
    private AddExtendWarrantyCustomerActivity activity;

    /**
     * Storage and the server must be ready before the activity is built, because the screen
     * requests its spinner data as soon as it is created.
     */
    @Before
    public void setUp() throws Exception {
        // As on a device, the public Pictures folder exists in external storage (the FileProvider's root).
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the folder exists, so files under it can be opened for writing.
        pictures.mkdirs();
        // Points external storage at the parent of Pictures, so URIs the FileProvider creates
        // resolve to real files in this test's folder.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // FileProvider caches its roots statically, and each test has folders of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // A new account per test keeps the server's customer list empty at the start, which makes
        // the size check of 1 exact.
        account = Stub.newAccount();
        server = Stub.start(account);
        // Granting these up front stops the activity from asking for them and leaves the buttons
        // free to act directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        activity = Robolectric.buildActivity(AddExtendWarrantyCustomerActivity.class).setup().get();
        Spinner plans = activity.findViewById(R.id.spinnerPlan);
        // Waits until the plan spinner has laid out rows, which means the plan request has
        // returned.
        Stub.waitFor(() -> plans.getChildCount() > 0);
    }

    @Test
    public void addsCustomerWithVerifiedEmailScannedImeisAndBill() throws Exception {
        // These are the lists as first served, with the first sum-assured range selected.
        assertEquals("Samsung", label(R.id.spinnerBrand, 0));
        assertEquals("10001 - 25000", label(R.id.spinnerSumAssured, 1));
        assertEquals("899", label(R.id.spinnerPlan, 1));
        Spinner ranges = activity.findViewById(R.id.spinnerSumAssured);
        // Choosing the second range makes the screen reload the plans; the wait checks both the
        // new label and a finished layout.
        ranges.setSelection(1);
        Spinner plans = activity.findViewById(R.id.spinnerPlan);
        Stub.waitFor(() -> "1599".equals(label(R.id.spinnerPlan, 1)) && plans.getChildCount() > 0);

        fillForm("asha@example.com");
        verifyEmail("asha@example.com", null);
        assertEquals("Verified!", text(R.id.verify_txt));

        scan(R.id.Scan, "356938035643809");
        scan(R.id.Scan2, "356938035643817");
        assertEquals("356938035643809", text(R.id.ScanIMEI));
        assertEquals("356938035643817", text(R.id.ScanIMEI2));
        byte[] bill = takeBillPhoto();

        activity.findViewById(R.id.Submit).performClick();
        Stub.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<JsonObject> customers = server.customers(account);
        assertEquals(1, customers.size());
        JsonObject customer = customers.get(0);
        assertEquals("Asha Verma", customer.get("fullname").getAsString());
        assertEquals("asha@example.com", customer.get("email").getAsString());
        assertEquals("356938035643817", customer.get("imei_slot2").getAsString());
        assertEquals("Samsung", customer.get("brand_name").getAsString());
        // The stored plan and sum_assured are codes, not the labels shown in the spinners ("1599",
        // "10001 - 25000").
        assertEquals("2", customer.get("plan").getAsString());
        assertEquals("999", customer.get("sum_assured").getAsString());
        // The list screen shows app_type 3 as an extended warranty row.
        assertEquals("3", customer.get("app_type").getAsString());
        // The date goes through exactly as typed in BillDate.
        assertEquals("17-12-2026", customer.get("purchase_date").getAsString());
        // The server keeps the uploaded bill at this URL; its bytes must match the PNG written by
        // takeBillPhoto.
        try (InputStream in = new URL(customer.get("invoice_attachment").getAsString()).openStream()) {
            assertArrayEquals(bill, in.readAllBytes());
        }
    }

    /**
     * Each step clears the previous refusal, so the toasts show the order of the checks: identical
     * IMEIs, no bill, no bill after a cancelled capture, unverified email, and still unverified
     * after a wrong OTP.
     */
    @Test
    public void submitRefusesInTheFirstCommitsOrderAndAWrongOtp() throws Exception {
        fillForm("ravi@example.com");
        setText(R.id.ScanIMEI, "356938035643809");
        // Both slots get the same IMEI, which is the first thing Submit rejects.
        setText(R.id.ScanIMEI2, "356938035643809");
        assertSubmitRefused(R.string.IMEINumberDifferent);

        setText(R.id.ScanIMEI2, "356938035643817");
        assertSubmitRefused(R.string.PleaseChooseImageFile);
        activity.findViewById(R.id.uploadBill).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent cancelled = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled capture returns no data, so no bill is attached.
        shadowOf(activity).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertSubmitRefused(R.string.PleaseChooseImageFile);

        takeBillPhoto();
        assertSubmitRefused("Please verify your email");

        // "000000x" cannot be the mailed OTP, so verification fails.
        verifyEmail("ravi@example.com", "000000x");
        assertEquals("Please Enter Correct OTP", ShadowToast.getTextOfLatestToast());
        assertSubmitRefused("Please verify your email");
        // No refused submit reaches the server.
        assertTrue(server.customers(account).isEmpty());
    }

    private void assertSubmitRefused(int message) {
        assertSubmitRefused(activity.getString(message));
    }

    /**
     * A refusal shows the given toast and leaves the screen open.
     */
    private void assertSubmitRefused(String message) {
        activity.findViewById(R.id.Submit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * The name and the other fields are the same in both tests; only the email changes, because
     * the server keeps OTPs per account and email.
     */
    private void fillForm(String email) {
        setText(R.id.Fullname, "Asha Verma");
        setText(R.id.Email, email);
        setText(R.id.Mobile, "9876543210");
        setText(R.id.Model, "Galaxy A15");
        setText(R.id.BillDate, "17-12-2026");
    }

    /** Asks for the OTP and types the one the server mailed, or wrongOtp. */
    private void verifyEmail(String email, String wrongOtp) throws Exception {
        activity.findViewById(R.id.verify_txt).performClick();
        Stub.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText otp = dialog.findViewById(R.id.otp_edit);
        // server.otp returns the code the stub recorded for this account and email.
        otp.setText(wrongOtp != null ? wrongOtp : server.otp(account, email));
        dialog.findViewById(R.id.verify_btn).performClick();
        // The dialog closes whether the OTP is right or wrong; the result shows in verify_txt or
        // in a toast.
        assertFalse(dialog.isShowing());
    }

    /** Scan or Scan2: ScanEmiActivity reads a blank frame, then the IMEI's barcode. */
    private void scan(int button, String imei) throws Exception {
        activity.findViewById(button).performClick();
        // The form starts the scanner for a result; the same intent opens it here.
        Intent scanIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanEmiActivity.class.getName(), scanIntent.getComponent().getClassName());
        ActivityController<ScanEmiActivity> controller = Robolectric.buildActivity(ScanEmiActivity.class, scanIntent).setup();
        ScanEmiActivity scanner = controller.get();
        SurfaceView preview = scanner.findViewById(R.id.SV);
        // Gives the scanner a preview surface; after this its camera field is read.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 640, 480);
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // Frames follow the camera's preview size, not the 640 by 480 surface.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The size of an NV21 frame: one luma byte per pixel plus half as many chroma bytes. For
        // example, a 640 by 480 preview needs 307200 × 3 / 2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All 255 makes a blank white image that holds no code.
        Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(scanner.isFinishing());

        // The CODE_128 barcode spans the full width and half the height.
        BitMatrix barcode = new MultiFormatWriter().encode(imei, BarcodeFormat.CODE_128, size.width, size.height / 2);
        for (int y = 0; y < barcode.getHeight(); y++) {
            for (int x = 0; x < barcode.getWidth(); x++) {
                // Only the luma plane is written, with 0 for black and 255 for white. Rows are
                // offset by height / 4, which puts the code in the middle band; at a height of 480
                // that is rows 120 to 359.
                frame[(y + size.height / 4) * size.width + x] = barcode.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The scanner's lifecycle is ended before the next scan builds a new one.
        controller.pause().stop().destroy();
    }

    /** Take Photo: the camera app writes the photo to the FileProvider's address. */
    private byte[] takeBillPhoto() throws Exception {
        activity.findViewById(R.id.uploadBill).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's FileProvider authority.
        assertEquals(Constant.fileProvider, output.getAuthority());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all zero, so this is a 40 by 30 black PNG.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // The test writes through the content resolver, just as a camera app writes to
        // EXTRA_OUTPUT.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(png.toByteArray());
        }
        // The data is null because the photo is already at the output URI.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        ImageView showBill = activity.findViewById(R.id.showBill);
        // The bill preview is set asynchronously, so the helper waits until it has a drawable.
        Stub.waitFor(() -> showBill.getDrawable() != null);
        return png.toByteArray();
    }

    /**
     * Returns null until the adapter exists and has the position, so waitFor lambdas can poll it
     * safely before data loads. The row is built through getView to read its text_view_spinner
     * label.
     */
    private String label(int spinner, int position) {
        Spinner view = activity.findViewById(spinner);
        if (view.getAdapter() == null || view.getAdapter().getCount() <= position) {
            return null;
        }
        View row = view.getAdapter().getView(position, null, view);
        return ((TextView) row.findViewById(R.id.text_view_spinner)).getText().toString();
    }

    private void setText(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
