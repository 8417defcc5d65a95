/*
 * Wraps a response whose "data" field is read into a QrCodeData object.
 */
package com.jalderen.securekeygen.api.extendedwarranty;

public class WalletNotiModel {
    private QrCodeData data;

    public QrCodeData getData() {
        return data;
    }
}
