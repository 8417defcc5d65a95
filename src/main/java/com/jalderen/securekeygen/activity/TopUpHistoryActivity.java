/*
 * Shows the signed-in account's top-up history with pull-to-refresh. onCreate sets up the action
 * bar, the list and the refresh listener, then starts a first load; the refresh gesture starts the
 * same load again. Each load reads the stored credentials and enqueues one Retrofit request. Its
 * callback runs on the main thread and swaps the loading panel for the list or the empty-state
 * label, then shows the server message as a toast. The views, the adapter and the result list are
 * fields shared by the setup code and the callbacks, so onCreate must bind every view before the
 * first load starts.
 */
package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalderen.securekeygen.Adapter.TopUpHistoryAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.topup.TopUpPost;
import com.jalderen.securekeygen.api.topup.TopUpResult;
import com.jalderen.securekeygen.util.CommonUtil;
import com.jalderen.securekeygen.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpHistoryActivity extends AppCompatActivity {

    private CommonUtil commonUtil;

    /**
     * Message holds the loading text inside progressLayout, and NoTopUpHistory is the empty-state
     * label.
     */
    private TextView Message, NoTopUpHistory;
    private LinearLayout progressLayout;
    private RecyclerView TopUpHistoryRV;
    private SwipeRefreshLayout SwipeRefresh;

    private TopUpHistoryAdapter topUpHistoryAdapter;

    /**
     * Starts empty and is replaced only when a load returns at least one row, so an empty or
     * failed load leaves the previous list here.
     */
    private ArrayList<TopUpResult> topUpResults = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    /**
     * Re-read from SharedPrefs at the start of every load, so values saved while this screen is
     * open are used on the next refresh.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_history);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(getString(R.string.top_up_history));


        SwipeRefresh = findViewById(R.id.SwipeRefresh);

        TopUpHistoryRV = findViewById(R.id.TopUpHistoryRV);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        NoTopUpHistory = findViewById(R.id.NoTopUpHistory);

        // The divider takes its orientation from this manager, so dividers fall between vertical
        // rows.
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(TopUpHistoryRV.getContext(),
                layoutManager.getOrientation());
        TopUpHistoryRV.addItemDecoration(dividerItemDecoration);

        TopUpHistoryRV.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, which lets it skip a
        // full relayout when rows change.
        TopUpHistoryRV.setHasFixedSize(true);

        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner on until a callback or the catch block in TopUpHistory turns
                // it off.
                SwipeRefresh.setRefreshing(true);
                // A new value from getToken is taken for every load and sent as text in the
                // request's last argument.
                long token  = commonUtil.getToken();
                TopUpHistory(token);
            }
        });

        // The first load runs straight from onCreate, without the refresh spinner.
        long token = commonUtil.getToken();
        TopUpHistory(token);
    }

    /**
     * Runs one load. It puts the screen in its loading state, reads the credentials and enqueues
     * the request. Each callback and the outer catch hide progressLayout, show the list and stop
     * the spinner.
     */
    private void TopUpHistory(long token) {
        try {
            Message.setText(getString(R.string.PleaseWaitLoadingTopupHistory));
            progressLayout.setVisibility(View.VISIBLE);
            TopUpHistoryRV.setVisibility(View.GONE);
            // Both are hidden so that neither an earlier result nor the empty state shows while
            // loading.
            NoTopUpHistory.setVisibility(View.GONE);

            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID",getApplicationContext());
            AuthToken = SharedPrefs.getStringValue("AuthToken",getApplicationContext());

            // Arguments in order are an empty first string, account ID, auth token, MPIN and the
            // token text. enqueue returns at once and the reply arrives later in a callback.
            Call<TopUpPost> call = RetrofitClient.getPostService().getRetailerTransaction("",AccountID, AuthToken, MPIN,String.valueOf(token));
            call.enqueue(new Callback<TopUpPost>() {
                @Override
                public void onResponse(Call<TopUpPost> call, Response<TopUpPost> response) {
                    try {
                        // Any HTTP response leaves the loading state, including error responses.
                        // NoTopUpHistory is only shown for an empty list and on the failure path.
                        progressLayout.setVisibility(View.GONE);
                        TopUpHistoryRV.setVisibility(View.VISIBLE);

                        // Only the refresh path turns the spinner on, so after the first load from
                        // onCreate this finds it already off.
                        if (SwipeRefresh.isRefreshing())
                            SwipeRefresh.setRefreshing(false);

                        if (response.isSuccessful()) {

                            // A null body makes the next line throw, and the catch below then
                            // shows the exception text as a toast.
                            TopUpPost topUpPost = response.body();

                            if (topUpPost.getResponse() != null) {

                                // The check ignores case, so "SUCCESS" or "Success" is accepted as
                                // well.
                                if (topUpPost.getResponse().equalsIgnoreCase("success")) {

                                    if (topUpPost.getData() != null) {

                                        // An empty list replaces the adapter too, so no rows from an
                                        // earlier load stay on screen, and the empty-state label
                                        // shows with the server message.
                                        if (topUpPost.getData().size() > 0) {

                                            // Kept in the field so that the adapter and the
                                            // activity refer to the same list.
                                            topUpResults = topUpPost.getData();

                                            Toast.makeText(TopUpHistoryActivity.this, topUpPost.getMessage(), Toast.LENGTH_LONG).show();

                                            topUpHistoryAdapter = new TopUpHistoryAdapter(TopUpHistoryActivity.this, topUpResults);

                                            TopUpHistoryRV.setAdapter(topUpHistoryAdapter);

                                            NoTopUpHistory.setVisibility(View.GONE);

                                        } else {
                                            TopUpHistoryRV.setAdapter(new TopUpHistoryAdapter(TopUpHistoryActivity.this, topUpPost.getData()));
                                            NoTopUpHistory.setVisibility(View.VISIBLE);
                                            Toast.makeText(TopUpHistoryActivity.this, topUpPost.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else {
                                        // With no data list, only the message is shown, and the
                                        // list keeps whatever adapter an earlier load set.
                                        Toast.makeText(TopUpHistoryActivity.this, topUpPost.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(TopUpHistoryActivity.this, topUpPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(TopUpHistoryActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Non-2xx HTTP replies show the status reason text that came with the
                            // response.
                            Toast.makeText(TopUpHistoryActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the reply ends here, after the
                        // loading views were already reset at the top of the try.
                        Toast.makeText(TopUpHistoryActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<TopUpPost> call, Throwable t) {

                    // Network errors and errors converting the reply end here. The cleanup matches
                    // a response, and the empty-state label and a generic error toast are added.
                    if (SwipeRefresh.isRefreshing())
                        SwipeRefresh.setRefreshing(false);

                    progressLayout.setVisibility(View.GONE);
                    TopUpHistoryRV.setVisibility(View.VISIBLE);
                    NoTopUpHistory.setVisibility(View.VISIBLE);
                    Toast.makeText(TopUpHistoryActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while reading prefs or building and enqueueing the call,
            // before any callback can run.
            if (SwipeRefresh.isRefreshing())
                SwipeRefresh.setRefreshing(false);

            progressLayout.setVisibility(View.GONE);
            TopUpHistoryRV.setVisibility(View.VISIBLE);
            NoTopUpHistory.setVisibility(View.VISIBLE);

            Toast.makeText(TopUpHistoryActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The action-bar up arrow closes this screen and returns to the one below it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
