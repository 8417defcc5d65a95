package com.jalderen.securekeygen.api;

/**
 * The PostService for the enrolment check, on the same server setting as RetrofitClient.
 */
public class RetrofitClient5 {

    public static PostService getPostService() {
        return RetrofitClient.getPostService();
    }
}
