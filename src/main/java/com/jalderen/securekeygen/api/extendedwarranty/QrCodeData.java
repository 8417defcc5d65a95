/*
 * Gson target for a qr_code string; the empty constructor gives Gson a plain way to build it.
 */
package com.jalderen.securekeygen.api.extendedwarranty;

import com.google.gson.annotations.SerializedName;

public class QrCodeData {
    @SerializedName("qr_code")
    private String qrCode;

    public QrCodeData() {
    }

    public String getQrCode() {
        return qrCode;
    }
}
