/*
 * Single no-argument callback; implementers decide what ongetSticker triggers.
 */
package com.beldero.postermaker.listener;

public interface OnSetImageSticker {

    void ongetSticker();
}
