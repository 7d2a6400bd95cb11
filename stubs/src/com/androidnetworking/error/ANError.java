/*
 * Stand-in for ANError of Fast Android Networking (com.amitshekhar.android:android-networking), which no
 * reachable registry serves: a failed download, with a readable detail.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String errorDetail, Throwable cause) {
        super(errorDetail, cause);
    }

    public String getErrorDetail() {
        return getMessage();
    }
}
