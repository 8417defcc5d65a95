/*
 * Shows the wallet balance and the wallet transaction list for the stored account, and opens the
 * recharge screen from its button. onCreate reads AccountID from SharedPrefs, then starts two
 * independent Retrofit requests. The balance reply writes to textView and the list reply installs
 * an adapter on recyclerView. Because they touch different views, the replies may arrive in either
 * order. Neither request is retried, and errors only show short toasts.
 */
package com.jalderen.securekeygen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.Adapter.WalletAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.extendedwarranty.TransDataModel;
import com.jalderen.securekeygen.api.extendedwarranty.TranslistModel;
import com.jalderen.securekeygen.api.extendedwarranty.WalletModel;
import com.jalderen.securekeygen.util.CommonUtil;
import com.jalderen.securekeygen.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends AppCompatActivity {
    TextView textView;
    Button buywallet;
    RecyclerView recyclerView;
    /**
     * Replaced by the server's list on each list reply that has a body.
     */
    List<TransDataModel> transDataModelList;
    private CommonUtil commonUtil;
    /**
     * Read once in onCreate. Both requests send it, so it must be set before they start.
     */
    private  String AccountID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        textView = findViewById(R.id.amt);
        buywallet = findViewById(R.id.buywallet);
        recyclerView = findViewById(R.id.wallet_rv);

        transDataModelList = new ArrayList<>();

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());


        // Both calls only enqueue and return at once, so the click listener below is set before
        // either reply arrives.
        getWalletAmount();
        getWalletTransactionList();
            // Opens WalletRechargeActivity without finishing this screen, so back returns here.
            buywallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WalletRechargeActivity.class);
                    startActivity(intent);
                }
            });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Closes the screen when the action-bar home item is chosen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the balance once and writes it to textView when the reply has a body and a 2xx
     * status.
     */
    public void getWalletAmount() {

        long token = commonUtil.getToken();
        Call<WalletModel> call = RetrofitClient.getPostService().getWalletAmount(AccountID,String.valueOf(token));
        call.enqueue(new Callback<WalletModel>() {
            @Override
            public void onResponse(Call<WalletModel> call, Response<WalletModel> response) {
                // A null body or a non-2xx status shows "Error" and leaves the amount text
                // unchanged.
                if(response.body() == null || !response.isSuccessful()){
                    Toast.makeText(WalletActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Adds a currency prefix and a fixed ".00", so a wallet amount of 250 shows as
                // "Rs. 250.00".
                textView.setText("Rs. "+ response.body().getData().getWalletAmt()+".00");
            }

            @Override
            public void onFailure(Call<WalletModel> call, Throwable t) {
                Toast.makeText(WalletActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the transactions once. The list is shown only when the reply has a body with at
     * least one entry.
     */
    public void getWalletTransactionList() {
        long token = commonUtil.getToken();
        Call<TranslistModel> call = RetrofitClient.getPostService().getWalletTransactionList(AccountID,String.valueOf(token));
        call.enqueue(new Callback<TranslistModel>() {
            @Override
            public void onResponse(Call<TranslistModel> call, Response<TranslistModel> response) {
                if(response.body() == null || !response.isSuccessful()){
                    Toast.makeText(WalletActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                    // Stores the reply's list in the field before it is checked, so a null or
                    // empty reply still replaces the earlier value.
                    transDataModelList = response.body().getData();
                // For a null or empty list, only a toast appears and no adapter is set.
                if(transDataModelList == null || transDataModelList.isEmpty()){
                    Toast.makeText(WalletActivity.this, "No Record In list", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("getWalletTransactionList", "list - " + transDataModelList);
                WalletAdapter adapter = new WalletAdapter(WalletActivity.this, transDataModelList);
                // The layout manager is set here and not in onCreate, so the RecyclerView has none
                // until a non-empty list arrives.
                LinearLayoutManager manager = new LinearLayoutManager(WalletActivity.this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);

            }

            @Override
            public void onFailure(Call<TranslistModel> call, Throwable t) {
                Toast.makeText(WalletActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
