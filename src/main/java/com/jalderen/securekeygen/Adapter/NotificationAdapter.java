/*
 * Lists stored notifications, each with a title, body, date and a delete button, using the
 * database handle from DatabaseClient. Binding a row also writes to the database: every bind calls
 * updateNotification(true, id) for that row. Deleting removes the record by id from the database,
 * shows a toast, then removes the item from the in-memory list and redraws every row.
 */
package com.jalderen.securekeygen.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.db.AppDatabase;
import com.jalderen.securekeygen.db.DatabaseClient;
import com.jalderen.securekeygen.db.notification.Notification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private ArrayList<Notification> notifications;
    private Activity activity;
    /**
     * The database handle is fetched in the constructor so that onBindViewHolder can reach the DAO
     * on its first bind.
     */
    private AppDatabase db;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView NotificationTitle, NotificationBody, NotificationDate;
        private CircleImageView DeleteNotification;

        public MyViewHolder(View v) {
            super(v);
            NotificationTitle = v.findViewById(R.id.NotificationTitle);
            NotificationBody = v.findViewById(R.id.NotificationBody);
            NotificationDate = v.findViewById(R.id.NotificationDate);
            DeleteNotification = v.findViewById(R.id.DeleteNotification);
        }
    }

    public NotificationAdapter(Activity activity, ArrayList<Notification> notifications) {
        this.activity = activity;
        this.notifications = notifications;
        this.db = DatabaseClient.getInstance(activity).getAppDatabase();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.NotificationTitle.setText(notifications.get(position).getTitle());
        holder.NotificationBody.setText(notifications.get(position).getBody());
        holder.NotificationDate.setText(notifications.get(position).getDate());

        // The database record is deleted first and the list entry second. notifyDataSetChanged
        // then rebinds every row, so the following items shift up and pick up fresh positions in
        // their click handlers.
        holder.DeleteNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = DatabaseClient.getInstance(activity).getAppDatabase();
                db.notificationDAO().deleteNotificationByID(notifications.get(position).id);
                Toast.makeText(activity, activity.getString(R.string.NotificationDeleted), Toast.LENGTH_LONG).show();
                notifications.remove(position);
                notifyDataSetChanged();
            }
        });

        // This runs on every bind, including rebinds after scrolling or after a delete. So each
        // notification whose row is shown gets updateNotification(true, id), possibly more than
        // once.
        db.notificationDAO().updateNotification(true, notifications.get(position).id);

    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

}
