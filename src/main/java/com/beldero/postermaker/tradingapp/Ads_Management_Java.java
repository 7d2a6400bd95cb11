/*
 * Static helper for ad and sticker code that needs no instance, holding shared mutable state and
 * utility methods. Of its methods, only isConnected and getRandomNumber compute anything: one
 * queries the system connectivity service, the other returns a bounded random index.
 */
package com.beldero.postermaker.tradingapp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import java.util.Random;

public class Ads_Management_Java {

    public static final String TAG = "Ads_Management";
    /**
     * These static fields are shared across the whole process, so a value set from one activity is
     * seen by every other caller until it is overwritten.
     */
    public static String StickerType;
    public static String Stickerpath;
    public static int pos;
    public static Activity stickerActivity;
    public static String type;


    public static void loadGoogleNativeAds(Activity activity, FrameLayout source, int pos) {
    }

    public static void loadGoogleFullScreenAds(Activity activity) {
    }

    public static void loadGoogleVideoAds(final Activity activity) {
    }

    public static void showGoogleBannerAds(Activity activity) {
    }

    public static void showGoogleLargeBannerAds(Activity activity) {
    }

    public static void showGoogleRectengleBannerAds(Activity activity) {
    }

    public static void showRewardedAds(Activity activity) {
    }

    public static void showFullscreen(Activity activity) {
    }


    /**
     * Returns true only when an active network exists and reports itself connected, and false when
     * getActiveNetworkInfo returns null, such as with no network at all.
     */
    public static boolean isConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

    }

    /**
     * Returns a value from 0 to max minus 1, so max 3 gives 0, 1 or 2. Random.nextInt throws
     * IllegalArgumentException when max is zero or negative, and each call builds a fresh Random.
     */
    public static int getRandomNumber(int max) {
        return (new Random()).nextInt(max);
    }

}
