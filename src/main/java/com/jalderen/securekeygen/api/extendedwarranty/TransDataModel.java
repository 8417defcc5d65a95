/*
 * One wallet transaction as Gson reads it. Snake_case keys map to camelCase fields through
 * @SerializedName, while created and status keep their own names. Every value, the amount
 * included, stays text, so callers format or parse it themselves.
 */
package com.jalderen.securekeygen.api.extendedwarranty;

import com.google.gson.annotations.SerializedName;

public class TransDataModel {
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("payment_mode")
    private String paymentMode;
    @SerializedName("transaction_number")
    private String transactionNumber;
    private String created;
    private String status;

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getCreated() {
        return created;
    }

    public String getStatus() {
        return status;
    }
}
