/*
 * Shows a row of filter previews. Every item draws the same shared bitmap, Constants.filterImage,
 * tinted by one ColorMatrixColorFilter from the array, and the item at selectedPosition shows a
 * selection marker. A tap stores the new position, reports it through mSingleCallback, and rebinds
 * all items so the marker moves. Constants.filterImage and the callback must both be set before
 * the list is shown and tapped.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.utils.Constants;

import java.util.ArrayList;

public class FilterImageAdapter extends RecyclerView.Adapter<FilterImageAdapter.MyViewHolder> {
    Activity activity;
    ColorMatrixColorFilter[] filters;
    /**
     * Starts at 0, so the first filter shows as selected before any tap.
     */
    public int selectedPosition = 0;
    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgLogo;
        public View isSelected;
        public LinearLayout rootview;
        public TextView txtTitle;

        public MyViewHolder(View view) {
            super(view);
            this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            this.imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            this.isSelected = view.findViewById(R.id.isSelected);
            this.rootview = (LinearLayout) view.findViewById(R.id.rootview);
        }
    }

    public FilterImageAdapter(Activity activity, ColorMatrixColorFilter[] filters) {
        this.activity = activity;
        this.filters = filters;
    }

    public int getItemCount() {
        return this.filters.length;
    }

    /**
     * The listener captures this binding's index. The index stays valid because
     * notifyDataSetChanged rebinds every item after each tap.
     */
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        myViewHolder.rootview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FilterImageAdapter.this.selectedPosition = i;
                // The position is passed as the Integer argument; the list and string arguments
                // carry nothing here.
                FilterImageAdapter.this.mSingleCallback.onClickCallBack(null, Integer.valueOf(FilterImageAdapter.this.selectedPosition), "", FilterImageAdapter.this.activity);
                FilterImageAdapter.this.notifyDataSetChanged();
            }
        });
        // Every item shows the same bitmap, so only the color filter below tells the previews
        // apart.
        myViewHolder.imgLogo.setImageBitmap(Constants.filterImage);
        myViewHolder.imgLogo.setColorFilter(this.filters[i]);
        // For example, if selectedPosition is 2, only item 2 shows its marker and all others hide
        // theirs with GONE.
        myViewHolder.isSelected.setVisibility(this.selectedPosition == i ? View.VISIBLE : View.GONE);
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_item, viewGroup, false));
    }

    /**
     * Raw type, so any OnClickCallback is accepted and stored in the typed field unchecked.
     */
    public void setItemClickCallback(OnClickCallback callback) {
        this.mSingleCallback = callback;
    }
}
