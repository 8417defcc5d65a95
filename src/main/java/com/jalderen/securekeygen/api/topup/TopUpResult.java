/*
 * Read-only record of one top-up transaction as the server sends it. Every value, including dates
 * and point amounts, stays a String, so any number or date handling happens in the code that reads
 * these getters. Because there are no annotations, field names such as transfer_pointsDr and
 * transfer_pointsCr must match the JSON keys exactly.
 */
package com.jalderen.securekeygen.api.topup;

public class TopUpResult {
    private String product_type;
    private String transaction_number;
    private String transfer_from;
    private String transfer_to;
    private String transaction_date;
    private String transfer_pointsDr;
    private String transfer_pointsCr;

    public String getProduct_type() {
        return product_type;
    }

    public String getTransaction_number() {
        return transaction_number;
    }

    public String getTransfer_from() {
        return transfer_from;
    }

    public String getTransfer_to() {
        return transfer_to;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getTransfer_pointsDr() {
        return transfer_pointsDr;
    }

    public String getTransfer_pointsCr() {
        return transfer_pointsCr;
    }
}
