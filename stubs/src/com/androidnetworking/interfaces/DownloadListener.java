/*
 * Stand-in for DownloadListener of Fast Android Networking (com.amitshekhar.android:android-networking),
 * which no reachable registry serves.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
