/*
 * Room queries on the Notification table, keyed by its generated id; DatabaseClient allows them on
 * the main thread.
 */
package com.jalderen.securekeygen.db.notification;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDAO {

    /**
     * Newest first, because autoGenerate gives later rows higher ids.
     */
    @Query("SELECT * FROM Notification ORDER BY id DESC")
    List<Notification> getAllNotifications();

    /**
     * An id that matches no row changes nothing.
     */
    @Query("UPDATE Notification SET read = :read WHERE id = :id")
    void updateNotification(boolean read, int id);

    /**
     * Deleting an unknown id is a no-op.
     */
    @Query("DELETE FROM Notification WHERE id = :id")
    void deleteNotificationByID(int id);
}
