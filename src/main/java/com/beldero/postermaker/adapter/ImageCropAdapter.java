/*
 * Shows a row of crop shape choices. Each item shows its crop icon while it is the selected one
 * and its normal icon otherwise. A tap stores the position, reports it through mSingleCallback,
 * and rebinds all items so the highlight moves. The selection starts at 0 and the callback must be
 * set before the first tap.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.callback.OnClickCallback;

import java.util.ArrayList;

public class ImageCropAdapter extends RecyclerView.Adapter<ImageCropAdapter.MyViewHolder> {
    Activity activity;
    /**
     * Starts at 0, so the first choice shows its selected icon before any tap.
     */
    public int selectedPosition = 0;
    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;
    int[] normalIcons;
    /**
     * Indexed by position like normalIcons, so it must be at least as long.
     */
    int[] selectedIcons;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgLogo;
        public LinearLayout rootview;

        public MyViewHolder(View view) {
            super(view);
            this.imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            this.rootview = (LinearLayout) view.findViewById(R.id.rootview);
        }
    }

    /**
     * The first array sets the item count and the unselected icons; cropicons supplies the icon
     * for the selected item.
     */
    public ImageCropAdapter(int[] icons, int[] cropicons, Activity activity) {
        this.normalIcons = icons;
        this.selectedIcons = cropicons;
        this.activity = activity;
    }

    public int getItemCount() {
        return this.normalIcons.length;
    }

    /**
     * The listener captures this item's index and reports it as the Integer argument; the list and
     * string arguments carry nothing here.
     */
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        myViewHolder.rootview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageCropAdapter.this.selectedPosition = i;
                ImageCropAdapter.this.mSingleCallback.onClickCallBack(null, Integer.valueOf(ImageCropAdapter.this.selectedPosition), "", ImageCropAdapter.this.activity);
                ImageCropAdapter.this.notifyDataSetChanged();
            }
        });
        // Only the item matching selectedPosition reads selectedIcons. For example, with
        // selectedPosition 0, item 0 shows cropicons[0].
        if (this.selectedPosition == i) {
            myViewHolder.imgLogo.setImageResource(this.selectedIcons[i]);
        } else {
            myViewHolder.imgLogo.setImageResource(this.normalIcons[i]);
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crop_item, viewGroup, false));
    }

    public void setItemClickCallback(OnClickCallback callback) {
        this.mSingleCallback = callback;
    }
}
