/*
 * Dialog that shows one image without a title bar. The image comes from a URL passed in at
 * construction, and Glide loads it into R.id.image once the layout has been inflated in onCreate.
 */
package com.jalderen.securekeygen.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalderen.securekeygen.R;

/**
 * Shows one card image, loaded from its address.
 */
public class CardViewDialog extends Dialog {

    /**
     * Passed to Glide.with, so the load follows this activity's lifecycle.
     */
    private final Activity activity;
    private final String url;

    public CardViewDialog(Activity activity, String url) {
        super(activity);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.card_image_zoom);
        // Glide loads asynchronously, so the image appears after the dialog is shown.
        Glide.with(activity).load(url).into((ImageView) findViewById(R.id.image));
    }
}
