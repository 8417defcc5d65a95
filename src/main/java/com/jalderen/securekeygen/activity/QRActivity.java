package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.util.CommonUtil;

/**
 * Shows the recharge's payment QR code, drawn from the extra "qrdata", and its amount "walletamt".
 */
public class QRActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_qractivity, R.string.QrCode);
        TextView amount = findViewById(R.id.amount);
        amount.setText("Rs. " + getIntent().getStringExtra("walletamt") + ".00");
        CommonUtil.showQrCode(findViewById(R.id.iv_QrCode), getIntent().getStringExtra("qrdata"));
    }
}
