/*
 * Keeps one shared database object per process, stored in a file named "InAppBilling", and hands
 * out its BillingDao. getInstance builds it at most once, from the application context rather than
 * whatever context the caller passed.
 */
package com.norrinia.conversation.billing.room.database;

import android.content.Context;
import android.util.Log;

import androidx.room.h;
import androidx.room.i;

import common.billing.app.data.room.dao.BillingDao;

public abstract class AppRoomDatabase extends i {
    private static final String TAG = "AppRoomDatabase";
    private static final Object lock = new Object();
    private static volatile AppRoomDatabase instance;

    public abstract BillingDao billingDao();

    public static AppRoomDatabase getInstance(Context context) {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops a thread that waited on the lock from building another instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    Log.d(TAG, "Creating new database instance");
                    instance = (AppRoomDatabase) h.a(context.getApplicationContext(), AppRoomDatabase.class, "InAppBilling").a();
                }
            }
        }
        Log.d(TAG, "Getting the database instance");
        return instance;
    }
}
