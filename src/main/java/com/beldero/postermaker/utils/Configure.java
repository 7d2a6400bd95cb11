package com.beldero.postermaker.utils;

import android.content.Context;

import com.beldero.postermaker.R;

import java.io.File;

public class Configure {

    /**
     * The app's folder in the cache, the same one BaseActivity.makeDir creates.
     */
    public static File GetFileDir(Context context) {
        return new File(context.getCacheDir(), context.getString(R.string.app_name));
    }
}
