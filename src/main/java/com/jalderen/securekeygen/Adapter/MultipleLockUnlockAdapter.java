/*
 * Shows customers in a list where each row can be selected, along with their device lock status.
 * The selected state is kept on each CustomerResult object itself. Tapping a row flips that flag,
 * redraws the row's check icons and then calls back into the hosting Activity through
 * MultipleLock. getList and getAllSelectedOrNot read the flags back out of the same list.
 * selectAll, unselectAll and setData change the whole list at once and redraw every row.
 */
package com.jalderen.securekeygen.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.api.customer.CustomerResult;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.customer.DeviceResult;

import java.util.ArrayList;

public class MultipleLockUnlockAdapter extends RecyclerView.Adapter<MultipleLockUnlockAdapter.MyViewHolder> {

    /**
     * The constructor and setData keep the caller's list by reference, not a copy. A selection
     * made here therefore shows up in the caller's list as well.
     */
    private ArrayList<CustomerResult> customerList;
    private Activity activity;
    private MultipleLock multipleLock;

    public MultipleLockUnlockAdapter(Activity activity, ArrayList<CustomerResult> customerList) {
        this.activity = activity;
        this.customerList = customerList;
        // The hosting Activity must implement MultipleLock. Otherwise this cast throws
        // ClassCastException as soon as the adapter is built.
        multipleLock = (MultipleLock) activity;
    }

    /**
     * Builds a new list holding only the selected items, in their original order. For example,
     * items A (selected), B and C (selected) give [A, C]. If nothing is selected, or the list is
     * empty, the result is an empty list and never null.
     */
    public ArrayList<CustomerResult> getList() {
        ArrayList<CustomerResult> mList = new ArrayList<>();
        for (int i = 0; i < customerList.size(); i++) {
            if (customerList.get(i).isSelected()) {
                mList.add(customerList.get(i));
            }

        }
        return mList;
    }

    /**
     * Marks every item selected in place and redraws all rows. The MultipleLock callback is not
     * fired here, only on a tap.
     */
    public void selectAll() {
        for (int i = 0; i < customerList.size(); i++) {
            customerList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every item and redraws all rows. Like selectAll, it does not fire the
     * MultipleLock callback.
     */
    public void unselectAll() {
        for (int i = 0; i < customerList.size(); i++) {
            customerList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }


    /**
     * Looks up every view of a lockunlock_item row once, so binding a recycled row does not search
     * the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView FullName, Email, Mobile, PurchaseDate, LockStatusTV, IMEI, Code;
        private LinearLayout LockStatusPart;
        private ImageView LockStatusIV, UnSelected, Selected;
        private RelativeLayout item;

        public MyViewHolder(View v) {
            super(v);
            UnSelected = v.findViewById(R.id.UnSelected);
            Selected = v.findViewById(R.id.Selected);
            FullName = v.findViewById(R.id.FullName);
            Email = v.findViewById(R.id.Email);
            Mobile = v.findViewById(R.id.Mobile);
            PurchaseDate = v.findViewById(R.id.PurchaseDate);
            LockStatusIV = v.findViewById(R.id.LockStatusIV);
            LockStatusTV = v.findViewById(R.id.LockStatusTV);
            IMEI = v.findViewById(R.id.IMEI);
            Code = v.findViewById(R.id.Code);
            LockStatusPart = v.findViewById(R.id.LockStatusPart);
            item = v.findViewById(R.id.item);
        }
    }

    /**
     * Swaps in another list and redraws. The rows show whatever selected flags the new items
     * already carry.
     */
    public void setData(ArrayList<CustomerResult> customerList) {
        this.customerList = customerList;
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as any one item is selected, and false when none is or the list is
     * empty. For example, flags [false, true, false] stop the loop at index 1 and return true.
     */
    public boolean getAllSelectedOrNot() {
        boolean res = false;
        for (int i = 0; i < customerList.size(); i++) {
            if (customerList.get(i).isSelected()) {
                res = true;
                break;
            }
        }
        return res;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lockunlock_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.FullName.setText(customerList.get(position).getFullname());
        holder.Email.setText(customerList.get(position).getEmail());
        holder.Mobile.setText(customerList.get(position).getMobile());
        holder.IMEI.setText(customerList.get(position).getImei_slot());

        holder.PurchaseDate.setText(customerList.get(position).getCreated_date());
        holder.Code.setText(customerList.get(position).getRegistration_no());

        // The customer status decides the lock section. "0" and "3" hide it. "1" or "2" show it
        // only when device data exists. Any other status leaves the section as this recycled row
        // was last set.
        if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
            holder.LockStatusPart.setVisibility(View.GONE);
        } else if (customerList.get(position).getStatus().equalsIgnoreCase("1") ||
                customerList.get(position).getStatus().equalsIgnoreCase("2")) {
            if (customerList.get(position).getData() != null && customerList.get(position).getData().size() > 0) {
                holder.LockStatusPart.setVisibility(View.VISIBLE);
                // Only the first device entry is shown. A lock_status of "0" gives the unlock icon
                // with black text. Any other value gives the lock icon with red text.
                DeviceResult deviceResult = customerList.get(position).getData().get(0);
                if (deviceResult.getLock_status().equalsIgnoreCase("0")) {
                    holder.LockStatusIV.setImageDrawable(activity.getDrawable(R.drawable.ic_unlock));
                    holder.LockStatusTV.setText(activity.getString(R.string.Unlocked));
                    holder.LockStatusTV.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else {
                    holder.LockStatusIV.setImageDrawable(activity.getDrawable(R.drawable.ic_lock));
                    holder.LockStatusTV.setText(activity.getString(R.string.Locked));
                    holder.LockStatusTV.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                }
            } else {
                holder.LockStatusPart.setVisibility(View.GONE);
            }

        } else if (customerList.get(position).getStatus().equalsIgnoreCase("3")) {
            holder.LockStatusPart.setVisibility(View.GONE);
        }

        // Both branches set the same background, so only the Selected and UnSelected icons show
        // whether the row is selected.
        if (customerList.get(position).isSelected()) {
            holder.item.setBackgroundDrawable(activity.getDrawable(R.drawable.menu_bgz));
            holder.Selected.setVisibility(View.VISIBLE);
            holder.UnSelected.setVisibility(View.GONE);
        } else {
            holder.item.setBackgroundDrawable(activity.getDrawable(R.drawable.menu_bgz));
            holder.Selected.setVisibility(View.GONE);
            holder.UnSelected.setVisibility(View.VISIBLE);
        }

        // The tap flips the flag of the item at the position captured at bind time. It updates
        // this row's icons directly instead of calling notify, then fires OnMultipleLock so the
        // host can read the new selection, for example through getList.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerList.get(position).setSelected(!customerList.get(position).isSelected());
                if (customerList.get(position).isSelected()) {
                    holder.item.setBackgroundDrawable(activity.getDrawable(R.drawable.menu_bgz));
                    holder.Selected.setVisibility(View.VISIBLE);
                    holder.UnSelected.setVisibility(View.GONE);
                } else {
                    holder.item.setBackgroundDrawable(activity.getDrawable(R.drawable.menu_bgz));
                    holder.Selected.setVisibility(View.GONE);
                    holder.UnSelected.setVisibility(View.VISIBLE);
                }

                multipleLock.OnMultipleLock();
            }
        });

    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * The interface the hosting Activity must implement. It is called once per row tap, after the
     * item's flag has already changed.
     */
    public interface MultipleLock {
        void OnMultipleLock();
    }

}
