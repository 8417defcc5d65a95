/*
 * Shows the first page of the account's customers in a RecyclerView and a running count of those
 * selected. The activity and the adapter share customerList: the fetch appends to it and then
 * notifies the adapter. The select-all and deselect-all buttons change the adapter's selection and
 * then recount. The count is always the size of adapter.getList(), whatever that list holds at the
 * time.
 */
package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.Adapter.MultipleLockUnlockAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.customer.CustomerResult;
import com.jalderen.securekeygen.util.SharedPrefs;

import java.util.ArrayList;

/**
 * Lists the account's customers for choosing several at once; the number chosen follows each tap.
 */
public class MultipleLockUnlockListActivity extends ScreenActivity implements MultipleLockUnlockAdapter.MultipleLock {

    /**
     * Final so the adapter keeps the same list object; the fetch adds into it instead of replacing
     * it.
     */
    private final ArrayList<CustomerResult> customerList = new ArrayList<>();
    private MultipleLockUnlockAdapter adapter;
    private TextView total_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_multiple_lock_unlock_list, R.string.Multiple_LockUnlock_List);
        total_count = findViewById(R.id.total_count);
        RecyclerView CustomerRV = findViewById(R.id.CustomerRV);
        CustomerRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultipleLockUnlockAdapter(this, customerList);
        CustomerRV.setAdapter(adapter);
        // Sets the label once before any data arrives, so it is never blank.
        OnMultipleLock();

        findViewById(R.id.select_filter).setOnClickListener(v -> {
            adapter.selectAll();
            // The label is refreshed right after each bulk change so it matches the adapter.
            OnMultipleLock();
        });
        findViewById(R.id.deselect_filter).setOnClickListener(v -> {
            adapter.unselectAll();
            OnMultipleLock();
        });

        // Only page 1 is requested, with credentials read from SharedPrefs at this moment.
        load(RetrofitClient.getPostService().getExtendedWarranty("",
                SharedPrefs.getStringValue("AccountID", getApplicationContext()),
                SharedPrefs.getStringValue("AuthToken", getApplicationContext()),
                SharedPrefs.getStringValue("MPIN", getApplicationContext()),
                "1", String.valueOf(commonUtil.getToken())),
                post -> {
                    // Reached only when load saw a success answer with non-null data.
                    customerList.addAll(post.getData());
                    adapter.notifyDataSetChanged();
                });
    }

    @Override
    public void OnMultipleLock() {
        // For example, three chosen customers show as Selected: 3.
        total_count.setText("Selected: " + adapter.getList().size());
    }
}
