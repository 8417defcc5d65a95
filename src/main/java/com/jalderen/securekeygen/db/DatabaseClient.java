package com.jalderen.securekeygen.db;

import android.content.Context;

import androidx.room.Room;

/**
 * Hands out the one AppDatabase. Main-thread queries are allowed, as the notification list binds
 * and deletes on the main thread.
 */
public class DatabaseClient {

    private static DatabaseClient instance;
    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "SecureKeyGen")
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseClient(context);
        }
        return instance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
