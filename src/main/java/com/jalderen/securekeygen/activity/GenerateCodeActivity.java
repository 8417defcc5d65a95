package com.jalderen.securekeygen.activity;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.util.CommonUtil;

/**
 * Shows a QR code of the customer's CustomerID, IMEI, IMEI2 and app_type, as a JSON object.
 */
public class GenerateCodeActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_generate_code, R.string.QrCode);
        JsonObject values = new JsonObject();
        for (String key : new String[]{"CustomerID", "IMEI", "IMEI2", "app_type"}) {
            values.addProperty(key, getIntent().getStringExtra(key));
        }
        CommonUtil.showQrCode(findViewById(R.id.idIVQrcode), values.toString());
    }
}
