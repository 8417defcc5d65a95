package com.jalderen.securekeygen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalderen.securekeygen.R;

public class CommonUtil {

    private static long lastToken;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A fresh token for each request: the current time in milliseconds, moved on by one where two
     * requests fall in the same millisecond.
     */
    public long getToken() {
        synchronized (CommonUtil.class) {
            lastToken = Math.max(System.currentTimeMillis(), lastToken + 1);
            return lastToken;
        }
    }

    // FLAG_SECURE (Prevent Screenshot in Android phone)
    public void FLAG_SECURE(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Shows text in view as a black on white QR code, or a message where it can't be drawn.
     */
    public static void showQrCode(ImageView view, String text) {
        int size = 512;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            view.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
