/*
 * Shows a grid of albums. Each row has the album's folder name in a bold font bundled in the
 * assets and its cover thumbnail, which Glide loads into a square image. The adapter keeps the
 * list reference it was given, so rows reflect that list's contents whenever the grid asks for
 * them. Call setLayoutParams before rows are drawn, because getView sizes every image to imageSize
 * and the field stays 0 until it is set.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beldero.postermaker.R;
import com.beldero.postermaker.model.DialogAlbum;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AlbumDialogAdapter extends BaseAdapter
{
    private static final int FADE_DURATION = 1000;
    /** The inflater of this adapter's own activity. */
    private LayoutInflater inflater = null;
    Activity activity;
    ArrayList<DialogAlbum> albums;
    protected int imageSize;
    private Typeface typeface;

    /**
     * Takes the layout inflater from the activity's system services so that getView can inflate
     * rows without a context argument.
     */
    public AlbumDialogAdapter(Activity activity, ArrayList<DialogAlbum> albumList)
    {
        this.albums = albumList;
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does the same work as the Activity constructor, for callers that hold a FragmentActivity.
     */
    public AlbumDialogAdapter(FragmentActivity activity, ArrayList<DialogAlbum> albumArrayList) {
        this.albums = albumArrayList;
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
        return this.albums.size();
    }

    /**
     * Returns the boxed position, not the DialogAlbum, so callers must look the album up in their
     * own list by index.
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
     * Builds each row by inflating album_grid_row afresh and reading albums.get(position), so
     * position must be below getCount().
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = new Holder();
        this.typeface= Typeface.createFromAsset(this.activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        View rowView = inflater.inflate(R.layout.album_grid_row, null);
        holder.name = (TextView) rowView.findViewById(R.id.text_view_album_name);
        holder.image = (ImageView) rowView.findViewById(R.id.image_view_album_image);
        holder.name.setText(this.albums.get(position).foldername);
        holder.name.setTypeface(this.typeface);

        // The ic_picture placeholder shows until coverThumb loads, and centerCrop fills the square
        // without distorting it.
        Glide.with(this.activity).load(this.albums.get(position).coverThumb).placeholder(R.drawable.ic_picture).centerCrop().into(holder.image);
        holder.image.getLayoutParams().width = this.imageSize;
        holder.image.getLayoutParams().height = this.imageSize;
        return rowView;
    }

    public class Holder
    {
        ImageView image;
        TextView name;

        public Holder()
        {

        }
    }


    /**
     * Stores the square edge used by getView, so only rows built after this call use the new size.
     */
    public void setLayoutParams(int size)
    {
        this.imageSize = size;
    }
}
