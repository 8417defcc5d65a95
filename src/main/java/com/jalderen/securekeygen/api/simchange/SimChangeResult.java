/*
 * Read-only record of one SIM change entry. The fields have no annotations, so JSON keys must
 * match the field names exactly, including created_date.
 */
package com.jalderen.securekeygen.api.simchange;

public class SimChangeResult {
    private String fullname;
    private String description;
    private String created_date;

    public String getFullname() {
        return fullname;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_date() {
        return created_date;
    }
}
