/*
 * Collects a recharge amount and a payment choice, sends them to the server as a wallet
 * notification, then moves on to the QR screen or the success screen. The button handler checks
 * the amount field, turns the radio choice into Flag_str and calls getWalletRecharge. That method
 * builds its request at once from the fields wallet_amount, Flag_str, AccountID and
 * Parentaccountid, so these must be set before it is called. The stored values are read from
 * SharedPrefs once, in onCreate.
 */
package com.jalderen.securekeygen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.extendedwarranty.QrCodeData;
import com.jalderen.securekeygen.api.extendedwarranty.WalletNotiModel;
import com.jalderen.securekeygen.util.CommonUtil;
import com.jalderen.securekeygen.util.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletRechargeActivity extends AppCompatActivity {
    private ActionBar actionBar;
    TextInputEditText editText;
    /**
     * Holds the amount text. It is read in onCreate, while the field is still empty, and read
     * again on each click that passes the empty check.
     */
    String wallet_amount;
    Button walletRechargeBuyNow;
    RadioButton radiaId1, radiaId2;
    /**
     * 1 when radiaId1 is checked, otherwise 0. Flag_str carries the same value as "1" or "0" for
     * the request.
     */
    int Flag;
    String Flag_str;
    private CommonUtil commonUtil;
    QrCodeData qrCodeData;
    private String MPIN ="";
    private String AccountID ="";
    private String AuthToken ="";
    private String Parentaccountid ="";
    /**
     * Taken from the server reply and passed to QRActivity under the "qrdata" key.
     */
    String qrCode;
    String PaymountAmount;

    String qrdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        editText = findViewById(R.id.EnterYourAmount);
        radiaId1 = findViewById(R.id.radia_id1);
        radiaId2 = findViewById(R.id.radia_id2);
        walletRechargeBuyNow = findViewById(R.id.walletRechargeBuyNow);


        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.WalletRecharge));

        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

        wallet_amount = editText.getText().toString();
        Log.d("wallet_amount","text -"+wallet_amount);

        // Sent with the recharge request as the parent account argument.
        Parentaccountid = SharedPrefs.getStringValue("PARENT_ACCOUNT_ID", getApplicationContext());


   walletRechargeBuyNow.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           // Only an empty string is rejected, so text such as " " or "abc" passes and is sent as
           // typed.
           if (editText.getText().toString() == null || editText.getText().toString().isEmpty() || editText.getText().toString().equals("")) {
               Toast.makeText(WalletRechargeActivity.this, "Please Enter Text Filed", Toast.LENGTH_SHORT).show();
           } else {

               Editable text = editText.getText();
               wallet_amount = text.toString();
               Log.d("wallet_amount", "text -" + wallet_amount);

               // radiaId2 is never read. Flag is 0 both when radiaId2 is checked and when neither
               // button is.
               if (radiaId1.isChecked()) {
                   Flag = 1;
               } else {
                   Flag = 0;
               }
               Flag_str = String.valueOf(Flag);
               // Only enqueues the request, so the code below runs before any reply arrives.
               getWalletRecharge();
               // For flag "0", the success screen opens at once with the typed amount and this
               // activity finishes, without waiting for the server reply.
               if(Flag_str.equals("0")){
                   wallet_amount = text.toString();
                   Intent intent  = new Intent(WalletRechargeActivity.this, WalletSuccesActivity.class);
                   intent.putExtra("walletamt", wallet_amount);
                   startActivity(intent);
                   finish();
               }
           }
       }
   });
    }

    /**
     * Sends the recharge request. Its callback does not look at Flag_str: any 2xx reply with a
     * body opens QRActivity with the QR code and the amount.
     */
    public void getWalletRecharge() {
        long token = commonUtil.getToken();
        // Arguments in order are an empty first string, account ID, amount text, flag text, parent
        // account ID and the token text from getToken.
        Call<WalletNotiModel> call = RetrofitClient.getPostService().sentwalletNotifcation("",
                AccountID,
                wallet_amount,
                Flag_str,
                Parentaccountid,String.valueOf(token));


        call.enqueue(new Callback<WalletNotiModel>() {
            @Override
            public void onResponse(Call<WalletNotiModel> call, Response<WalletNotiModel> response) {
                try {
                    if (response.body() != null && response.isSuccessful()) {
                        qrCodeData = new QrCodeData();
                        // If getData returns null, the exception is caught below and only logged,
                        // and the screen stays open.
                        qrCode = response.body().getData().getQrCode();
                        Toast.makeText(WalletRechargeActivity.this, "Successful", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), QRActivity.class);
                        Log.e("getWalletRecharge","qrdata"+qrdata);
                        // QRActivity receives the QR code as "qrdata" and the typed amount as
                        // "walletamt".
                        intent.putExtra("qrdata", qrCode);
                        intent.putExtra("walletamt", wallet_amount);
                        startActivity(intent);
                        // Finishing removes the recharge form from the back stack, so back from
                        // the QR screen skips it.
                        finish();
                    } else {
                        Toast.makeText(WalletRechargeActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("getWalletRecharge","e - "+e);
                }
            }
            @Override
            public void onFailure(Call<WalletNotiModel> call, Throwable t) {
                // A network failure is only logged, and the form stays on screen so the user can
                // press the button again.
                Log.e("getWalletRecharge","OnFailure - "+t.getMessage());
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
