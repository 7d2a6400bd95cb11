/*
 * Four-argument callback; TextFontAdapter passes null, index, font file and activity.
 */
package com.beldero.postermaker.callback;

public interface OnClickCallback<A, B, C, D> {
    void onClickCallBack(A a, B b, C c, D d);
}
