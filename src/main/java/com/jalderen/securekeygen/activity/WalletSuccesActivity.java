/*
 * Confirms a wallet payment and returns to MainActivity. It reads walletamt, ISbuynow and
 * response_msg from the launching intent. When ISbuynow is true, the amount is hidden and
 * response_msg replaces the payment text; otherwise the amount is shown with ".00" added. Both the
 * OK button and the action-bar up arrow start MainActivity and finish this screen.
 */
package com.jalderen.securekeygen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.util.CommonUtil;

public class WalletSuccesActivity extends AppCompatActivity {
    private ActionBar actionBar;
    String finalamt;
    Button btnOK;
    TextView amount,payment_txt;
   private CommonUtil commonUtil;
    boolean isBuyNow;
    String extAmt;
   String responseMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_succes);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.WalletSucces));
        amount = findViewById(R.id.amount);
        payment_txt = findViewById(R.id.payment_txt);
        finalamt = getIntent().getStringExtra("walletamt");
        extAmt = getIntent().getStringExtra("ExtAmt");
        responseMsg = getIntent().getStringExtra("response_msg");

        btnOK = findViewById(R.id.btnOK);
        // Defaults to false. WalletRechargeActivity sends only walletamt, so a launch from there
        // shows the amount.
        isBuyNow = this.getIntent().getBooleanExtra("ISbuynow", false);

        if(getIntent()!=null){
            // Adds a fixed ".00", so a walletamt of "500" displays as "500.00".
            amount.setText(finalamt+".00");
        }

        if (isBuyNow){
           amount.setVisibility(View.GONE);
           payment_txt.setText(responseMsg);
        }

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletSuccesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Does the same as the OK button instead of simply closing, so up always leads to
                // MainActivity.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
