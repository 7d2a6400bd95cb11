/*
 * Backs a RecyclerView of stickers for one category. Positions below drawableIds.length show
 * bundled drawables, and later positions show fileNames entries, loaded with Glide from
 * <sdcardPath>/sticker/<categoryName>/ when present or from a remote URL otherwise. Binding
 * position 0 reloads, from DatabaseHandler, the downloaded positions that row clicks check before
 * reporting a Boolean, the position and a path to mSingleCallback. The download button saves a
 * missing file through DownoloadSticker, whose listener rebinds all rows so the row switches to
 * the local copy. setItemClickCallback must be called before a row is clicked.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.beldero.postermaker.R;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.network.ConnectivityReceiver;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private static final String TAG = "StickerAdapter";
    Activity activity;
    public Preferenc preferenc;
    /**
     * True while no download started by this adapter is running. The download button clears it and
     * DownoloadSticker's listener restores it on completion or error, so only one download runs at
     * a time.
     */
    public boolean isDownloadProgress = true;
    int[] drawableIds;
    List<String> fileNames;
    int layoutParams = 0;
    boolean smallViewEnabled = false;
    /**
     * Holds the values from column 2 of the database rows for categoryName. It is refilled only
     * when position 0 binds, so it reflects the database as of that bind.
     */
    public ArrayList<Integer> downloadedSticker;
    public String categoryName;
    int itemCount;
    public int category;

    public OnClickCallback<Boolean, Integer, String, Activity> mSingleCallback;


    /**
     * With 8 drawables and 4 file names there are 12 rows; with null fileNames only the 8
     * drawables count, so no position reaches fileNames.
     */
    public StickerAdapter(Activity activity, int[] drawableIds, List<String> fileNames, String categoryName,int category) {
        this.activity = activity;
        this.fileNames = fileNames;
        this.category = category;
        this.drawableIds = drawableIds;
        this.categoryName = categoryName;
        preferenc = new Preferenc(activity);
        downloadedSticker = new ArrayList<>();
        if (fileNames!=null)
        itemCount = fileNames.size() + drawableIds.length;
        else
            itemCount = drawableIds.length;

        Log.e(TAG, "StickerAdapter: category "+category +"  categoryName: "+categoryName );

    }

    /**
     * Downloads asynchronously into mFolderName/mfileName; either outcome resets the flag and
     * rebinds all rows, so file.exists() is checked again.
     */
    public void DownoloadSticker(final String downloadURL, final String mFolderName, final String mfileName) {
        AndroidNetworking.download(downloadURL, mFolderName, mfileName).
                build().
                startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        isDownloadProgress = true;
                        notifyDataSetChanged();
                        Log.e(TAG, "onDownloadComplete: ");
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Restoring the flag on failure keeps the download button usable; without
                        // it every later click would only show "Please wait..".
                        isDownloadProgress = true;
                        Log.e(TAG, "onError: ");
                        notifyDataSetChanged();
                        Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the position it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The query runs only when the first row binds, not on every bind.
        if (position == 0) {
            downloadedSticker.clear();
            DatabaseHandler db = new DatabaseHandler(activity);
            Cursor cursor = db.getDownloadedSticker(categoryName);
            if (cursor != null && cursor.getCount() > 0)

                if (cursor.moveToFirst()) {
                    do {
                        downloadedSticker.add(cursor.getInt(2));
                        Log.d(TAG, "onBindViewHolder: pos---->" + cursor.getInt(cursor.getColumnIndex("pos")));
                    } while (cursor.moveToNext());
                }
            cursor.close();
            db.close();
        }
        // Hidden on each bind, including the rebind after a download ends, which clears the
        // spinner the download button showed.
        holder.progressBar.setVisibility(View.INVISIBLE);
        RequestBuilder<Drawable> requestBuilder = null;
        // A position indexes drawableIds directly, or else fileNames at position -
        // drawableIds.length; with 8 drawables, position 9 shows fileNames.get(1).
        if (position < drawableIds.length) {
            holder.downloadButton.setVisibility(View.GONE);
            requestBuilder = Glide.with(activity).load(drawableIds[position]);
        } else {
            String imageUrl = Constants.stickerHalfURL + categoryName + File.separatorChar + fileNames.get(position - drawableIds.length);
            // The same path the download button saves to, so after a download this check finds the
            // file and hides the button.
            File file = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "sticker" + File.separatorChar + categoryName + File.separatorChar + fileNames.get(position - drawableIds.length));
            if (file.exists()) {
                holder.downloadButton.setVisibility(View.GONE);
                requestBuilder = Glide.with(activity).load(file.getPath());


            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                requestBuilder = Glide.with(activity).load(imageUrl);

            }

        }

        // The shared options are applied once to whichever source was chosen, so bundled drawables
        // also get the no_image placeholder.
        requestBuilder.thumbnail(0.1f)
                .dontAnimate()
                .fitCenter()
                .placeholder(R.drawable.no_image).error(R.drawable.no_image)
                .into(holder.itemImage);



        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bundled drawables report false with an empty path. Downloadable items report the
                // local path, but under isUnlockSticker only once the file exists.
                if (position < drawableIds.length) {
                    mSingleCallback.onClickCallBack(false, position, "", activity);
                } else {
                    File file = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "sticker" + File.separatorChar + categoryName + File.separatorChar + fileNames.get(position - drawableIds.length));
                    if (preferenc.getBoolean("isUnlockSticker", false)) {
                        if (file.exists()) {
                            mSingleCallback.onClickCallBack(false, position, file.getPath(), activity);
                        }
                    } else if (Constants.showOneTimeUnlockPosition==position){
                        if (Constants.categoryPosition==category){
                            mSingleCallback.onClickCallBack(false, position, file.getPath(), activity);
                        }else{
                            mSingleCallback.onClickCallBack(true, position, file.getPath(), activity);
                        }
                    } else {
                        // Otherwise the item reports false if its position is among the values in
                        // downloadedSticker, and true if none matches.
                        for (int i = 0; i < downloadedSticker.size(); i++) {
                            if (position == downloadedSticker.get(i)) {
                                mSingleCallback.onClickCallBack(false, position, file.getPath(), activity);
                                return;
                            }
                        }
                        mSingleCallback.onClickCallBack(true, position, file.getPath(), activity);
                    }
                }
            }
        });
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ConnectivityReceiver.isConnected()) {
                    Toast.makeText(activity, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // A download starts only when none is running; the flag is cleared immediately
                    // so clicks on other rows get the wait message.
                    if (isDownloadProgress) {
                        isDownloadProgress = false;
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // The URL, folder and file name match those checked in onBindViewHolder,
                        // so the saved file is the one the rebind finds.
                        String downloadURL = Constants.stickerHalfURL + categoryName + File.separatorChar + fileNames.get(position - drawableIds.length);
                        File root = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "sticker" + File.separatorChar + categoryName + File.separatorChar);
                        Log.e(TAG, "download url : " + downloadURL);
                        holder.downloadButton.setVisibility(View.GONE);
                        DownoloadSticker(downloadURL, root.getPath(), fileNames.get(position - drawableIds.length));
                    } else
                        Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    public StickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_listrow, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);

        // Disables the parent list's focus.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }

    /**
     * Accepts a raw OnClickCallback, so its type arguments are not checked against Boolean,
     * Integer, String, Activity.
     */
    public void setItemClickCallback(final OnClickCallback onItemClickCallback) {
        this.mSingleCallback = onItemClickCallback;
    }

    /**
     * Holds the image, download button, row layout and progress bar found in sticker_listrow.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;
        RelativeLayout downloadButton, itemLayout;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.item_image);
            downloadButton = itemView.findViewById(R.id.imgDownload);
            itemLayout = itemView.findViewById(R.id.lay);
            progressBar = (ProgressBar) itemView.findViewById(R.id.downloadProgress);
        }
    }

    public void setLayoutParams(int layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void smallView(boolean smallViewEnabled) {
        this.smallViewEnabled = smallViewEnabled;
    }
}
