/*
 * Shows a paged list of extended-warranty customers fetched from a remote service, adds the next
 * page when the user scrolls to the bottom, and offers both a server-side search and a local
 * filter on what is typed. onCreate wires the views and listeners, then requests page 1. Every
 * load goes through CustomerList, which drops a request for the same page as the last one and then
 * sends a Retrofit call. The callback appends rows to customerList, the list the adapter shows,
 * and takes nextPage from the response. Refresh, search and onCheckCallback restart at page 1 by
 * clearing customerList and requestedPage first.
 */
package com.jalderen.securekeygen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.jalderen.securekeygen.Adapter.CustomerAdapter;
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
 * Implements the adapter's CheckCallback so that onCheckCallback can reload the list from page 1
 * when it is invoked.
 */
public class ExtendWarrantyCustomerListActivity extends AppCompatActivity implements CustomerAdapter.CheckCallback {

    /**
     * Every row loaded so far, across all pages. Page-1 reloads clear it first, and the adapter is
     * built over this list at start and whenever the filter text is emptied.
     */
    private ArrayList<CustomerResult> customerList = new ArrayList<>();
    /**
     * Rows from customerList that match the typed filter. It is rebuilt from scratch on each text
     * change and holds the same row objects, not copies.
     */
    private ArrayList<CustomerResult> customerListTemp = new ArrayList<>();

    private TextInputEditText SearchTxt;
    private ImageView Search;
    private SwipeRefreshLayout SwipeRefresh;
    private RecyclerView CustomerRV;
    private LinearLayoutManager layoutManager;
    private CustomerAdapter customerAdapter;
    private LinearLayout progressLayout;
    private TextView Message;
    private TextView NoCustomerList;

    private CommonUtil commonUtil;

    private ActionBar actionBar;

    boolean isLoading = false;
    /**
     * Set when a finger drag starts and cleared in onScrolled once a page load is triggered, so
     * one drag asks for at most one more page.
     */
    boolean isScrolling = false;

    /**
     * Snapshot of the layout taken on each scroll callback: visible child count, adapter item
     * count and first visible position.
     */
    int currentItems;
    int totalItems;
    int scrollOutItems;
    /**
     * Page number, as a string, that the next scroll load will request. It starts at "1", is
     * replaced by the response's page_no, and null means no further pages are fetched.
     */
    String nextPage = null;
    /**
     * Last page passed to CustomerList, used to drop an immediate repeat of the same page.
     */
    String requestedPage = null;

