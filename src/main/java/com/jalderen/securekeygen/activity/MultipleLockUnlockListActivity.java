package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.Adapter.MultipleLockUnlockAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.customer.CustomerPost;
import com.jalderen.securekeygen.api.customer.CustomerResult;
import com.jalderen.securekeygen.util.CommonUtil;
import com.jalderen.securekeygen.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the account's customers for choosing several at once; the number chosen follows each tap.
 */
public class MultipleLockUnlockListActivity extends AppCompatActivity implements MultipleLockUnlockAdapter.MutilpleLock {

    private final ArrayList<CustomerResult> customerList = new ArrayList<>();
    private MultipleLockUnlockAdapter adapter;
    private TextView total_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_lock_unlock_list);
        CommonUtil commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Multiple_LockUnlock_List));

        total_count = findViewById(R.id.total_count);
        RecyclerView CustomerRV = findViewById(R.id.CustomerRV);
        CustomerRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultipleLockUnlockAdapter(this, customerList);
        CustomerRV.setAdapter(adapter);
        OnMutilpleLock();

        findViewById(R.id.select_filter).setOnClickListener(v -> {
            adapter.selectAll();
            OnMutilpleLock();
        });
        findViewById(R.id.deselect_filter).setOnClickListener(v -> {
            adapter.unselectAll();
            OnMutilpleLock();
        });

        Call<CustomerPost> call = RetrofitClient.getPostService().getExtendedWarranty("",
                SharedPrefs.getStringValue("AccountID", getApplicationContext()),
                SharedPrefs.getStringValue("AuthToken", getApplicationContext()),
                SharedPrefs.getStringValue("MPIN", getApplicationContext()),
                "1", String.valueOf(commonUtil.getToken()));
        call.enqueue(new Callback<CustomerPost>() {
            @Override
            public void onResponse(Call<CustomerPost> call, Response<CustomerPost> response) {
                CustomerPost post = response.body();
                if (!response.isSuccessful() || post == null) {
                    Toast.makeText(MultipleLockUnlockListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                } else if ("success".equalsIgnoreCase(post.getResponse()) && post.getData() != null) {
                    customerList.addAll(post.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(MultipleLockUnlockListActivity.this, post.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerPost> call, Throwable t) {
                Toast.makeText(MultipleLockUnlockListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void OnMutilpleLock() {
        total_count.setText("Selected: " + adapter.getList().size());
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
