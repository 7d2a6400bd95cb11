package com.beldero.postermaker;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it loads and shows no ad, so the
 * screens that call it run without one.
 */
public class AdAdmob {

    public AdAdmob(Activity activity) {
    }

    public void BannerAd(RelativeLayout container, Activity activity) {
    }

    public void FullscreenAd(Activity activity) {
    }
}
