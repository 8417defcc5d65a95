/*
 * Fixes ListPost's item type to OTPData, whose single field, otp, is read as a String.
 */
package com.jalderen.securekeygen.api.login;

import com.jalderen.securekeygen.api.ListPost;

public class OTPPost extends ListPost<OTPPost.OTPData> {

    public static class OTPData {
        private String otp;

        public String getOtp() {
            return otp;
        }
    }
}