    /**
     * Credentials re-read from SharedPrefs on every request and sent with each call.
     */
    private String MPIN = "";
    private String AccountID = "";
    private String AuthToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_extend_warranty_customer_list);

        commonUtil = new CommonUtil();

        // FLAG_SECURE (Prevent Screenshot in Android phone)
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.extended_customer_list));

        SearchTxt = findViewById(R.id.SearchTxt);
        Search = findViewById(R.id.Search);
        SwipeRefresh = findViewById(R.id.SwipeRefresh);
        CustomerRV = findViewById(R.id.CustomerRV);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        NoCustomerList = findViewById(R.id.NoCustomerList);

        // Kept in a field because the scroll listener reads its child count, item count and first
        // visible position.
        layoutManager = new LinearLayoutManager(ExtendWarrantyCustomerListActivity.this);
        CustomerRV.setLayoutManager(layoutManager);
        CustomerRV.setHasFixedSize(true);

        // At first the adapter is bound to customerList itself, so rows appended later show up
        // once setData is called.
        customerAdapter = new CustomerAdapter(ExtendWarrantyCustomerListActivity.this , customerList);
        CustomerRV.setAdapter(customerAdapter);

        // Set to "1" so that the call at the end of onCreate requests the first page.
        nextPage = "1";

        customerList.clear();
        // This token goes as the last argument of every request, converted to a string.
        long token = commonUtil.getToken();
        Log.e("RES_TOKEN", String.valueOf(token));

        // Swipe to refresh
        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // customerListApiCall also clears the search text and the loaded rows, so a
                // refresh always returns to the unfiltered page 1.
                SwipeRefresh.setRefreshing(true);
                customerListApiCall();
            }
        });

        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; text made only of spaces still starts
                // a search.
                if (SearchTxt.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(ExtendWarrantyCustomerListActivity.this, getString(R.string.PleaseEnterCustomerAnyDetails), Toast.LENGTH_SHORT).show();
                } else {
                    SwipeRefresh.setRefreshing(true);
                    // The search always restarts at page 1 with requestedPage cleared so the
                    // repeat guard lets it through.
                    long token = commonUtil.getToken();
                    customerList.clear();
                    requestedPage = null;
                    CustomerList(token, SearchTxt.getText().toString(), "1");
                }
            }
        });

        SearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters locally with a case-insensitive prefix match on mobile, email, full name
                // and imei_slot, skipping null fields. For example, typing "98" keeps a row whose
                // mobile starts with "98". Non-empty text shows the matches, and empty text
                // restores the full list.
                if (s.length() != 0) {
                    customerListTemp.clear();
                    for (int i = 0; i < customerList.size(); i++) {
                        if ((customerList.get(i).getMobile() != null && customerList.get(i).getMobile().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || (customerList.get(i).getEmail() != null && customerList.get(i).getEmail().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || (customerList.get(i).getFullname() != null && customerList.get(i).getFullname().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || (customerList.get(i).getImei_slot() != null && customerList.get(i).getImei_slot().toLowerCase().startsWith(s.toString().toLowerCase()))) {
                            customerListTemp.add(customerList.get(i));
                        }
                    }
                    if (customerListTemp.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    // A new adapter is built over customerListTemp on every keystroke, so later
                    // setData calls on customerAdapter act on this filtered adapter.
                    customerAdapter = new CustomerAdapter(ExtendWarrantyCustomerListActivity.this , customerListTemp);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                } else {
                    if (customerList.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    customerAdapter = new CustomerAdapter(ExtendWarrantyCustomerListActivity.this , customerList);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the same filter again after the edit is applied, so each edit rebuilds the
                // list twice with the same result.
                if (s.length() != 0) {
                    customerListTemp.clear();
                    for (int i = 0; i < customerList.size(); i++) {
                        if ((customerList.get(i).getMobile() != null && customerList.get(i).getMobile().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || (customerList.get(i).getEmail() != null && customerList.get(i).getEmail().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || (customerList.get(i).getFullname() != null && customerList.get(i).getFullname().toLowerCase().startsWith(s.toString().toLowerCase()))
                                || (customerList.get(i).getImei_slot() != null && customerList.get(i).getImei_slot().toLowerCase().startsWith(s.toString().toLowerCase()))) {
                            customerListTemp.add(customerList.get(i));
                        }
                    }
                    if (customerListTemp.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    customerAdapter = new CustomerAdapter(ExtendWarrantyCustomerListActivity.this , customerListTemp);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                } else {
                    if (customerList.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    customerAdapter = new CustomerAdapter(ExtendWarrantyCustomerListActivity.this , customerList);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                }
            }
        });

        CustomerRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Both this AbsListView constant and RecyclerView's dragging state are 1, so this
                // matches a finger drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                scrollOutItems = layoutManager.findFirstVisibleItemPosition();

                // Fires when the last item is visible: visible children plus the first visible
                // position equals the item count. For example, with 20 rows, first visible 14 and
                // 6 visible, 14 + 6 = 20. The size check skips paging while a shorter filtered
                // list is shown.
                if (isScrolling && (currentItems + scrollOutItems == totalItems) && totalItems == customerList.size()) {
                    // Reached the end of the list: load the next page

                    isScrolling = false;
                    if (nextPage != null) {
                        // api call
                        NoCustomerList.setVisibility(View.GONE);

                        long token = commonUtil.getToken();
                        // Stays null when the field is empty, so the plain list endpoint is used.
                        // Otherwise the typed text pages through the search endpoint.
                        String search = null;
                        if (!SearchTxt.getText().toString().isEmpty()) {
                            search = SearchTxt.getText().toString();
                        }

                        CustomerList(token, search, nextPage);
                    }
                }
            }
        });

        // Initial Api Call with nextPage = 1 (default)
        CustomerList(token, null, nextPage);
    }

    /**
     * Loads one page and appends it to customerList. A null search uses the plain list endpoint
     * and any other value uses the search endpoint. Requesting the same page twice in a row is
     * ignored, so callers starting from page 1 must reset requestedPage to null first. A page that
     * fails or brings no rows resets it too, so that it can be asked for again, and leaves the
     * rows already loaded on screen.
     */
    @SuppressLint("LongLogTag")
    private void CustomerList(long token, String search, String page) {
        // This outer catch covers failures while building or sending the request. Unlike the
        // callback paths, it hides the list even if rows are already loaded.
        try {
            // Check the page last requested
            if (this.requestedPage == null) {
                // Example: page 1 stores "1". The response sets nextPage to "2" and a scroll asks
                // for "2", which differs, so it goes ahead. If the response gave "2" again, the
                // next scroll with "2" would be dropped here.
                this.requestedPage = page;
            } else {
                if (this.requestedPage.equals(page)) {
                    // A dropped request gets no response to stop the spinner, so it is stopped
                    // here.
                    if (SwipeRefresh.isRefreshing()) {
                        SwipeRefresh.setRefreshing(false);
                    }
                    return;
                } else {
                    this.requestedPage = page;
                }
            }

            Message.setText(getString(R.string.PleaseWaitLoadingCustomerList));
            progressLayout.setVisibility(View.VISIBLE);
            NoCustomerList.setVisibility(View.GONE);

            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

            // Set to true here and back to false on every completion path, including the outer
            // catch.
            isLoading = true;

            Call<CustomerPost> call;

            if (search == null) {
                // The plain endpoint takes account, auth token, MPIN, page and token. The search
                // endpoint below adds the search text before the page.
                call = RetrofitClient.getPostService().getExtendedWarranty("", AccountID, AuthToken, MPIN, page, String.valueOf(token));
                Log.e("RESPONSE", "getExtendedWarranty");
            } else {
                call = RetrofitClient.getPostService().getCustomerListSearchPage("", AccountID, AuthToken, MPIN, search, page, String.valueOf(token));
                Log.e("RESPONSE", "getCustomerListSearchPage");
            }

            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // touch views directly.
            call.enqueue(new Callback<CustomerPost>() {
                @Override
                public void onResponse(Call<CustomerPost> call, Response<CustomerPost> response) {
                    try {
                        // The loading flag, progress view and spinner are reset before anything
                        // else, so every outcome of the response ends with them hidden.
                        isLoading = false;
                        progressLayout.setVisibility(View.GONE);
                        if (SwipeRefresh.isRefreshing()) {
                            SwipeRefresh.setRefreshing(false);
                        }
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());

                        if (response.isSuccessful()) {
                            Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                            CustomerPost customerPost = response.body();

                            // An empty page_no sets nextPage to null, which stops further scroll
                            // paging. A null body or page_no throws here and goes to the catch
                            // below, which shows the empty view if no rows are loaded.
                            if (!customerPost.getPage_no().isEmpty()) {
                                nextPage = customerPost.getPage_no();
                                Log.e("RESPONSE", "onResponse: " + customerPost.getPage_no());
                            } else {
                                nextPage = null;
                                Log.e("RESPONSE", "null");
                            }

                            // Rows are added only when the response is "success" (case ignored)
                            // with a non-empty data list. Anything else counts as a failed page,
                            // and the server's message is shown.
                            if (customerPost.getResponse() != null) {
                                Log.e("RESPONSE", customerPost.getResponse());
                                Log.e("RESPONSE", customerPost.getMessage());
                                if (customerPost.getResponse().equalsIgnoreCase("success")
                                        && customerPost.getData() != null
                                        && customerPost.getData().size() > 0) {
                                    // Appends to keep earlier pages. Starting over at page 1
                                    // depends on callers having cleared the list first.
                                    customerList.addAll(customerPost.getData());

                                    Toast.makeText(ExtendWarrantyCustomerListActivity.this, customerPost.getMessage(), Toast.LENGTH_LONG).show();

                                    // Passes the full accumulated list to whichever adapter is
                                    // currently attached.
                                    customerAdapter.setData(customerList);
                                    CustomerRV.setVisibility(View.VISIBLE);
                                    NoCustomerList.setVisibility(View.GONE);

                                } else {
                                    keepLoadedRows();
                                    Toast.makeText(ExtendWarrantyCustomerListActivity.this, customerPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                keepLoadedRows();
                                Toast.makeText(ExtendWarrantyCustomerListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A non-2xx HTTP status keeps the loaded rows and shows the HTTP
                            // status message.
                            keepLoadedRows();
                            Toast.makeText(ExtendWarrantyCustomerListActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Also reached when the body or page_no is null, because the page_no check
                        // above then throws.
                        keepLoadedRows();
                        Toast.makeText(ExtendWarrantyCustomerListActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CustomerPost> call, Throwable t) {
                    // Called for network errors or an unreadable body, and handled the same way as
                    // an empty page.
                    isLoading = false;
                    if (SwipeRefresh.isRefreshing()) {
                        SwipeRefresh.setRefreshing(false);
                    }
                    progressLayout.setVisibility(View.GONE);
                    keepLoadedRows();
                    Toast.makeText(ExtendWarrantyCustomerListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            isLoading = false;
            Log.e("RESPONSE", "Exception- " + e.getMessage());
            if (SwipeRefresh.isRefreshing()) {
                SwipeRefresh.setRefreshing(false);
            }
            progressLayout.setVisibility(View.GONE);
            CustomerRV.setVisibility(View.GONE);
            NoCustomerList.setVisibility(View.VISIBLE);
            Toast.makeText(ExtendWarrantyCustomerListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * After a page that fails or brings no rows: lets that page be asked for again, and shows the
     * rows already loaded, or the empty view when there are none.
     */
    private void keepLoadedRows() {
        // Clearing this lets a retry ask for the same page again, for example a later scroll with
        // nextPage unchanged.
        requestedPage = null;
        CustomerRV.setVisibility(customerList.isEmpty() ? View.GONE : View.VISIBLE);
        NoCustomerList.setVisibility(customerList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing the list before setText("") makes the text watcher rebind the adapter to the
     * now-empty list. CustomerList then hides the empty view while page 1 loads.
     */
    private void customerListApiCall() {
        long token = commonUtil.getToken();
        customerList.clear();
        SearchTxt.setText("");
        requestedPage = null;
        CustomerList(token, null, "1");
    }

    /**
     * Reloads the plain list from page 1 but leaves the search text in place. Later scroll pages
     * therefore go to the search endpoint if that text is non-empty.
     */
    @Override
    public void onCheckCallback() {
        long token = commonUtil.getToken();
        customerList.clear();
        requestedPage = null;
        CustomerList(token, null, "1");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow in the action bar, enabled in onCreate, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            ExtendWarrantyCustomerListActivity.this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
