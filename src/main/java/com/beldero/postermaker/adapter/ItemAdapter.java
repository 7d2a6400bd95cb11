package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.beldero.postermaker.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * Layer list of the editor: one draggable row per (key, layer view) pair. It works on the list
 * instance passed in, so a drag reorders the caller's list.
 */
public class ItemAdapter extends DragItemAdapter<Pair<Long, View>, ItemAdapter.ViewHolder> {

    Activity activity;
    private int layoutId;
    private int grabHandleId;
    private boolean dragOnLongPress;

    public ItemAdapter(Activity activity, ArrayList<Pair<Long, View>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A picture of the layer as drawn on the poster, so a text layer shows its text.
        View layer = mItemList.get(position).second;
        Bitmap preview = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(preview));
        holder.layerImage.setImageBitmap(preview);
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        ImageView layerImage;

        ViewHolder(View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            layerImage = (ImageView) itemView.findViewById(R.id.imgLayer);
        }
    }
}
