/*
 * Keeps the process-wide Application object in a static field, set in onCreate, and initializes
 * the AndroidNetworking library with the application context when the process starts.
 */
package com.beldero.postermaker;

import android.app.Application;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /**
     * Null until onCreate runs; getInstance returns this field and never creates an instance
     * itself.
     */
    private static MyApplication mInstance;

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AndroidNetworking.initialize(getApplicationContext());
        Log.e(TAG, "onCreate: ");
    }
}
