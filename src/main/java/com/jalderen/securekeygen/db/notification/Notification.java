/*
 * Room entity for a stored notification. Rows are listed and changed through NotificationDAO by
 * id. The object itself is immutable after construction, so marking one as read is done with
 * updateNotification rather than on the object.
 */
package com.jalderen.securekeygen.db.notification;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A notification kept on the device; read is set once it has been shown.
 */
@Entity
public class Notification {
    /**
     * Left public and non-final so Room can set it; with autoGenerate, a row inserted with id 0
     * receives the next free id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    private final String title;
    private final String body;
    private final String date;
    private final boolean read;

    /**
     * The parameter names match the field names, which lets Room build each row through this
     * constructor.
     */
    public Notification(String title, String body, String date, boolean read) {
        this.title = title;
        this.body = body;
        this.date = date;
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }
}
