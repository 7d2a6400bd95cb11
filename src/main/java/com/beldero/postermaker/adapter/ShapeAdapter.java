/*
 * Backs a RecyclerView of artwork items for one category. Positions below drawableIds.length show
 * bundled drawable resources. The rest show the entries of fileNames, loaded with Glide from a
 * local file under the "art" folder when it exists, or from a remote URL otherwise. Each bind
 * reloads from DatabaseHandler the positions recorded as downloaded for the category, and a row
 * click passes a Boolean, the position and a file path to mSingleCallback. The download button
 * fetches a missing file through DownoloadSticker, whose listener rebinds all rows so the row
 * finds the file on disk.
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

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ViewHolder> {
    private static final String TAG = "StickerAdapter";
    Activity activity;
    public Preferenc preferenc;
    /**
     * True while no download started by this adapter is running. The download button clears it and
     * the listener in DownoloadSticker sets it again on completion or error, so at most one
     * download runs at a time across all rows.
     */
    public boolean isDownloadProgress = true;
    int[] drawableIds;
    List<String> fileNames;
    int layoutParams = 0;
    boolean smallViewEnabled = false;
    /**
     * Holds the values read from column 2 of the database rows for categoryName; the row click
     * compares the clicked position against them.
     */
    public ArrayList<Integer> downloadedSticker;
    public String categoryName;
    int itemCount;
    public int category;

    /**
     * Receives each row click. The click handler calls it without a null check, so it has to be
     * set through setItemClickCallback before any row is clicked.
     */
    public OnClickCallback<Boolean, Integer, String, Activity> mSingleCallback;


    /**
     * Rows are the drawables followed by the file names, so 10 drawables and 5 names give
     * itemCount 15. With null fileNames only the drawables count, which keeps every position below
     * drawableIds.length and away from fileNames.
     */
    public ShapeAdapter(Activity activity, int[] drawableIds, List<String> fileNames, String categoryName, int category) {
        this.activity = activity;
        this.fileNames = fileNames;
        this.drawableIds = drawableIds;
        this.category = category;
        this.categoryName = categoryName;
        preferenc = new Preferenc(activity);
        downloadedSticker = new ArrayList<>();
        if (fileNames != null)
            itemCount = fileNames.size() + drawableIds.length;
        else
            itemCount = drawableIds.length;

    }

    /**
     * Saves downloadURL to mFolderName/mfileName asynchronously. Both listener callbacks rebind
     * every row, which makes onBindViewHolder check file.exists() again and hide the progress bar.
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
                        // The flag is restored on failure as well; otherwise the download button
                        // would answer "Please wait.." to every later click.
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
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // downloadedSticker is refilled with column 2 of each row, which the item click handler
        // reads. This query runs on every bind.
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

        // Hidden on every bind, including the rebind after a download ends, so the spinner shown
        // by the download button does not stay visible.
        holder.progressBar.setVisibility(View.INVISIBLE);

        RequestBuilder<Drawable> requestBuilder = null;
        // A position indexes drawableIds directly, or else fileNames at position -
        // drawableIds.length; with 10 drawables, position 12 shows fileNames.get(2).
        if (position < drawableIds.length) {
            holder.downloadButton.setVisibility(View.GONE);
            requestBuilder = Glide.with(activity).load(drawableIds[position])
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .fitCenter()
                    .placeholder(R.color.transparent);
        } else {
            File file = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "art" + File.separatorChar + categoryName + File.separatorChar + fileNames.get(position - drawableIds.length));
            String imageUrl = Constants.artworkHalfURL + categoryName + File.separatorChar + fileNames.get(position - drawableIds.length);
            // A present file hides the download button and loads from disk; an absent one shows
            // the button and loads a preview from imageUrl.
            if (file.exists()) {
                holder.downloadButton.setVisibility(View.GONE);
                requestBuilder = Glide.with(activity).load(file.getPath())
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .fitCenter()
                        .placeholder(R.drawable.no_image);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                requestBuilder = Glide.with(activity).load(imageUrl)
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .fitCenter()
                        .placeholder(R.drawable.no_image);
            }


        }

        // Whichever of the three sources was chosen, a failed load falls back to no_image.
        requestBuilder.error(R.drawable.no_image).into(holder.itemImage);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bundled drawables report false with an empty path. Downloadable items report the
                // local path whether or not the file exists, except under isUnlockArtWork, where
                // nothing is reported until the file is on disk.
                if (position < drawableIds.length) {
                    mSingleCallback.onClickCallBack(false, position, "", activity);
                } else {
                    File file = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "art" + File.separatorChar + categoryName + File.separatorChar + fileNames.get(position - drawableIds.length));
                    if (preferenc.getBoolean("isUnlockArtWork", false)) {
                        if (file.exists()) {
                            mSingleCallback.onClickCallBack(false, position, file.getPath(), activity);
                        }
                    } else if (Constants.showOneTimeUnlockPosition == position) {
                        if (Constants.categoryPosition == category) {
                            mSingleCallback.onClickCallBack(false, position, file.getPath(), activity);
                        } else {
                            mSingleCallback.onClickCallBack(true, position, file.getPath(), activity);
                        }
                    } else {
                        // In every other case the item reports false if its position equals one of
                        // the values in downloadedSticker, and true if none matches.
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
                    // The click starts a download only when the flag says none is running, and
                    // clears it at once, so a second click on any row gets the wait message.
                    if (isDownloadProgress) {
                        isDownloadProgress = false;
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // The URL, target folder and file name match the ones onBindViewHolder
                        // uses, so the saved file is the one the rebind looks for.
                        String downloadURL = Constants.artworkHalfURL + categoryName + File.separatorChar + fileNames.get(position - drawableIds.length);
                        File root = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "art" + File.separatorChar + categoryName + File.separatorChar);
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
    public ShapeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.art_listrow, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);

        // Turns off the parent list's focus, both in touch and non-touch mode.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }

    /**
     * Takes a raw OnClickCallback, so the caller's type arguments are not checked against Boolean,
     * Integer, String, Activity.
     */
    public void setItemClickCallback(final OnClickCallback onItemClickCallback) {
        this.mSingleCallback = onItemClickCallback;
    }

    /**
     * Holds the image, download button, row layout and progress bar found in art_listrow.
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
