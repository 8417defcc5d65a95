/*
 * Builds the dashboard. It marks the window secure through CommonUtil, makes each control start
 * its screen, then fetches the card images in the background. The fetch's callback runs on the
 * main thread, because RetrofitClient posts callbacks to the main looper, so it can set the
 * ViewPager's adapter directly. Until the answer arrives, or if it never does, the slider has no
 * adapter and shows nothing.
 */
package com.jalderen.securekeygen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalderen.securekeygen.Adapter.SliderAdapter;
import com.jalderen.securekeygen.Model.SliderData;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.ListPost;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.util.CommonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dashboard: the card image slider and one control for each screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field so the later image fetch uses the same CommonUtil for its token.
     */
    private CommonUtil commonUtil;
    private ViewPager slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        // Assigned before getCardImages runs, so the callback always finds the slider set.
        slider = findViewById(R.id.slider);

        open(R.id.extend_warranty, AddExtendWarrantyCustomerActivity.class);
        open(R.id.extend_warranty_history, ExtendWarrantyCustomerListActivity.class);
        open(R.id.ll_ex_wallet, WalletActivity.class);
        open(R.id.top_up, TopUpHistoryActivity.class);
        open(R.id.notification, NotificationActivity.class);
        open(R.id.menu_simchange, SimChangeListActivity.class);
        open(R.id.multiple_lock_unlock_list, MultipleLockUnlockListActivity.class);

        getCardImages();
    }

    /**
     * Each tap builds a fresh Intent for the given class. The id must exist in activity_main, or
     * findViewById returns null and setting the listener throws.
     */
    private void open(int id, Class<?> screen) {
        findViewById(id).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, screen)));
    }

    private void getCardImages() {
        Call<ListPost<SliderData>> call = RetrofitClient.getPostService().getCardImages(String.valueOf(commonUtil.getToken()));
        call.enqueue(new Callback<ListPost<SliderData>>() {
            @Override
            public void onResponse(Call<ListPost<SliderData>> call, Response<ListPost<SliderData>> response) {
                // A failed status, an empty body or missing data leaves the slider empty, with no
                // message to the user.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    slider.setAdapter(new SliderAdapter(MainActivity.this, response.body().getData(), false));
                }
            }

            @Override
            public void onFailure(Call<ListPost<SliderData>> call, Throwable t) {
                // Network and parse failures are only logged; the rest of the dashboard still
                // works.
                Log.e("getCardImages", "OnFailure - " + t.getMessage());
            }
        });
    }
}
