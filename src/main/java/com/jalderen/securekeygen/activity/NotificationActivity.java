/*
 * Reads every stored notification through DatabaseClient's DAO, synchronously during onCreate.
 * With none, it hides the list and shows the empty-state view. Otherwise it attaches a layout
 * manager and a NotificationAdapter.
 */
package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.Adapter.NotificationAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.db.DatabaseClient;
import com.jalderen.securekeygen.db.notification.Notification;

import java.util.ArrayList;

/**
 * Lists the notifications stored on the device, newest first.
 */
public class NotificationActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_notification, R.string.AppNotification);
        RecyclerView NotificationRV = findViewById(R.id.NotificationRV);
        // Copied into a new ArrayList, the type NotificationAdapter takes; the query runs on the
        // calling thread.
        ArrayList<Notification> notifications = new ArrayList<>(DatabaseClient.getInstance(this)
                .getAppDatabase().notificationDAO().getAllNotifications());
        // On an empty result no layout manager or adapter is ever set.
        if (notifications.isEmpty()) {
            NotificationRV.setVisibility(View.GONE);
            findViewById(R.id.NoNotificationList).setVisibility(View.VISIBLE);
        } else {
            NotificationRV.setLayoutManager(new LinearLayoutManager(this));
            NotificationRV.setAdapter(new NotificationAdapter(this, notifications));
        }
    }
}
