/*
 * Base class for the app's fragments. In onCreate it loads one bold font from assets and a
 * Preferenc store for subclasses to use. It also provides a recursive helper that applies that
 * font across a view tree, and a static helper that hides the soft keyboard. onCreate must run
 * before setMyFontNormal or setNormalFont, because both read the font it loads.
 */
package com.beldero.postermaker.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldero.postermaker.utils.Preferenc;

public class BaseFragment extends Fragment {

    public Typeface typefaceNormal;
    public Preferenc preferenc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typefaceNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        preferenc = new Preferenc(getActivity());
    }


    /**
     * Walks the view tree depth-first, recursing into each ViewGroup. Button and EditText both
     * extend TextView, so the TextView branch also handles buttons and edit fields.
     */
    public void setMyFontNormal(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typefaceNormal);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(typefaceNormal);
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(typefaceNormal);
            }
        }
    }
    /**
     * Returns null if called before onCreate has loaded the font.
     */
    public Typeface setNormalFont() {
        return typefaceNormal;

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
