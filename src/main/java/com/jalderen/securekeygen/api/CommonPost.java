/*
 * Fields every answer carries; ScreenActivity.load takes a response of success, in any case, as
 * success.
 */
package com.jalderen.securekeygen.api;

public class CommonPost {
    private String response;
    private String message;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
