/*
 * Gson fills each field from the JSON key of the same name, since none has @SerializedName, and
 * leaves a field null when its key is absent. Serializable lets the whole record, with its
 * DeviceResult list, go into an Intent extra. DeviceResult is also Serializable, so the nested
 * list serializes too. selected starts false unless the JSON carries a selected key.
 */
package com.jalderen.securekeygen.api.customer;

import java.io.Serializable;
import java.util.List;

/**
 * One customer record, as the server lists it. It travels in an Intent, and the lock/unlock list
 * keeps its selection on it.
 */
public class CustomerResult implements Serializable {
    private String id;
    private String fullname;
    private String email;
    private String mobile;
    private String imei_slot;
    private String imei_slot2;
    private String password;
    private String created_date;
    private String registration_no;
    private String status;
    private String app_type;
    private String serial_number;
    private String deleted_date;
    private String invoice_attachment;
    private String apple_email;
    private String signature_pic;
    private String product_price;
    private String aadhaar_pic;
    /**
     * This customer's device entries, each with a lock status; null when the answer has no data
     * key.
     */
    private List<DeviceResult> data;
    /**
     * Not set by the list endpoints' answers in the code here; it holds the lock/unlock screen's
     * checkbox state on the record itself.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImei_slot() {
        return imei_slot;
    }

    public String getImei_slot2() {
        return imei_slot2;
    }

    public String getPassword() {
        return password;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getRegistration_no() {
        return registration_no;
    }

    public String getStatus() {
        return status;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getDeleted_date() {
        return deleted_date;
    }

    public String getInvoice_attachment() {
        return invoice_attachment;
    }

    public String getApple_email() {
        return apple_email;
    }

    public String getSignature_pic() {
        return signature_pic;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getAadhaar_pic() {
        return aadhaar_pic;
    }

    public List<DeviceResult> getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter in the class; every other field changes only when Gson reads a new answer.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
