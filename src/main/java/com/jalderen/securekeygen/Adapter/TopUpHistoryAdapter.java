/*
 * Lists top-up transactions. Each row shows a product label, transaction number, from and to
 * parties, date, and a points amount marked as credit or debit. The product label and the credit
 * or debit choice both come from plain string comparisons on the TopUpResult fields. Each
 * comparison falls through to its second case for any value other than the one it checks.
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
import com.jalderen.securekeygen.api.topup.TopUpResult;

import java.util.ArrayList;

public class TopUpHistoryAdapter extends RecyclerView.Adapter<TopUpHistoryAdapter.MyViewHolder> {

    /**
     * Kept by reference; getItemCount and onBindViewHolder read the caller's list directly.
     */
    private ArrayList<TopUpResult> topUpResults;
    private Activity activity;

    public TopUpHistoryAdapter(Activity activity, ArrayList<TopUpResult> topUpResults) {
        this.activity = activity;
        this.topUpResults = topUpResults;
    }

    /**
     * Caches the six row views of a top_history_item layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView product_type, transaction_number, transfer_from, transfer_to, transfer_points, transaction_date;

        public MyViewHolder(View v) {
            super(v);
            product_type = v.findViewById(R.id.product_type);
            transaction_number = v.findViewById(R.id.transaction_number);
            transfer_from = v.findViewById(R.id.transfer_from);
            transfer_to = v.findViewById(R.id.transfer_to);
            transfer_points = v.findViewById(R.id.transfer_points);
            transaction_date = v.findViewById(R.id.transaction_date);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_history_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // A product_type of "1" (case ignored) shows the Product3 string. Every other value,
        // including "2", shows Product1.
        if (topUpResults.get(position).getProduct_type().equalsIgnoreCase("1")){
            holder.product_type.setText(activity.getString(R.string.Product3));
        }else{
            holder.product_type.setText(activity.getString(R.string.Product1));
        }

        holder.transaction_number.setText(topUpResults.get(position).getTransaction_number());
        holder.transfer_from.setText(topUpResults.get(position).getTransfer_from());
        holder.transfer_to.setText(topUpResults.get(position).getTransfer_to());
        holder.transaction_date.setText(topUpResults.get(position).getTransaction_date());
        // The debit is compared as text, so only the exact string "0" counts as no debit. For
        // example, Dr "0" with Cr "50" shows "50 Cr". Dr "20" shows "20 Dr" whatever Cr holds. Dr
        // "0.00" is not equal to "0", so it shows "0.00 Dr".
        if (topUpResults.get(position).getTransfer_pointsDr().equalsIgnoreCase("0")){
            holder.transfer_points.setText(topUpResults.get(position).getTransfer_pointsCr() + " " +activity.getString(R.string.Cr));
        }else{
            holder.transfer_points.setText(topUpResults.get(position).getTransfer_pointsDr() + " "+ activity.getString(R.string.Dr));
        }

    }

    @Override
    public int getItemCount() {
        return topUpResults.size();
    }

}
