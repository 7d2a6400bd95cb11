/*
 * Shows a row of image editing controls. Each item shows its selected icon when it matches
 * selectedPosition and its normal icon otherwise, and is shown or hidden by its entry in
 * visibleFlags. A tap records the position, reports it through mSingleCallback, and rebinds every
 * item so that only the new choice shows its selected icon. The initial selection comes from the
 * constructor.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.callback.OnClickCallback;

import java.util.ArrayList;

public class ImageControlAdapter extends RecyclerView.Adapter<ImageControlAdapter.MyViewHolder> {
    Activity activity;
    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;
    int[] normalIcons;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgLogo;
        public LinearLayout rootview;
        public TextView txtTitle;

        public MyViewHolder(View view) {
            super(view);
            this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            this.imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            this.rootview = (LinearLayout) view.findViewById(R.id.rootview);
        }
    }

    /**
     * icons fills normalIcons. selectedIcons and isVisible must be at least as long as icons, which
     * sets the count.
     */
    public ImageControlAdapter(Activity activity, int[] icons, int[] selectedIcons, Boolean[] isVisible, int selectedPosition) {
        // The icons array sets both the item count and the unselected image of each item.
        this.normalIcons = icons;
        this.selectedIcons = selectedIcons;
        this.activity = activity;
        this.visibleFlags = isVisible;
        this.selectedPosition = selectedPosition;
    }

    public int getItemCount() {
        return this.normalIcons.length;
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        // A hidden item is collapsed with GONE but keeps its position, so positions reported to
        // the callback always match the array indexes.
        myViewHolder.rootview.setVisibility(this.visibleFlags[i].booleanValue() ? View.VISIBLE : View.GONE);
        // For example, with selectedPosition 1, item 1 shows selectedIcons[1] and every other item
        // shows its normal icon.
        if (this.selectedPosition == i) {
            myViewHolder.imgLogo.setImageResource(this.selectedIcons[i]);
        } else {
            myViewHolder.imgLogo.setImageResource(this.normalIcons[i]);
        }
        myViewHolder.rootview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Because of notifyDataSetChanged, the old selection redraws with its normal icon.
                // mSingleCallback must already be set, since it is called without a null check.
                ImageControlAdapter.this.selectedPosition = i;
                ImageControlAdapter.this.mSingleCallback.onClickCallBack(null, Integer.valueOf(ImageControlAdapter.this.selectedPosition), "", ImageControlAdapter.this.activity);
                ImageControlAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_control_item, viewGroup, false));
    }

    /**
     * Raw type, so any OnClickCallback is stored in the typed field unchecked.
     */
    public void setItemClickCallback(OnClickCallback callback) {
        this.mSingleCallback = callback;
    }

    /**
     * Parallel to normalIcons and indexed by position. It is read only for the selected item.
     */
    int[] selectedIcons;
     /**
      * Parallel to normalIcons, and each entry must be non-null because onBindViewHolder unboxes
      * it.
      */
     Boolean[] visibleFlags;
    /**
     * Set by the constructor and replaced on each tap.
     */
    int selectedPosition;
}
