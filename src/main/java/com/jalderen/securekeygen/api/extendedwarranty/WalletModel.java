/*
 * Holds a wallet response: the "data" object carries the amount under the JSON key "wallet_amt",
 * kept as a String with no parsing.
 */
package com.jalderen.securekeygen.api.extendedwarranty;

import com.google.gson.annotations.SerializedName;

public class WalletModel {
    /**
     * Filled by deserialisation, since the class has no setter or constructor for it.
     */
    private WalletData data;

    public WalletData getData() {
        return data;
    }

    public static class WalletData {
        @SerializedName("wallet_amt")
        private String walletAmt;

        public String getWalletAmt() {
            return walletAmt;
        }
    }
}
