/*
 * Shows a grid of image files from an album. Each row's ImageView is filled by Glide from
 * Image.path and sized to the square edge given through setLayoutParams. getItem returns the
 * position rather than the Image, so selection code reads its own list by index. Call
 * setLayoutParams before rows are drawn, because the size stays 0 until then.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.beldero.postermaker.R;
import com.beldero.postermaker.model.Image;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DialogAlbumImageAdapter extends BaseAdapter
{
    private static final int FADE_DURATION = 1000;
    /**
     * Static, so every instance shares one inflater, and each construction replaces it with the
     * newest activity's inflater.
     */
    private static LayoutInflater inflater;
    Activity activity;
    ArrayList<Image> images;
    protected int imageSize;

    /**
     * Takes the inflater from the activity's system services and keeps a reference to the caller's
     * image list.
     */
    public DialogAlbumImageAdapter(Activity activity, ArrayList<Image> images)
    {
        this.images = images;
        this.activity = activity;
        inflater =  (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DialogAlbumImageAdapter(FragmentActivity activity, ArrayList<Image> images) {
        this.images = images;
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    public int getCount()
    {
        return this.images.size();
    }

    /**
     * Returns the boxed position, not the Image.
     */
    public Object getItem(int position)
    {
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Inflates image_grid_row for each call and reads images.get(position), so position must be
     * below getCount().
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.image_grid_row, null);
        holder.image = (ImageView) rowView.findViewById(R.id.image_view_image_select);
        // Loads from the file path with an ic_picture placeholder, center-cropped to fill the
        // square.
        Glide.with(this.activity).load(this.images.get(position).path).placeholder(R.drawable.ic_picture).centerCrop().into(holder.image);
        holder.image.getLayoutParams().width = this.imageSize;
        holder.image.getLayoutParams().height = this.imageSize;
        return rowView;
    }

    public class Holder
    {
        ImageView image;

        public Holder()
        {

        }
    }

    /**
     * Sets the square edge in pixels for rows built after this call.
     */
    public void setLayoutParams(int size)
    {
        this.imageSize = size;
    }
}
