/*
 * Lists built-in templates in a RecyclerView as cards, each showing a drawable resource found by
 * name. A tap on a card passes the row position to the callback registered with
 * setItemClickCallback. That callback must be set before any card is tapped.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.model.TemplateInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PosterAdapter extends RecyclerView.Adapter <PosterAdapter.MyViewHolder>{

    String label;
    ArrayList<TemplateInfo> templates;
    Activity activity;
    /**
     * Called as (null, position, "null", activity) for every tap.
     */
    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;

    public PosterAdapter(ArrayList<TemplateInfo> templates, String label, Activity activity) {
        super();
        this.label = label;
        this.templates = templates;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is the literal text "null", not a null reference.
                mSingleCallback.onClickCallBack(null, position, "null", activity);
            }
        });
        // THUMB_URI holds a drawable resource name here, not a URI; getIdentifier returns 0 when
        // no drawable of that name exists in the app package.
        Glide.with(activity).load(Integer.valueOf(activity.getResources().getIdentifier(templates.get(position).getTHUMB_URI(), "drawable", activity.getPackageName())))
                .thumbnail(0.10f)
                .dontAnimate()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.imageView);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, but leaves attachToRoot false because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_listrow, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CardView card;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            card = (CardView) view.findViewById(R.id.header);
        }
    }

    /**
     * Takes the raw OnClickCallback type, so the generic argument types are not checked when it is
     * assigned.
     */
    public void setItemClickCallback(final OnClickCallback mSingleCallback){
        this.mSingleCallback = mSingleCallback;
    }
}
