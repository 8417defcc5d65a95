/*
 * Lists wallet transactions. Each row shows the amount, payment mode, transaction number and date
 * behind fixed English labels. The row's status picks both the status word and the row background:
 * "0" gives Pending, "1" Approved and "2" Failed, each with its own box_details drawable.
 * Inflating the rows and loading the drawables both use the context given to the constructor.
 */
package com.jalderen.securekeygen.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.extendedwarranty.TransDataModel;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyViewHolder>{
     /**
      * Used by onCreateViewHolder to inflate rows and by onBindViewHolder to load the background
      * drawables.
      */
     Context context;
    List<TransDataModel> transdatalist;

    public WalletAdapter(Context context, List<TransDataModel> transdatalist){
        this.context=context;
        this.transdatalist=transdatalist;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewitem= LayoutInflater.from(context).inflate(R.layout.itemview_wallet,parent,false);
        return new MyViewHolder(viewitem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // The labels are fixed strings in the code, not string resources, so they are not
        // translated.
        holder.Amount.setText("Amount - "+transdatalist.get(position).getTotalAmount());
        holder.PaymentType.setText("Payment Mode - "+transdatalist.get(position).getPaymentMode());
        holder.TransactionNumber.setText("Transaction Number - "+transdatalist.get(position).getTransactionNumber());
        holder.Date.setText("Date - "+transdatalist.get(position).getCreated());
        // equals is an exact, case-sensitive match. A status other than "0", "1" or "2" leaves the
        // Credit text and background as this recycled row last had them.
        if (transdatalist.get(position).getStatus().equals("0"))
        {
            holder.Credit.setText("Pending");
            // Each branch logs under the tag Credit, with the text "pending" followed by the
            // TextView object's string form.
            Log.d("Credit","pending"+holder.Credit);
            holder.ll_bg.setBackground(ContextCompat.getDrawable(context,R.drawable.box_details));
        }
        else if (transdatalist.get(position).getStatus().equals("1")){
            holder.Credit.setText("Approved");
            Log.d("Credit","pending"+holder.Credit);
            holder.ll_bg.setBackground(ContextCompat.getDrawable(context,R.drawable.box_details_green));
        }
        else if (transdatalist.get(position).getStatus().equals("2"))
        {
            holder.Credit.setText("Failed");
            Log.d("Credit","pending"+holder.Credit);
            holder.ll_bg.setBackground(ContextCompat.getDrawable(context,R.drawable.box_details_red));
        }
    }

    @Override
    public int getItemCount()
    {
        return transdatalist.size();
    }

    /**
     * A non-static inner class. It holds the five text views and the ll_bg layout whose background
     * shows the status.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView Credit,PaymentType,Date,Amount,TransactionNumber;
        LinearLayout ll_bg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            Credit=itemView.findViewById(R.id.Credit);
            PaymentType=itemView.findViewById(R.id.PaymentType);
            Date = itemView.findViewById(R.id.Date);
            Amount=itemView.findViewById(R.id.Amount);
            TransactionNumber = itemView.findViewById(R.id.TransactionNumber);
            ll_bg=itemView.findViewById(R.id.ll_bg);
        }
    }
}
