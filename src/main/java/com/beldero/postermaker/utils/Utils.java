package com.beldero.postermaker.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.beldero.postermaker.activity.BaseActivity;

public class Utils {

    /**
     * Sets the app font on every TextView under root, Buttons and EditTexts included, as the
     * screen's own setMyFontNormal does; the activity is one of the app's screens.
     */
    public static void setMyFontNormal(ViewGroup root, Activity activity) {
        ((BaseActivity) activity).setMyFontNormal(root);
    }
}
