package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.util.CommonUtil;

/**
 * Shows the recharge's payment QR code, drawn from the extra "qrdata", and its amount "walletamt".
 */
public class QRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qractivity);
        new CommonUtil().FLAG_SECURE(getWindow());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.QrCode));

        ImageView qrCode = findViewById(R.id.iv_QrCode);
        TextView amount = findViewById(R.id.amount);
        amount.setText("Rs. " + getIntent().getStringExtra("walletamt") + ".00");
        CommonUtil.showQrCode(qrCode, getIntent().getStringExtra("qrdata"));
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
