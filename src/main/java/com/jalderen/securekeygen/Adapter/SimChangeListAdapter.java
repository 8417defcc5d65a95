/*
 * Lists SIM change records, showing the full name, the description and the created date. The
 * constructor reads MPIN, AccountID and AuthToken from SharedPrefs into fields. Each bind also
 * works out the number of whole days between the record's created date and today. It does this by
 * parsing both as yyyy-MM-dd, so each is taken as local midnight. setData replaces the list and
 * redraws.
 */
package com.jalderen.securekeygen.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.simchange.SimChangeResult;
import com.jalderen.securekeygen.util.SharedPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SimChangeListAdapter extends RecyclerView.Adapter<SimChangeListAdapter.MyViewHolder> {

    private ArrayList<SimChangeResult> customerList;
    private Activity activity;
    /**
     * The empty strings only hold until the constructor overwrites them with the stored
     * SharedPrefs values.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";

    /**
     * Caches the three row views that onBindViewHolder fills.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView FullName, Email, RemainingDate, PurchaseDate;

        public MyViewHolder(View v) {
            super(v);
            FullName = v.findViewById(R.id.FullName);
            Email = v.findViewById(R.id.Email);
            PurchaseDate = v.findViewById(R.id.PurchaseDate);
        }
    }

    public SimChangeListAdapter(Activity activity, ArrayList<SimChangeResult> customerList) {
        this.activity = activity;
        this.customerList = customerList;
        MPIN = SharedPrefs.getStringValue("MPIN", activity);
        AccountID = SharedPrefs.getStringValue("AccountID", activity);
        AuthToken = SharedPrefs.getStringValue("AuthToken", activity);
    }

    public void setData(ArrayList<SimChangeResult> customerList) {
        this.customerList = customerList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simchagelist_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.FullName.setText(customerList.get(position).getFullname());
        // The record's description is shown in the view whose id is Email.
        holder.Email.setText(customerList.get(position).getDescription());
        holder.PurchaseDate.setText(customerList.get(position).getCreated_date());

        // Formats the current time to yyyy-MM-dd and parses it back, which drops the time of day
        // and leaves today at local midnight. If the parse fails, date keeps the exact current
        // time.
        long milliSeconds = System.currentTimeMillis();
        Date date = new Date(milliSeconds);
        String Current = new SimpleDateFormat("yyyy-MM-dd").format(date);
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(Current);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The created date is parsed with the same pattern. A string that does not start with that
        // pattern prints a stack trace and leaves startTime null, which skips the day count.
        Date startTime = null;
        try {
            startTime = new SimpleDateFormat("yyyy-MM-dd").parse(customerList.get(position).getCreated_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (startTime != null) {
            // The difference is created date minus today, so past records give negative values. A
            // record created three days ago gives -3. toDays truncates toward zero.
            long difference = startTime.getTime() - date.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(difference);
        }
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

}
