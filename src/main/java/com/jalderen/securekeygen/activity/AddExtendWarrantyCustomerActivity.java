/*
 * Collects a customer's details for an extended-warranty registration, checks them, and uploads
 * them with a bill image as one multipart request. On creation it wires the form's listeners and
 * fetches the brand and price-range lists. Choosing a price range then fetches the matching plans,
 * so the three spinners fill in a chain and their selections land in fields read at submit. The
 * scan buttons and the bill picker go through one permission check that, once granted, starts the
 * IMEI scanner or a camera or gallery intent, whose results come back through onActivityResult.
 * Email ownership is shown with a server-sent OTP checked in a dialog, and the verification
 * label's text gates submission.
 */
package com.jalderen.securekeygen.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputEditText;
import com.jalderen.securekeygen.Adapter.BrandAdapter;
import com.jalderen.securekeygen.Adapter.PlanAdapter;
import com.jalderen.securekeygen.Adapter.PriceRangeAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.CommonPost;
import com.jalderen.securekeygen.api.RetrofitClient;
import com.jalderen.securekeygen.api.extendedwarranty.BrandResponse;
import com.jalderen.securekeygen.api.extendedwarranty.PriceRangeResponse;
import com.jalderen.securekeygen.api.login.OTPPost;
import com.jalderen.securekeygen.util.CommonUtil;
import com.jalderen.securekeygen.util.Constant;
import com.jalderen.securekeygen.util.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the form's state in fields because spinner selections, scan results, the chosen image path
 * and the OTP all arrive in separate asynchronous callbacks and are only combined when Submit is
 * pressed.
 */
public class AddExtendWarrantyCustomerActivity extends AppCompatActivity {

  private TextInputEditText Fullname, Email, Mobile, ScanIMEI, ScanIMEI2,Model,BillDate;
  private AppCompatButton Scan, Scan2, Submit;
  private LinearLayout progressLayout;
  private TextView Message;
  ImageView uploadBill;
  ImageView showBill;

  /**
   * Permission request codes; only the runtime permission request calls use them, so they share no
   * meaning with the activity-result codes below.
   */
  private final int PERMISSION_REQUEST_CAMERA = 101;
  private final int PERMISSION_REQUEST_WRITE_STORAGE = 102;
  private final int PERMISSION_REQUEST_READ_STORAGE = 103;
  private final int PERMISSION_REQUEST_MEDIA_FILE = 104;
  private final int NORMAL_PERMISSION = 10;
  private static final int REQUEST_CODE_IMEI1 = 101; // Define a request code for barcode scan 1
  private static final int REQUEST_CODE_IMEI2 = 111; // Define a request code for barcode scan 2
  /**
   * Activity-result codes for the camera capture and the gallery pick; onActivityResult tells
   * these apart from the two scan codes by value.
   */
  private final int TAKE_PHOTO_RESULT = 11;
  private final int CHOOSE_GALLERY_RESULT = 12;
  /**
   * Sent as the app_type part of the registration request.
   */
  private String app_type = "3";

  /**
   * The index of each entry is what the picker dialog stores in Item: 0 starts the camera, 1 the
   * gallery, and 2 only dismisses the dialog (see loadChoosePhoto).
   */
  private CharSequence[] options = null;
  /**
   * Selects what getPermission launches once permissions are granted: 1 scans into the first IMEI
   * field, 2 into the second, and 0 opens the bill picker choice in Item.
   */
  private int scan1 = 0;
  /**
   * Target file for the camera capture; onActivityResult reads its path after the camera returns
   * RESULT_OK.
   */
  private File photoFile = null;
  /**
   * Absolute path of the bill image to upload; Submit refuses to send while it is null.
   */
  private String picturePath;
  /**
   * Account id from shared preferences; it names the captured image file and goes with the email
   * OTP request.
   */
  private String AccountID = "";


  /**
   * Plans for the chosen price range, filled by plan_list; each selection copies its chargeable
   * amount into sumassured.
   */
  private List<BrandResponse.BrandDetails> planResponseArrayList;
  private List<BrandResponse.BrandDetails> brandResponseArrayList;
  /**
   * Price ranges from pricerange_list; each selection copies its plan id into plan_id and fetches
   * the matching plans.
   */
  private ArrayList<PriceRangeResponse.PlanDetail> planDataList;
  private String brand_id,plan_id;
  private CommonUtil commonUtil;

