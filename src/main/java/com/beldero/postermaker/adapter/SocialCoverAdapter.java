/*
 * Shows one image per entry of logoIds and marks a single selected item by swapping in the image
 * at the same index of Constants.fbcoverSizeSelected. A click stores the position and reports it
 * to mSingleCallback with a null list and an empty string. It then rebinds all rows, so the
 * previous selection shows its normal image again.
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
import com.beldero.postermaker.utils.Constants;

import java.util.ArrayList;

public class SocialCoverAdapter extends RecyclerView.Adapter<SocialCoverAdapter.MyViewHolder> {

    Activity activity;
    /**
     * Starts at 0, so the first item shows as selected before any click.
     */
    public int selectedPosition = 0;
    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;
    int[] logoIds = null;

    public SocialCoverAdapter(int[] drawableList, Activity act) {
        this.logoIds = drawableList;
        this.activity = act;
    }

    @Override
    public int getItemCount() {
        return logoIds.length;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // mSingleCallback has to be set through setItemClickCallback before a click, as it
                // is called without a null check.
                mSingleCallback.onClickCallBack(null, position, "", activity);

                notifyDataSetChanged();
            }
        });

        holder.imgLogo.setImageResource(logoIds[position]);

        // Constants.fbcoverSizeSelected needs an entry for every index of logoIds, or binding the
        // selected row throws ArrayIndexOutOfBoundsException.
        if (selectedPosition == position) {
            holder.imgLogo.setImageResource(Constants.fbcoverSizeSelected[position]);
        } else {
            holder.imgLogo.setImageResource(logoIds[position]);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_cover_item, parent, false));
    }

    public void setItemClickCallback(final OnClickCallback onItemClickCallback) {
        this.mSingleCallback = onItemClickCallback;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgLogo;
        public LinearLayout rootview;

        public MyViewHolder(View view) {
            super(view);
            imgLogo = view.findViewById(R.id.imgLogo);
            rootview = view.findViewById(R.id.rootview);
        }
    }
}
