package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.Adapter.SimChangeListAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.ListPost;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.simchange.SimChangeResult;
import com.jalderen.securekeygen.util.CommonUtil;
import com.jalderen.securekeygen.util.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the account's SIM change records.
 */
public class SimChangeListActivity extends AppCompatActivity {

    private RecyclerView CustomerRV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simchangelist);
        CommonUtil commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.simchange_list));

        CustomerRV = findViewById(R.id.CustomerRV);
        CustomerRV.setLayoutManager(new LinearLayoutManager(this));

        Call<ListPost<SimChangeResult>> call = RetrofitClient.getPostService().getSimChangeList("",
                SharedPrefs.getStringValue("AccountID", getApplicationContext()),
                SharedPrefs.getStringValue("AuthToken", getApplicationContext()),
                SharedPrefs.getStringValue("MPIN", getApplicationContext()),
                String.valueOf(commonUtil.getToken()));
        call.enqueue(new Callback<ListPost<SimChangeResult>>() {
            @Override
            public void onResponse(Call<ListPost<SimChangeResult>> call, Response<ListPost<SimChangeResult>> response) {
                ListPost<SimChangeResult> post = response.body();
                if (!response.isSuccessful() || post == null) {
                    Toast.makeText(SimChangeListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                } else if ("success".equalsIgnoreCase(post.getResponse()) && post.getData() != null) {
                    CustomerRV.setAdapter(new SimChangeListAdapter(SimChangeListActivity.this, post.getData()));
                } else {
                    Toast.makeText(SimChangeListActivity.this, post.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ListPost<SimChangeResult>> call, Throwable t) {
                Toast.makeText(SimChangeListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
            }
        });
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
