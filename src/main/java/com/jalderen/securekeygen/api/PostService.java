/*
 * Declares the Retrofit endpoints; each path is relative to the base URL that RetrofitClient sets,
 * and Gson turns each JSON answer into the declared type. GET calls send no body. @FormUrlEncoded
 * calls send each @Field as a form field. The @Multipart registration sends each value as its own
 * part, plus an invoice file part. Only methods with a @Header parameter send Authorization; the
 * brand, price range, plan list and enrolment calls send none.
 */
package com.jalderen.securekeygen.api;

import com.jalderen.securekeygen.Model.SliderData;
import com.jalderen.securekeygen.api.customer.CustomerPost;
import com.jalderen.securekeygen.api.extendedwarranty.BrandResponse;
import com.jalderen.securekeygen.api.extendedwarranty.PriceRangeResponse;
import com.jalderen.securekeygen.api.extendedwarranty.TranslistModel;
import com.jalderen.securekeygen.api.extendedwarranty.WalletModel;
import com.jalderen.securekeygen.api.extendedwarranty.WalletNotiModel;
import com.jalderen.securekeygen.api.login.OTPPost;
import com.jalderen.securekeygen.api.simchange.SimChangeResult;
import com.jalderen.securekeygen.api.topup.TopUpPost;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The app's server. Each call's token is the per-request value of CommonUtil.getToken(), sent in
 * the Authorization header.
 */
public interface PostService {

    /**
     * No parameters; the brands arrive as BrandDetails in the data list.
     */
    @GET("getBrandList")
    Call<BrandResponse> getBrandList();

    /**
     * The answer nests plan ids and price range labels under plan_data.plan_details, not under
     * data.
     */
    @GET("getPriceRangeAndPlanList")
    Call<PriceRangeResponse> getPriceRangeAndPlanList();

    /**
     * Plans come back in the same BrandResponse shape as brands, so the same classes and adapters
     * read them.
     */
    @FormUrlEncoded
    @POST("getPlanDetailsList")
    Call<BrandResponse> getPlanDetailsList(@Field("plan_id") String plan_id);

    @Multipart
    @POST("customerRegistrationForExtendedWarranty")
    Call<CommonPost> customerRegistrationForExtendedWarranty(@Part("honeypot") RequestBody honeypot,
                                                             @Part("account_id") RequestBody account_id,
                                                             @Part("auth_token") RequestBody auth_token,
                                                             @Part("mpin") RequestBody mpin,
                                                             @Part("fullname") RequestBody fullname,
                                                             @Part("email") RequestBody email,
                                                             @Part("mobile") RequestBody mobile,
                                                             @Part("imei_slot") RequestBody imei_slot,
                                                             @Part("imei_slot2") RequestBody imei_slot2,
                                                             @Part("app_type") RequestBody app_type,
                                                             @Part("serial_number") RequestBody serial_number,
                                                             @Part("password") RequestBody password,
                                                             @Part("model") RequestBody model,
                                                             @Part("plan") RequestBody plan,
                                                             @Part("ext_warranty") RequestBody ext_warranty,
                                                             @Part("brand_name") RequestBody brand_name,
                                                             @Part("sum_assured") RequestBody sum_assured,
                                                             @Part("purchase_date") RequestBody purchase_date,
                                                             @Part MultipartBody.Part invoice_img,
                                                             @Header("Authorization") String token);

    /**
     * Sends the address to receive a code; the answer is read as OTPPost.
     */
    @FormUrlEncoded
    @POST("getEmailOTP")
    Call<OTPPost> getEmailOTP(@Field("honeypot") String honeypot, @Field("account_id") String account_id,
                              @Field("email") String email, @Header("Authorization") String token);

    /**
     * page_no is sent as text, for example "1" for the first page; CustomerPost.getPage_no gives
     * the next page to ask for.
     */
    @FormUrlEncoded
    @POST("getExtendedWarranty")
    Call<CustomerPost> getExtendedWarranty(@Field("honeypot") String honeypot, @Field("account_id") String account_id,
                                           @Field("auth_token") String auth_token, @Field("mpin") String mpin,
                                           @Field("page_no") String page_no, @Header("Authorization") String token);

    /**
     * Same fields as getExtendedWarranty plus the search text, so results page the same way.
     */
    @FormUrlEncoded
    @POST("getCustomerListSearchPage")
    Call<CustomerPost> getCustomerListSearchPage(@Field("honeypot") String honeypot, @Field("account_id") String account_id,
                                                 @Field("auth_token") String auth_token, @Field("mpin") String mpin,
                                                 @Field("search") String search, @Field("page_no") String page_no,
                                                 @Header("Authorization") String token);

    /**
     * Same credential fields as the list calls, but the answer is read as TopUpPost.
     */
    @FormUrlEncoded
    @POST("getRetailerTransaction")
    Call<TopUpPost> getRetailerTransaction(@Field("honeypot") String honeypot, @Field("account_id") String account_id,
                                           @Field("auth_token") String auth_token, @Field("mpin") String mpin,
                                           @Header("Authorization") String token);

    /**
     * Returns a plain ListPost, so ScreenActivity.load can check its status and data directly.
     */
    @FormUrlEncoded
    @POST("getSimChangeList")
    Call<ListPost<SimChangeResult>> getSimChangeList(@Field("honeypot") String honeypot, @Field("account_id") String account_id,
                                                     @Field("auth_token") String auth_token, @Field("mpin") String mpin,
                                                     @Header("Authorization") String token);

    /**
     * A GET whose only input is the Authorization header.
     */
    @GET("getCardImages")
    Call<ListPost<SliderData>> getCardImages(@Header("Authorization") String token);

    /**
     * Identifies the account by account_id alone, without auth_token or mpin.
     */
    @FormUrlEncoded
    @POST("getWalletAmount")
    Call<WalletModel> getWalletAmount(@Field("account_id") String account_id, @Header("Authorization") String token);

    /**
     * Like getWalletAmount, this sends only account_id and the header.
     */
    @FormUrlEncoded
    @POST("getWalletTransactionList")
    Call<TranslistModel> getWalletTransactionList(@Field("account_id") String account_id, @Header("Authorization") String token);

    /**
     * amount and flag are sent as text along with the parent account's id.
     */
    @FormUrlEncoded
    @POST("sentwalletNotifcation")
    Call<WalletNotiModel> sentwalletNotifcation(@Field("honeypot") String honeypot, @Field("account_id") String account_id,
                                                @Field("amount") String amount, @Field("flag") String flag,
                                                @Field("parent_account_id") String parent_account_id,
                                                @Header("Authorization") String token);

    /**
     * Authenticates with an api_key field instead of a header; the answer holds only status and
     * message.
     */
    @FormUrlEncoded
    @POST("check_enrollment")
    Call<CommonPost> check_enrollment(@Field("honeypot") String honeypot, @Field("account_id") String account_id,
                                      @Field("mpin") String mpin, @Field("serial_number") String serial_number,
                                      @Field("auth_token") String auth_token, @Field("api_key") String api_key);
}
