/*
 * Binds a list of CustomerResult records into customer_item cards in a RecyclerView and routes
 * taps on each card to other screens. onBindViewHolder first fills the plain text fields. It then
 * chooses labels and which sections show from the record's status and app_type strings. Last, it
 * attaches click listeners that start activities, passing either the record as a Serializable
 * extra or selected fields. The hosting activity is shared by all of this: it supplies strings and
 * drawables, starts the activities, receives results for request codes 10, 11 and 12, and must
 * implement CheckCallback, which checkStatus calls after a "success" enrollment response.
 */
package com.jalderen.securekeygen.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.activity.AddAppleIdActivity;
import com.jalderen.securekeygen.activity.AddCustomerActivity;
import com.jalderen.securekeygen.activity.CustomerDetailsActivity;
import com.jalderen.securekeygen.activity.GenerateCodeActivity;
import com.jalderen.securekeygen.activity.SignatureCustomerActivity;
import com.jalderen.securekeygen.activity.UpdateCustomerActivity;
import com.jalderen.securekeygen.api.CommonPost;
import com.jalderen.securekeygen.api.RetrofitClient5;
import com.jalderen.securekeygen.api.customer.CustomerResult;
import com.jalderen.securekeygen.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> {
    private ArrayList<CustomerResult> customerList;
    private Activity activity;
    /**
     * Progress dialog of the most recent checkStatus call. Each call replaces it, and the
     * response, failure and exception paths dismiss whichever dialog the field holds at that
     * moment.
     */
    private ProgressDialog pDialog;
    /**
     * Same object as activity, cast once in the constructor; checkStatus notifies it after a
     * success response.
     */
    private CheckCallback checkCallback;

    /**
     * The activity must implement CheckCallback, or the cast throws ClassCastException and no
     * adapter is built. The list is kept by reference, so changes the caller makes to it show up
     * only after a notify call such as setData.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerResult> CustomerList) {
        this.activity = activity;
        this.customerList = CustomerList;
        checkCallback = (CheckCallback) activity;
    }

    /**
     * Replaces the list reference and redraws every row, since no per-item difference is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(ArrayList<CustomerResult> CustomerList) {
        this.customerList = CustomerList;
        notifyDataSetChanged();
    }

    /**
     * Holds the views found once per inflated card, so that binding only sets text, visibility and
     * listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView FullName, Email, Mobile, PurchaseDate, PolicyStatusTV;
        private ImageView LockStatusIV;
        private TextView LockStatusTV, IMEI, Password, Code;
        private LinearLayout LockStatusPart;
        private CardView item;
        private TextView IMEIEdit, EmiEdit, SignatureEdit;
        private LinearLayout IMEIEditPart;
        private TextView ViewBill, QRCode, AppType;
        private LinearLayout SerialNumberLayout, deletedDateLayout, passwordLayout;
        private TextView SerialNumber, DeletedDate, CheckAppleStatus;

        public MyViewHolder(View v) {
            super(v);
            FullName = v.findViewById(R.id.FullName);
            Email = v.findViewById(R.id.Email);
            Mobile = v.findViewById(R.id.Mobile);
            PurchaseDate = v.findViewById(R.id.PurchaseDate);
            PolicyStatusTV = v.findViewById(R.id.PolicyStatusTV);
            LockStatusIV = v.findViewById(R.id.LockStatusIV);
            LockStatusTV = v.findViewById(R.id.LockStatusTV);
            IMEI = v.findViewById(R.id.IMEI);
            Password = v.findViewById(R.id.pass);
            Code = v.findViewById(R.id.Code);
            LockStatusPart = v.findViewById(R.id.LockStatusPart);
            item = v.findViewById(R.id.item);
            IMEIEdit = v.findViewById(R.id.IMEIEdit);
            EmiEdit = v.findViewById(R.id.EmiEdit);
            SignatureEdit = v.findViewById(R.id.SignatureEdit);
            IMEIEditPart = v.findViewById(R.id.IMEIEditPart);
            ViewBill = v.findViewById(R.id.ViewBill);
            QRCode = v.findViewById(R.id.QRCode);
            AppType = v.findViewById(R.id.AppType);
            SerialNumberLayout = v.findViewById(R.id.SerialNumberLayout);
            deletedDateLayout = v.findViewById(R.id.deletedDateLayout);
            passwordLayout = v.findViewById(R.id.passwordLayout);
            SerialNumber = v.findViewById(R.id.SerialNumber);
            DeletedDate = v.findViewById(R.id.tvDeletedDate);
            CheckAppleStatus = v.findViewById(R.id.CheckAppleStatus);
        }
    }

    /**
     * Inflates without attaching to parent (false), since the RecyclerView adds the view itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Plain fields are copied straight from the record at this position. getStatus and
        // getApp_type are later called with equalsIgnoreCase and trim, so both must be non-null
        // for the bind to finish.
        holder.FullName.setText(customerList.get(position).getFullname());
        holder.Email.setText(customerList.get(position).getEmail());
        holder.Mobile.setText(customerList.get(position).getMobile());
        holder.IMEI.setText(customerList.get(position).getImei_slot());
        holder.Password.setText(customerList.get(position).getPassword());
        holder.PurchaseDate.setText(customerList.get(position).getCreated_date());
        holder.Code.setText(customerList.get(position).getRegistration_no());
        // The status string picks the policy label. "0" shows Inactive in white, with the IMEI
        // edit section and no lock section. "1" or "2" shows Install in black, and "3" shows
        // Unclaimed in white. Any other value changes none of these views.
        if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
            holder.PolicyStatusTV.setText(activity.getString(R.string.Inactive));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.white));
            holder.LockStatusPart.setVisibility(View.GONE);
            holder.IMEIEditPart.setVisibility(View.VISIBLE);
        } else if (customerList.get(position).getStatus().equalsIgnoreCase("1") || customerList.get(position).getStatus().equalsIgnoreCase("2")) {
            holder.IMEIEditPart.setVisibility(View.GONE);
            holder.PolicyStatusTV.setText(activity.getString(R.string.Install));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.black));

            // Lock status comes only from the first entry of getData. A "0" there shows the unlock
            // icon and Unlocked, and any other value shows the lock icon and Locked in dark red.
            // With no entries the lock section is hidden.
            if (customerList.get(position).getData() != null && customerList.get(position).getData().size() > 0) {
                holder.LockStatusPart.setVisibility(View.VISIBLE);
                if (customerList.get(position).getData().get(0).getLock_status().equalsIgnoreCase("0")) {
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
            holder.IMEIEditPart.setVisibility(View.GONE);
            holder.PolicyStatusTV.setText(activity.getString(R.string.Unclaimed));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.white));
            holder.LockStatusPart.setVisibility(View.GONE);
        }
        // A blank app_type (empty after trim) skips all the type-specific setup below. "2", "1"
        // and "3" each have a branch. Any other non-blank value, for example "0", takes the last
        // branch with the Product1 label.
        if (!customerList.get(position).getApp_type().trim().equals("")) {
            // Type "2" shows the serial number, deleted date and password sections and hides the
            // QR code and bill. The status check button appears only while status is "0".
            if (customerList.get(position).getApp_type().equals("2")) {
                holder.AppType.setText(activity.getString(R.string.Product3));
                holder.SerialNumberLayout.setVisibility(View.VISIBLE);
                holder.deletedDateLayout.setVisibility(View.VISIBLE);
                holder.QRCode.setVisibility(View.GONE);
                holder.ViewBill.setVisibility(View.GONE);
                holder.passwordLayout.setVisibility(View.VISIBLE);
                holder.PolicyStatusTV.setVisibility(View.VISIBLE);
                if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
                    holder.CheckAppleStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.CheckAppleStatus.setVisibility(View.GONE);
                }
                // The literal text "null" counts as absent, the same as null or empty. When
                // absent, the SerialNumber text is cleared, so a recycled card shows no other serial.
                if (customerList.get(position).getSerial_number() != null &&
                        !customerList.get(position).getSerial_number().equalsIgnoreCase("null") &&
                        !customerList.get(position).getSerial_number().isEmpty()) {
                    holder.SerialNumber.setText(customerList.get(position).getSerial_number());
                } else {
                    holder.SerialNumber.setText("");
                }
                // The deleted date uses the same absent test as the serial number. Unlike the
                // serial, the whole section is hidden when the date is absent, overriding the
                // VISIBLE set above.
                if (customerList.get(position).getDeleted_date() != null &&
                        !customerList.get(position).getDeleted_date().equalsIgnoreCase("null") &&
                        !customerList.get(position).getDeleted_date().isEmpty()) {
                    holder.DeletedDate.setText(customerList.get(position).getDeleted_date());
                    holder.deletedDateLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.deletedDateLayout.setVisibility(View.GONE);
                }
            } else if (customerList.get(position).getApp_type().equals("1")) {
                holder.AppType.setText(activity.getString(R.string.Product2));
                holder.SerialNumberLayout.setVisibility(View.GONE);
                holder.deletedDateLayout.setVisibility(View.GONE);
                holder.QRCode.setVisibility(View.VISIBLE);
                holder.ViewBill.setVisibility(View.GONE);
                holder.PolicyStatusTV.setVisibility(View.VISIBLE);
                holder.passwordLayout.setVisibility(View.VISIBLE);
                holder.CheckAppleStatus.setVisibility(View.GONE);
            } else if (customerList.get(position).getApp_type().equals("3")) {
                holder.AppType.setText(activity.getString(R.string.extended_warranty));
                holder.SerialNumberLayout.setVisibility(View.GONE);
                holder.deletedDateLayout.setVisibility(View.GONE);
                holder.QRCode.setVisibility(View.VISIBLE);
                holder.ViewBill.setVisibility(View.VISIBLE);
                holder.PolicyStatusTV.setVisibility(View.GONE);
                holder.passwordLayout.setVisibility(View.GONE);
                holder.CheckAppleStatus.setVisibility(View.GONE);
                holder.IMEIEditPart.setVisibility(View.GONE);
            } else {
                holder.AppType.setText(activity.getString(R.string.Product1));
                holder.SerialNumberLayout.setVisibility(View.GONE);
                holder.deletedDateLayout.setVisibility(View.GONE);
                holder.QRCode.setVisibility(View.VISIBLE);
                holder.ViewBill.setVisibility(View.GONE);
                holder.PolicyStatusTV.setVisibility(View.VISIBLE);
                holder.passwordLayout.setVisibility(View.VISIBLE);
                holder.CheckAppleStatus.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every bind, so a recycled card does not keep the previous
        // row's handler. Each one captures this bind's position and reads the list at that index
        // when tapped.
        holder.CheckAppleStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the stored serial number unchanged, without the absent test used for
                // display.
                checkStatus(activity, customerList.get(position).getSerial_number());
            }
        });
        // Card taps are routed in this order. Type "3" opens the invoice image, and status "0"
        // shows the enrollment notice. Status "1" or "2" on type "2" with no Apple email opens
        // AddAppleIdActivity. Otherwise, rows with lock data open CustomerDetailsActivity and rows
        // without it get the enrollment notice. Example: status "3" with two data entries falls
        // through to the last branch and opens CustomerDetailsActivity.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customerList.get(position).getApp_type().equalsIgnoreCase("3")) {
                    showZoomableImageDialog(customerList.get(position).getInvoice_attachment());
                } else {
                    if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
                        loadDialog();
                    } else if ((customerList.get(position).getStatus().equalsIgnoreCase("1") || customerList.get(position).getStatus().equalsIgnoreCase("2")) &&
                            (customerList.get(position).getApple_email() == null || customerList.get(position).getApple_email().isEmpty())
                            && customerList.get(position).getApp_type().equalsIgnoreCase("2")) {
                        // Installed Apple device that has no Apple ID yet
                        Intent intent = new Intent(activity, AddAppleIdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CustomerDetails", customerList.get(position));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        if (customerList.get(position).getData() != null && customerList.get(position).getData().size() > 0) {
                            Intent intent = new Intent(activity, CustomerDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("CustomerDetails", customerList.get(position));
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            loadDialog();
                        }
                    }
                }
            }
        });
        // Opens AddCustomerActivity in edit mode with the whole record; the result returns to the
        // activity under request code 10.
        holder.IMEIEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddCustomerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CustomerDetails", customerList.get(position));
                intent.putExtra("EDIT", true);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 10);
            }
        });
        // Passes both IMEI slots and app_type as separate extras alongside the full record; the
        // result returns under request code 11.
        holder.EmiEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UpdateCustomerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CustomerDetails", customerList.get(position));
                intent.putExtra("IMEI", customerList.get(position).getImei_slot());
                intent.putExtra("IMEI2", customerList.get(position).getImei_slot2());
                intent.putExtra("Flag", true);
                intent.putExtra("app_type", customerList.get(position).getApp_type());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 11);
            }
        });
        holder.SignatureEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each flag is 1 when its field is absent (null, the text "null", or empty) and 2
                // when present; 0 is only the starting value. Example: a signature_pic of "null"
                // gives SignatureFlag 1.
                int SignatureFlag = 0;
                if (customerList.get(position).getSignature_pic() == null || customerList.get(position).getSignature_pic()
                        .equalsIgnoreCase("null") || customerList.get(position).getSignature_pic().isEmpty()) {
                    SignatureFlag = 1;
                } else {
                    SignatureFlag = 2;
                }
                int ProductPriceFlag = 0;
                if (customerList.get(position).getProduct_price() == null || customerList.get(position).getProduct_price()
                        .equalsIgnoreCase("null") || customerList.get(position).getProduct_price().isEmpty()) {
                    ProductPriceFlag = 1;
                } else {
                    ProductPriceFlag = 2;
                }

                int AadhaarFlag = 0;
                if (customerList.get(position).getAadhaar_pic() == null || customerList.get(position).getAadhaar_pic()
                        .equalsIgnoreCase("null") || customerList.get(position).getAadhaar_pic().isEmpty()) {
                    AadhaarFlag = 1;
                } else {
                    AadhaarFlag = 2;
                }
                // This screen gets individual extras rather than the Serializable record, and its
                // result returns under request code 12. The raw signature and Aadhaar paths are
                // sent even when their flag is 1.
                Intent intent = new Intent(activity, SignatureCustomerActivity.class);
                intent.putExtra("BeforeInactive", true);
                intent.putExtra("CustomerID", customerList.get(position).getId());
                intent.putExtra("SignatureFlag", SignatureFlag);
                intent.putExtra("SignaturePath", customerList.get(position).getSignature_pic());
                intent.putExtra("AadhaarFlag", AadhaarFlag);
                intent.putExtra("AadhaarPath", customerList.get(position).getAadhaar_pic());
                intent.putExtra("IMEI", customerList.get(position).getImei_slot());
                intent.putExtra("IMEI2", customerList.get(position).getImei_slot2());
                intent.putExtra("app_type", customerList.get(position).getApp_type());
                // product_price is sent as an empty string when absent, so the receiver never gets
                // null or the text "null" for it.
                if (ProductPriceFlag == 2) {
                    intent.putExtra("product_price", customerList.get(position).getProduct_price());
                } else {
                    intent.putExtra("product_price", "");
                }

                activity.startActivityForResult(intent, 12);
            }
        });

        holder.QRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts GenerateCodeActivity as a plain launch with no request code, passing the
                // id, both IMEI slots and app_type.
                Intent intent = new Intent(activity, GenerateCodeActivity.class);
                intent.putExtra("CustomerID", customerList.get(position).getId());
                intent.putExtra("IMEI", customerList.get(position).getImei_slot());
                intent.putExtra("IMEI2", customerList.get(position).getImei_slot2());
                intent.putExtra("app_type", customerList.get(position).getApp_type());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Modal notice that back presses and outside touches cannot dismiss. The OK handler is empty
     * because an AlertDialog closes itself on a button press.
     */
    private void loadDialog() {
        new AlertDialog.Builder(activity).setIcon(R.mipmap.ic_launcher)
                .setTitle(activity.getString(R.string.EnrollTitle))
                .setMessage(activity.getString(R.string.EnrollDesc))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Shows the image at imageUrl in a title-less dialog with a pinch-zoom PhotoView. The progress
     * bar from dialog_image is hidden when Glide finishes, whether the load worked or failed.
     */
    private void showZoomableImageDialog(String imageUrl) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image);

        PhotoView photoView = dialog.findViewById(R.id.photo_view);
        ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);

        Glide.with(activity)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false in both callbacks lets Glide go on to update the
                        // PhotoView itself with the image or the error state. Returning true would
                        // leave that work to this listener.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);
        dialog.show();
    }

    /**
     * Reads the current list, so the list passed to the constructor or setData must not be null.
     */
    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * Runs an enrollment check for one serial number against the remote service, using the MPIN,
     * AccountID and AuthToken saved in SharedPrefs. The progress dialog is non-cancelable, so it
     * stays up until one of the three paths below dismisses it.
     */
    private void checkStatus(Activity activity, String serial_number) {
        try {
            pDialog = new ProgressDialog(activity);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(activity.getResources().getString(R.string.CheckingStatus));
            pDialog.show();

            String Password = SharedPrefs.getStringValue("MPIN", activity);
            String UserName = SharedPrefs.getStringValue("AccountID", activity);
            String AuthToken = SharedPrefs.getStringValue("AuthToken", activity);

            // enqueue runs the request off the main thread. On Android, Retrofit delivers
            // onResponse and onFailure back on the main thread, which is why they can touch
            // dialogs and toasts directly.
            Call<CommonPost> call = RetrofitClient5.getPostService().check_enrollment("",
                    UserName,Password, serial_number, AuthToken, "YOUR_API_KEY");

            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, final Response<CommonPost> response) {
                    // Only a non-null response field equal to "success" (in any case) triggers the
                    // callback. Any other value shows the server message, a null field shows the
                    // generic error, and an HTTP error shows the status message. Exceptions here,
                    // such as one from a null body, become a toast with the exception text.
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            CommonPost data = response.body();
                            if (data.getResponse() != null) {
                                Log.e("RESPONSE", data.getResponse());
                                Log.e("RESPONSE", data.getMessage());
                                if (data.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(activity, data.getMessage(), Toast.LENGTH_LONG).show();
                                    // Tells the hosting activity that the check succeeded; what
                                    // happens next is up to that activity.
                                    checkCallback.onCheckCallback();
                                } else {
                                    Toast.makeText(activity, data.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else
                                Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong),
                                        Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(activity, "Exception - " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong),
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            // Catches failures while building the dialog or the call. Failures of the request
            // itself arrive in onFailure instead.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Implemented by the activity given to the constructor and called once per successful
     * checkStatus response.
     */
    public interface CheckCallback {
        void onCheckCallback();
    }
}
