/*
 * Holds the delete button and poster image views of one row.
 */
package com.beldero.postermaker.adapter;

import android.widget.ImageView;

class ViewHolder {
    ImageView deleteButton;
    ImageView posterImage;
}
