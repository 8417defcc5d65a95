package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.util.CommonUtil;

/**
 * Shows a QR code of the customer's CustomerID, IMEI, IMEI2 and app_type, as a JSON object.
 */
public class GenerateCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_code);
        new CommonUtil().FLAG_SECURE(getWindow());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.QrCode));

        JsonObject values = new JsonObject();
        for (String key : new String[]{"CustomerID", "IMEI", "IMEI2", "app_type"}) {
            values.addProperty(key, getIntent().getStringExtra(key));
        }
        CommonUtil.showQrCode(findViewById(R.id.idIVQrcode), values.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
