package com.jalderen.securekeygen.api.customer;

import com.jalderen.securekeygen.api.ListPost;

/**
 * One page of customers; page_no is the next page, or empty after the last.
 */
public class CustomerPost extends ListPost<CustomerResult> {
    private String page_no;

    public String getPage_no() {
        return page_no;
    }
}
