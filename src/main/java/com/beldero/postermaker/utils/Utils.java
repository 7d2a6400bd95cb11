package com.beldero.postermaker.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Utils {

    /**
     * Sets the app font (fonts/TitilliumWeb-Bold.ttf) on every TextView under root, Buttons and
     * EditTexts included.
     */
    public static void setMyFontNormal(ViewGroup root, Activity activity) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) view, activity);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }
}
