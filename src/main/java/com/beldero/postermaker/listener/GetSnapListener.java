/*
 * Callback that delivers two integer settings and a text string to implementers.
 */
package com.beldero.postermaker.listener;

public interface GetSnapListener {
    void onSnapFilter(int effect, int neon, String txtString);
}
