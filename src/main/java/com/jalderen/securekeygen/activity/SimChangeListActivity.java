/*
 * Sets up the screen, gives the RecyclerView a layout manager, then asks for the account's SIM
 * change list with the credentials in SharedPrefs. The adapter is attached only when load reports
 * a success with data. Until then, or on any error, the list stays empty and load shows a toast.
 */
package com.jalderen.securekeygen.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.Adapter.SimChangeListAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.util.SharedPrefs;

/**
 * Lists the account's SIM change records.
 */
public class SimChangeListActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_simchangelist, R.string.simchange_list);
        RecyclerView CustomerRV = findViewById(R.id.CustomerRV);
        CustomerRV.setLayoutManager(new LinearLayoutManager(this));
        // The Authorization value comes from the commonUtil that ScreenActivity creates.
        load(RetrofitClient.getPostService().getSimChangeList("",
                SharedPrefs.getStringValue("AccountID", getApplicationContext()),
                SharedPrefs.getStringValue("AuthToken", getApplicationContext()),
                SharedPrefs.getStringValue("MPIN", getApplicationContext()),
                String.valueOf(commonUtil.getToken())),
                post -> CustomerRV.setAdapter(new SimChangeListAdapter(this, post.getData())));
    }
}
