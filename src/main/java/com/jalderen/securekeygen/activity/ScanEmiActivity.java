/*
 * Ties the camera's life to the preview surface. surfaceChanged opens the camera once and restarts
 * the preview with this activity as the frame callback. surfaceDestroyed unregisters the callback
 * and releases the camera. onPreviewFrame decodes each frame with the one shared
 * MultiFormatReader; the first decoded code ends the activity with its text.
 */
package com.jalderen.securekeygen.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalderen.securekeygen.R;

import java.io.IOException;

/**
 * Reads an IMEI barcode from the camera's preview frames and returns its text as "IMEI" with
 * RESULT_OK. A frame without a barcode is passed over and the preview goes on.
 */
public class ScanEmiActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null until the surface first changes, and again after it is destroyed.
     */
    private Camera camera;
    /**
     * One reader serves every frame; decodeWithState builds its inner readers on first use, and
     * the finally block resets them after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_emi);
        SurfaceView preview = findViewById(R.id.SV);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Opened only once, since surfaceChanged can run several times for one surface.
            if (camera == null) {
                camera = Camera.open();
            }
            // Stopping first lets a size or format change restart the preview on the new holder.
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Camera.open throws a RuntimeException when the camera is busy or not permitted; the
            // error is only logged and the preview stays blank.
            Log.e("ScanEmiActivity", "camera - " + e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is removed before release so no frame is handed over for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The default preview format, NV21, begins with a full width by height luminance plane,
        // which is what this source reads. For example, 640x480 gives 307200 luminance bytes, all
        // taken since the crop starts at 0,0.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("IMEI", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // no barcode in this frame
        } finally {
            // Resetting after each frame, found or not, keeps one frame's state out of the next.
            reader.reset();
        }
    }
}
