package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.callback.OnClickCallback;

import java.util.ArrayList;

/**
 * One row per file of assets/fonts, showing the font's name in that font. A tap hands the file
 * name to the callback as its third argument.
 */
public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.MyViewHolder> {
    Activity activity;
    String[] fontFiles;
    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFontName;

        public MyViewHolder(View view) {
            super(view);
            this.txtFontName = (TextView) view.findViewById(R.id.txtFontName);
        }
    }

    public TextFontAdapter(Activity activity, String[] fontFiles) {
        this.activity = activity;
        this.fontFiles = fontFiles;
    }

    public int getItemCount() {
        return this.fontFiles.length;
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        String fontFile = this.fontFiles[i];
        // The regex removes only the last dot and what follows it: "Roboto.Bold.ttf" shows as
        // "Roboto.Bold", and a name with no dot is shown whole.
        myViewHolder.txtFontName.setText(fontFile.replaceFirst("\\.[^.]*$", ""));
        // A new Typeface is created from the asset on every bind, including each rebind of a
        // recycled row.
        myViewHolder.txtFontName.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + fontFile));
        myViewHolder.txtFontName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TextFontAdapter.this.mSingleCallback.onClickCallBack(null, Integer.valueOf(i), fontFile, TextFontAdapter.this.activity);
            }
        });
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.textfont_item, viewGroup, false));
    }

    /**
     * Raw parameter type, so any OnClickCallback is accepted and assigned unchecked.
     */
    public void setItemClickCallback(OnClickCallback callback) {
        this.mSingleCallback = callback;
    }
}