  /**
   * The picker dialog and the chosen option index, stored by load() so loadChoosePhoto can act on
   * them after the permission check.
   */
  private DialogInterface Dialog;
  private int Item;

  private Calendar calendar;


  TextView VerifyEmail;
  Spinner spinnerBrand,spinnerSumAssured,spinnerPlan;
  /**
   * Values copied from the spinner selections and passed to AddCustomer as the brand and the
   * sum-assured amount.
   */
  private String brand_name;
  private String sumassured;
  public String emailStr,emailRegex;


  /**
   * Binds the views, sets up the date picker, email verification and submit handling, hooks the
   * scan and upload buttons, and starts the two list requests that populate the first two
   * spinners.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_extend_warranty_customer);
    commonUtil = new CommonUtil();
    uploadBill=findViewById(R.id.uploadBill);
    showBill=findViewById(R.id.showBill);

    // Initialize your views
    Fullname = findViewById(R.id.Fullname);
    Email = findViewById(R.id.Email);
    Mobile = findViewById(R.id.Mobile);
    ScanIMEI = findViewById(R.id.ScanIMEI);
    ScanIMEI2 = findViewById(R.id.ScanIMEI2);
    Scan = findViewById(R.id.Scan);
    Scan2 = findViewById(R.id.Scan2);
    Submit = findViewById(R.id.Submit);
    Model=findViewById(R.id.Model);
    BillDate=findViewById(R.id.BillDate);
    VerifyEmail=findViewById(R.id.verify_txt);
    spinnerBrand = findViewById(R.id.spinnerBrand);
    spinnerSumAssured = findViewById(R.id.spinnerSumAssured);
    spinnerPlan = findViewById(R.id.spinnerPlan);
    progressLayout = findViewById(R.id.progressLayout);
    Message = findViewById(R.id.Message);
    // Read here for the image file name and again before each OTP request.
    AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());

    options = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};

    // DatePicker months are zero-based, hence month+1; day 7 with month index 0 writes "7-1-"
    // followed by the year, with no zero padding, and that text is what is uploaded as the
    // purchase date.
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
          BillDate.setText(day+"-"+(month+1)+"-"+year);
        }catch (Exception e){
          e.printStackTrace();
        }

      }
    };

    // The picker opens on the current day; it is built once and reused for every tap on the bill
    // date field.
    calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog dialog = new DatePickerDialog(
            AddExtendWarrantyCustomerActivity.this,
            dateSetListener,
            year,month,day);

    BillDate.setOnClickListener(v -> dialog.show());
    // The watcher flips the verify label between verified and unverified as the email text
    // changes, which is what the Submit check relies on.
    Email.addTextChangedListener(textWatcher);
    VerifyEmail.setOnClickListener(v -> {

      emailStr=Email.getText().toString().trim();
      emailRegex = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
              "\\@" +
              "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
              "(" +
              "\\." +
              "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
              ")+";
      if (emailStr.matches(emailRegex)){
        // Re-read before the request so the OTP call carries the current stored account id.
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        ValidateEmail(emailStr);
      }else
        Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();

    });

    // Checks run in order and the first failure shows its message and stops; only when all pass
    // and the chosen image file exists on disk is the upload started, otherwise nothing is sent.
    Submit.setOnClickListener(v -> {
      if (CommonUtil.isOnline(AddExtendWarrantyCustomerActivity.this)){
        if(Fullname.getText().toString().equalsIgnoreCase("")){
          Toast.makeText(this, getString(R.string.EnterFullName), Toast.LENGTH_SHORT).show();
        }else if(Mobile.getText().toString().trim().equalsIgnoreCase("")){
          Submit.setEnabled(true);
          Toast.makeText(this, getResources().getString(R.string.EnterMobileNumber), Toast.LENGTH_SHORT).show();
          return;
        }else if(Mobile.getText().toString().trim().length()<10){
          Submit.setEnabled(true);
          Toast.makeText(this, getResources().getString(R.string.EnterCorrectMobileNumber), Toast.LENGTH_SHORT).show();
          return;
        }else if(!commonUtil.validateEmail(Email.getText().toString().trim())) {
          Submit.setEnabled(true);
          Toast.makeText(this, getResources().getString(R.string.EnterValidEmailAddress), Toast.LENGTH_SHORT).show();
          return;
        }else if(ScanIMEI.getText().toString().trim().equalsIgnoreCase("")){
          Submit.setEnabled(true);
          Toast.makeText(this, getResources().getString(R.string.ScanIMEINumberBarcode), Toast.LENGTH_SHORT).show();
        }else if(ScanIMEI2.getText().toString().trim().equalsIgnoreCase("")){
          Submit.setEnabled(true);
          Toast.makeText(this, getResources().getString(R.string.ScanIMEINumberBarcode), Toast.LENGTH_SHORT).show();
        }else if(ScanIMEI2.getText().toString().trim().equals(ScanIMEI.getText().toString().trim())){
          Submit.setEnabled(true);
          Toast.makeText(this, getResources().getString(R.string.IMEINumberDifferent), Toast.LENGTH_SHORT).show();
        }else if(Model.getText().toString().trim().equalsIgnoreCase("")){
          Submit.setEnabled(true);
          Toast.makeText(this, getResources().getString(R.string.EnterMobileModel), Toast.LENGTH_SHORT).show();
        }else if(BillDate.getText().toString().trim().equalsIgnoreCase("")){
          Submit.setEnabled(true);
          Toast.makeText(this, getResources().getString(R.string.PleaseSelectBillDate), Toast.LENGTH_SHORT).show();
        }
        else if(picturePath == null){
          Toast.makeText(this, getString(R.string.PleaseChooseImageFile), Toast.LENGTH_SHORT).show();
        }else if(VerifyEmail.getText().toString().equals("Verify")){
          Toast.makeText(AddExtendWarrantyCustomerActivity.this, "Please verify your email", Toast.LENGTH_SHORT).show();
          Submit.setEnabled(true);
        }
        else{
          File file = new File(picturePath);
          if (file.exists()) {
            Log.e("PATH", file.getAbsolutePath());
            // A fresh token value is taken for each submission and sent as the last request
            // argument.
            long authorization = commonUtil.getToken();
            AddCustomer(Fullname.getText().toString(), Email.getText().toString().trim(),
                    Mobile.getText().toString().trim(),ScanIMEI.getText().toString().trim(),ScanIMEI2.getText().toString().trim(),
                    brand_name,Model.getText().toString(),sumassured,plan_id,authorization,app_type,BillDate.getText().toString().trim(), file);
          }
        }
      }else{
        Toast.makeText(this, getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
      }
    });


    // Each scan button sets scan1 before the permission check so getPermission knows which IMEI
    // field the scan result should fill.
    Scan.setOnClickListener(v -> {
      scan1 = 1;
      getPermission();
    });
    Scan2.setOnClickListener(v -> {
      scan1=2;
      getPermission();
    });
    // Resetting scan1 to 0 routes getPermission to the photo choice made in the dialog opened by
    // load().
    uploadBill.setOnClickListener(v -> {
      scan1 = 0;
      load();
    });

    // Both requests are asynchronous; the brand and price-range spinners stay without an adapter
    // until their responses succeed.
    brand_list();
    pricerange_list();
  }

  /**
   * Binds the fetched brands to the brand spinner; each selection records the brand's name and id
   * and recolors the shown text.
   */
  private void loadBrandlist() {

    BrandAdapter brandListAdapter = new BrandAdapter(this, R.layout.spinner_list_item, (ArrayList<BrandResponse.BrandDetails>) brandResponseArrayList);
    spinnerBrand.setAdapter(brandListAdapter);
    spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list given to the adapter, so it must not be replaced
        // without rebuilding the adapter.
        brand_name=brandResponseArrayList.get(position).getBrandName();
        brand_id=brandResponseArrayList.get(position).getId();
        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }
  /**
   * Binds price ranges to the sum-assured spinner; each selection stores the plan id and starts
   * plan_list, so every change reloads the plan spinner.
   */
  private void loadPriceRangelist() {

    PriceRangeAdapter planListAdapter = new PriceRangeAdapter(this, R.layout.spinner_list_item, (ArrayList<PriceRangeResponse.PlanDetail>) planDataList);
    spinnerSumAssured.setAdapter(planListAdapter);
    spinnerSumAssured.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        plan_id=planDataList.get(position).getPlanId();
        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
        // The plan spinner is rebuilt when this response arrives, which also fires its own
        // selection and resets sumassured.
        plan_list(plan_id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Binds the plans for the current price range; selecting one stores its chargeable amount as the
   * sum assured sent at submit.
   */
  private void loadPlanlist() {
    PlanAdapter planListAdapter = new PlanAdapter(this, R.layout.spinner_list_item, (ArrayList<BrandResponse.BrandDetails>) planResponseArrayList);
    spinnerPlan.setAdapter(planListAdapter);
    spinnerPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        sumassured=planResponseArrayList.get(position).getChargeableAmt();
        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Fetches the brand list asynchronously; the list and spinner change only for a "success"
   * response carrying at least one brand, and errors or exceptions show a generic toast.
   */
  private void brand_list() {
    try {
      Call<BrandResponse> call = RetrofitClient.getPostService().getBrandList();
      call.enqueue(new Callback<BrandResponse>() {
        @Override
        public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
          try {
            Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
            Log.e("RESPONSE", response.message());
            if (response.isSuccessful()) {
              BrandResponse brand_list = response.body();
              if (brand_list.getResponse() != null) {
                Log.e("RESPONSE", brand_list.getResponse());
                Log.e("RESPONSE", brand_list.getMessage());
                // A non-success or empty reply leaves any earlier list and adapter in place.
                if (brand_list.getResponse().equalsIgnoreCase("success") && brand_list.getData() != null && brand_list.getData().size() > 0) {
                  brandResponseArrayList = brand_list.getData();
                  loadBrandlist();
                }
              }
            }
          } catch (Exception ex) {
            Toast.makeText(AddExtendWarrantyCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailure(Call<BrandResponse> call, Throwable t) {
          Toast.makeText(AddExtendWarrantyCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
      });
    } catch (Exception e) {

    }
  }
  /**
   * Fetches the price ranges; the nested plan details list must be non-empty before it replaces
   * planDataList and the sum-assured spinner is built.
   */
  private void pricerange_list() {
    Call<PriceRangeResponse> call = RetrofitClient.getPostService().getPriceRangeAndPlanList();
    call.enqueue(new Callback<PriceRangeResponse>() {
      @Override
      public void onResponse(Call<PriceRangeResponse> call, Response<PriceRangeResponse> response) {
        try {
          Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
          Log.e("RESPONSE", response.message());
          if (response.isSuccessful()) {
            PriceRangeResponse plan_list = response.body();
            if (plan_list.getResponse() != null) {
              Log.e("RESPONSE", plan_list.getResponse());
              Log.e("RESPONSE", plan_list.getMessage());
              // An absent plan data object throws here and falls into the catch, which shows the
              // generic toast.
              if (plan_list.getResponse().equalsIgnoreCase("success") && plan_list.getPlanData() != null && plan_list.getPlanData().getPlanDetails().size() > 0) {
                planDataList = plan_list.getPlanData().getPlanDetails();
                Log.e("RES_PLANLIST", planDataList.toString());
                loadPriceRangelist();
              }
            }
          }
        } catch (Exception ex) {
          Toast.makeText(AddExtendWarrantyCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<PriceRangeResponse> call, Throwable t) {
        Toast.makeText(AddExtendWarrantyCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
      }
    });
  }
  /**
   * Fetches the plans for one price-range id and, on a non-empty "success" reply, rebuilds the
   * plan spinner; any exception raised while reading or logging the reply ends in the generic
   * error toast.
   */
  private void plan_list(String plan_id) {
    Call<BrandResponse> call = RetrofitClient.getPostService().getPlanDetailsList(plan_id);
    call.enqueue(new Callback<BrandResponse>() {
      @Override
      public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
        try {
          Log.e("RES_BRANDLIST", String.valueOf(response.isSuccessful()));
          Log.e("RES_BRANDLIST", response.message());
          Log.e("RES_BRANDLIST", response.body().getData().toString());
          if (response.isSuccessful()) {
            BrandResponse planresponse = response.body();
            if (planresponse.getResponse() != null) {
              Log.e("RESPONSE", planresponse.getResponse());
              Log.e("RESPONSE", planresponse.getMessage());
              if (planresponse.getResponse().equalsIgnoreCase("success") && planresponse.getData() != null && planresponse.getData().size() > 0) {
                planResponseArrayList = planresponse.getData();
                loadPlanlist();
              }
            }
          }
        } catch (Exception ex) {
          Toast.makeText(AddExtendWarrantyCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<BrandResponse> call, Throwable t) {
        Toast.makeText(AddExtendWarrantyCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Swaps the Submit button for a progress panel, sends every form value as a text part plus the
   * image as the "invoice_img" file part, and on a "success" reply returns RESULT_OK with
   * Flag=true and closes; each other outcome hides the progress panel and shows Submit again.
   */
  private void AddCustomer(String userFullName, String email_str, String mobile_str, String imeicode1, String imeicode2,
                           String brandName, String model, String sum_assured_amount, String plan_str, long authorization, String app_type, String bill_date, File file) {
    try {
      Message.setText(getString(R.string.PleaseWaitUploadingImage));
      progressLayout.setVisibility(View.VISIBLE);
      // Hiding Submit while the upload runs keeps a second tap from sending a duplicate
      // registration.
      Submit.setVisibility(View.GONE);
      Log.e("PATH", picturePath);
      Log.e("PATH", file.getName());
      //Honeypot
      String honeypot = "";

      String serial_no = "";
      String password = "";
      String forModule =  "1";
      // Account id, MPIN and auth token come from shared preferences at send time, not from the
      // form.
      String forAccountId = SharedPrefs.getStringValue("AccountID", getApplicationContext());
      String forMpin = SharedPrefs.getStringValue("MPIN", getApplicationContext());
      String forAuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

      // RequestBody representing the file raw data
      RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

      // RequestBody values representing text data
      RequestBody requestHoneyPot = RequestBody.create(MediaType.parse("multipart/form-data"), honeypot);
      RequestBody requestSerialNo = RequestBody.create(MediaType.parse("multipart/form-data"), serial_no);
      RequestBody requestPassword = RequestBody.create(MediaType.parse("multipart/form-data"), password);
      RequestBody requestForAccountId = RequestBody.create(MediaType.parse("multipart/form-data"), forAccountId);
      RequestBody requestForMpin = RequestBody.create(MediaType.parse("multipart/form-data"), forMpin);
      RequestBody requestAuthToken = RequestBody.create(MediaType.parse("multipart/form-data"), forAuthToken);

      RequestBody requestUserName = RequestBody.create(MediaType.parse("multipart/form-data"), userFullName);
      RequestBody requestEmail = RequestBody.create(MediaType.parse("multipart/form-data"), email_str);
      RequestBody requestMobile = RequestBody.create(MediaType.parse("multipart/form-data"), mobile_str);
      RequestBody requestIMEI1 = RequestBody.create(MediaType.parse("multipart/form-data"), imeicode1);
      RequestBody requestIMEI2 = RequestBody.create(MediaType.parse("multipart/form-data"), imeicode2);
      RequestBody requestapp_type = RequestBody.create(MediaType.parse("multipart/form-data"), app_type);
      RequestBody requestTypeModel = RequestBody.create(MediaType.parse("multipart/form-data"), model);
      RequestBody requestTypeSumAssured = RequestBody.create(MediaType.parse("multipart/form-data"), sum_assured_amount);
      RequestBody requestTypePlan = RequestBody.create(MediaType.parse("multipart/form-data"), plan_str);
      // The constant "1" travels as the extended-warranty module flag.
      RequestBody requestExtWarranty = RequestBody.create(MediaType.parse("multipart/form-data"), forModule);
      RequestBody requestBrandName = RequestBody.create(MediaType.parse("multipart/form-data"), brandName);
      RequestBody requestTypePurchaseDate = RequestBody.create(MediaType.parse("multipart/form-data"), bill_date);

      // The server receives the image under the form field "invoice_img" with the file's own name.
      MultipartBody.Part upload_File = MultipartBody.Part.createFormData("invoice_img", file.getName(), requestFile);

      Log.e("RES_CUS", "accountid " + forAccountId);

      Log.e("RES_CUS", "honeypot " + requestHoneyPot);
      Log.e("RES_CUS", "serial_no " + requestSerialNo);
      Log.e("RES_CUS", "password " + requestPassword);
      Log.e("RES_CUS", "AppType " + app_type);
      Log.e("RES_CUS", "ExtWarranty " + requestExtWarranty);

      Log.e("RES_CUS", "FullName " + userFullName);
      Log.e("RES_CUS", "Email " + email_str);
      Log.e("RES_CUS", "Mobile " + mobile_str);
      Log.e("RES_CUS", "IMEI1 " + imeicode1);
      Log.e("RES_CUS", "IMEI2 " + imeicode2);
      Log.e("RES_CUS", "Brand " + brandName);
      Log.e("RES_CUS", "Model " + model);
      Log.e("RES_CUS", "SumAssured " + sum_assured_amount);
      Log.e("RES_CUS", "Plan " + plan_str);
      Log.e("RES_CUS", "PurchaseDate " + bill_date);

      // Argument order must match the service method's parameter order exactly, since all text
      // parts share one type and a swap would still compile.
      Call<CommonPost> call = RetrofitClient.getPostService().customerRegistrationForExtendedWarranty(
              requestHoneyPot, requestForAccountId, requestAuthToken, requestForMpin,
              requestUserName, requestEmail, requestMobile, requestIMEI1, requestIMEI2,
              requestapp_type, requestSerialNo, requestPassword, requestTypeModel, requestTypePlan,
              requestExtWarranty, requestBrandName, requestTypeSumAssured, requestTypePurchaseDate,
              upload_File, String.valueOf(authorization)
      );

      call.enqueue(new Callback<CommonPost>() {
        @Override
        public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
          try {
            if (response.isSuccessful()) {
              CommonPost jsonResponse = response.body();
              if (jsonResponse.getResponse() != null) {
                Toast.makeText(AddExtendWarrantyCustomerActivity.this, jsonResponse.getResponse(), Toast.LENGTH_LONG).show();
                // The server's response text is always shown first; only a case-insensitive
                // "success" finishes the screen.
                if (jsonResponse.getResponse().equalsIgnoreCase("success")) {
                  Intent intent = new Intent();
                  intent.putExtra("Flag", true);
                  // The caller receives Flag=true in the result intent as the sign of a completed
                  // registration.
                  setResult(RESULT_OK, intent);
                  finish();
                } else {
                  progressLayout.setVisibility(View.GONE);
                  Submit.setVisibility(View.VISIBLE);
                  Toast.makeText(AddExtendWarrantyCustomerActivity.this, jsonResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
              } else {
                progressLayout.setVisibility(View.GONE);
                Submit.setVisibility(View.VISIBLE);
                Toast.makeText(AddExtendWarrantyCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
              }
            } else {
              progressLayout.setVisibility(View.GONE);
              Submit.setVisibility(View.VISIBLE);
              Toast.makeText(AddExtendWarrantyCustomerActivity.this, response.message(), Toast.LENGTH_LONG).show();
            }
          } catch (Exception ex) {
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(AddExtendWarrantyCustomerActivity.this, "Exception - " + ex.getMessage(), Toast.LENGTH_LONG).show();
          }
        }

        @Override
        public void onFailure(Call<CommonPost> call, Throwable t) {
          progressLayout.setVisibility(View.GONE);
          Submit.setVisibility(View.VISIBLE);
          Toast.makeText(AddExtendWarrantyCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
      });
    } catch (Exception ex) {
      progressLayout.setVisibility(View.GONE);
      Submit.setVisibility(View.VISIBLE);
      Toast.makeText(this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Shows the three-option picker; the chosen index and dialog are saved before the permission
   * check, which then reaches loadChoosePhoto.
   */
  private void load() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Upload Bill Using");
    builder.setItems(options, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int item) {
        Dialog = dialog;
        Item = item;
        getPermission();
      }
    });
    builder.show();
  }

  /**
   * Requests only the first missing permission per call and returns; the scan or picker is
   * launched only on a call where every checked permission is already granted. From API 33 it
   * checks camera then READ_MEDIA_IMAGES, below that camera, read storage and write storage.
   */
  private void getPermission() {
    int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
    int mediaPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
    int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (cameraPermission == PackageManager.PERMISSION_DENIED){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
      }else if (mediaPermission == PackageManager.PERMISSION_DENIED){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_MEDIA_FILE);
      }else{
        // Dispatch on scan1: 1 and 2 open the IMEI scanner for the matching field, any other value
        // goes to the photo option stored in Item.
        if (scan1 == 1){
          loadScanIMEI1();
        }else if (scan1 == 2){
          loadScanIMEI2();
        }else
          loadChoosePhoto();
      }
    }else{
      if (cameraPermission == PackageManager.PERMISSION_DENIED){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_MEDIA_FILE);
      }else if (readPermission == PackageManager.PERMISSION_DENIED){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ_STORAGE);
      }else if (writePermission == PackageManager.PERMISSION_DENIED){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_STORAGE);
      }else {
        if (scan1 == 1){
          loadScanIMEI1();
        }else if (scan1 == 2){
          loadScanIMEI2();
        }else
          loadChoosePhoto();
      }
    }
  }


  @Override
  public void onActivityResult(int requestcode, int resultcode, Intent data) {
    super.onActivityResult(requestcode, resultcode, data);
    // Results are told apart by request code: the two scan codes fill the IMEI fields from the
    // "IMEI" extra, and the photo codes set picturePath and preview the image.
    switch (requestcode) {
      case REQUEST_CODE_IMEI1:
        if (resultcode == RESULT_OK) {
          // Get the result data from the intent
          String result = data.getStringExtra("IMEI");
          // Save the result to the EditText for the first barcode scan
          ScanIMEI.setText(result);
        }
        break;

      case REQUEST_CODE_IMEI2:
        if (resultcode == RESULT_OK) {
          // Get the result data from the intent
          String result = data.getStringExtra("IMEI");
          // Save the result to the EditText for the second barcode scan
          ScanIMEI2.setText(result);
        }
        break;

      case TAKE_PHOTO_RESULT:
        if (resultcode == RESULT_OK) {
          // The camera wrote into photoFile through the provider URI, so its absolute path is the
          // upload path; caching is disabled because every capture reuses the same file name.
          picturePath = photoFile.getAbsolutePath();
          Glide.with(this).load(photoFile.getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(showBill);
        } else {
          // A cancelled capture clears the path that createImageFile set in advance, so Submit
          // asks for an image again.
          picturePath = null;
        }
        break;

      case CHOOSE_GALLERY_RESULT:
        if (resultcode == RESULT_OK && data != null) {
          Uri _uri = data.getData();
          // The picked content URI is resolved to a file path through the MediaStore DATA column,
          // because the upload builds a File from picturePath.
          String[] filePathColumn = {MediaStore.Images.Media.DATA};

          //User had pick an image.
          if (_uri != null) {
            Cursor cursor = getContentResolver().query(_uri, filePathColumn, null,
                    null, null);
            if (cursor != null) {
              // Reads the first row only; a pick returns one image.
              cursor.moveToFirst();
              int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
              picturePath = cursor.getString(columnIndex);
              Glide.with(this)
                      .load(BitmapFactory.decodeFile(picturePath)).diskCacheStrategy(DiskCacheStrategy.NONE)
                      .skipMemoryCache(true)
                      .into(showBill);
              cursor.close();
            }
          }
        }
        break;

      default:
        break;
    }

  }


  /**
   * Acts on the picker index: 0 creates the target file and starts the camera, falling back to the
   * gallery if that throws; 1 opens the gallery; 2 dismisses the dialog.
   */
  private void loadChoosePhoto() {
    if (Item == 0) {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      try {
        photoFile = createImageFile();
        // The camera app writes through a content URI from the FileProvider named by
        // Constant.fileProvider, not through the raw file path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, Constant.fileProvider,photoFile));
        startActivityForResult(intent, TAKE_PHOTO_RESULT);
      } catch (Exception ex) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.TakePhotoNotAvailable), Toast.LENGTH_LONG).show();
        loadGallery();
      }
    } else if (Item == 1) {
      loadGallery();
    } else if (Item == 2) {
      Dialog.dismiss();
    }
  }

  /**
   * Opens the system image picker on external media; the result arrives under
   * CHOOSE_GALLERY_RESULT.
   */
  private void loadGallery() {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, CHOOSE_GALLERY_RESULT);
  }

  /**
   * Both scan methods open the same scanner screen and differ only in request code, which decides
   * which IMEI field the result fills.
   */
  private void loadScanIMEI1() {

    Intent intent = new Intent(this, ScanEmiActivity.class);
    startActivityForResult(intent, REQUEST_CODE_IMEI1);
  }
  private void loadScanIMEI2() {

    Intent intent = new Intent(this, ScanEmiActivity.class);
    startActivityForResult(intent, REQUEST_CODE_IMEI2);
  }


  /**
   * Builds the capture file as the account id plus ".jpg", in the public Pictures directory from
   * API 30 and in the app's external cache below that; any older file of that name is deleted
   * first, so each capture replaces the last, and picturePath is set before the camera runs.
   */
  private File createImageFile() throws IOException {
    File image = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + AccountID + ".jpg");
    } else {
      image = new File(getExternalCacheDir() + File.separator + AccountID + ".jpg");
    }
    try {
      if (image.exists()) {
        image.delete();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    image.createNewFile();
    picturePath = image.getAbsolutePath();
    return image;
  }


  /**
   * OTP received from the server, the code last typed in the dialog, and the email address that
   * passed verification.
   */
  public String OTP_response;
  public String textfieldotp;
  public String TEMPmail;
  /**
   * Requests an email OTP for the given address; on a "success" reply it opens the entry dialog
   * and, when data is present, keeps the first entry's OTP for the local comparison and stores the
   * address as "tempmail" in preferences.
   */
  public void ValidateEmail(String email) {
    long authorization = commonUtil.getToken();
    Call<OTPPost> call = RetrofitClient.getPostService().getEmailOTP("",AccountID,email , String.valueOf(authorization));
    call.enqueue(new Callback<OTPPost>() {
      @Override
      public void onResponse(Call<OTPPost> call, Response<OTPPost> response) {
        if (response.isSuccessful() && response.body() != null) {
          Log.e("Response", "isSuccessful" + String.valueOf(response.body()));
          if (response.body().getResponse().equalsIgnoreCase("success")) {
            Log.e("Response", "responseapi" + String.valueOf(response.body()));
            // The dialog opens before the data check, so a reply without OTP entries still shows
            // it, but OTP_response then keeps its previous value.
            getEmailVerify_dialogue();
            if (response.body().getData().size() > 0) {
              OTP_response = response.body().getData().get(0).getOtp();
              SharedPrefs.setStringValue("tempmail", Email.getText().toString(), getApplicationContext());
              Toast.makeText(AddExtendWarrantyCustomerActivity.this, "OTP has sent to your emailID", Toast.LENGTH_SHORT).show();
            }
          }
        } else {
          Toast.makeText(AddExtendWarrantyCustomerActivity.this, "Error", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<OTPPost> call, Throwable t) {
        Toast.makeText(AddExtendWarrantyCustomerActivity.this, "Failure", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Shows a non-cancellable-by-outside-touch dialog for the OTP; the button compares the typed
   * code with OTP_response, marks the email verified on a match and records the address in
   * TEMPmail, and always closes the dialog.
   */
  private void getEmailVerify_dialogue() {
    Dialog dialog = new Dialog(AddExtendWarrantyCustomerActivity.this, R.style.SheetDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    LayoutInflater inflater = LayoutInflater.from(AddExtendWarrantyCustomerActivity.this);
    View view = inflater.inflate(R.layout.dialoguecall, null);
    EditText EnterOTP = view.findViewById(R.id.otp_edit);
    AppCompatButton button = view.findViewById(R.id.verify_btn);
    dialog.setContentView(view);
    EnterOTP.setOnClickListener(v -> {
    });

    button.setOnClickListener(view1 -> {
      textfieldotp = EnterOTP.getText().toString();
      // An empty entry skips both branches, so the dialog just closes with no message.
      if (textfieldotp != null && !textfieldotp.isEmpty() && !textfieldotp.equals("")) {
        if (textfieldotp.equals(OTP_response)) {
          VerifyEmail.setText("Verified!");
          VerifyEmail.setTextColor(getResources().getColor(R.color.green));
          Submit.setClickable(true);
          // Storing the verified address lets the text watcher restore the verified state if the
          // user edits the email and types it back.
          TEMPmail = Email.getText().toString();
          VerifyEmail.setClickable(false);
          Toast.makeText(AddExtendWarrantyCustomerActivity.this, "Email ID Verified", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(AddExtendWarrantyCustomerActivity.this, "Please Enter Correct OTP", Toast.LENGTH_SHORT).show();
        }
      }
      dialog.dismiss();
    });

    dialog.show();
    dialog.setCanceledOnTouchOutside(false);
  }
  /**
   * Keeps the verify label in step with the email field: text equal to TEMPmail shows "Verified!",
   * anything else shows "Verify", which blocks Submit.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // TEMPmail is null until a verification succeeds, so before that every change takes the
      // "Verify" branch.
      if (s.toString().equals(TEMPmail)) {
        VerifyEmail.setText("Verified!");
        VerifyEmail.setTextColor(getResources().getColor(R.color.green));
        VerifyEmail.setClickable(false);
        VerifyEmail.setEnabled(false);
        Submit.setClickable(true);
      } else {
        VerifyEmail.setText("Verify");
        VerifyEmail.setTextColor(getResources().getColor(R.color.red));
        VerifyEmail.setClickable(true);
        VerifyEmail.setEnabled(true);
      }
      VerifyEmail.setClickable(true);
    }
  };
  private final String[] allReqPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

}
