/*
 * Room database, at schema version 1, whose only table is Notification. DatabaseClient builds the
 * one instance, and callers reach the table through notificationDAO().
 */
package com.jalderen.securekeygen.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.jalderen.securekeygen.db.notification.Notification;
import com.jalderen.securekeygen.db.notification.NotificationDAO;

/**
 * exportSchema = false means Room writes no schema file for this version.
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract NotificationDAO notificationDAO();
}
