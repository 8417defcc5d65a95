package com.jalderen.securekeygen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.Adapter.NotificationAdapter;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.db.DatabaseClient;
import com.jalderen.securekeygen.db.notification.Notification;
import com.jalderen.securekeygen.util.CommonUtil;

import java.util.ArrayList;

/**
 * Lists the notifications stored on the device, newest first.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        new CommonUtil().FLAG_SECURE(getWindow());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.AppNotification));

        RecyclerView NotificationRV = findViewById(R.id.NotificationRV);
        TextView NoNotificationList = findViewById(R.id.NoNotificationList);
        ArrayList<Notification> notifications = new ArrayList<>(DatabaseClient.getInstance(this)
                .getAppDatabase().notificationDAO().getAllNotifications());
        if (notifications.isEmpty()) {
            NotificationRV.setVisibility(View.GONE);
            NoNotificationList.setVisibility(View.VISIBLE);
        } else {
            NotificationRV.setLayoutManager(new LinearLayoutManager(this));
            NotificationRV.setAdapter(new NotificationAdapter(this, notifications));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
