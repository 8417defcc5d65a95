/*
 * Gson target for one device entry, holding its lock_status text.
 */
package com.jalderen.securekeygen.api.customer;

import java.io.Serializable;

public class DeviceResult implements Serializable {
    private String lock_status;

    public String getLock_status() {
        return lock_status;
    }
}
