/*
 * An ImageView with no behaviour of its own beyond the inflating constructor.
 */
package com.beldero.postermaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
