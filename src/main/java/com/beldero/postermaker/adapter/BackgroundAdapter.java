/*
 * Lists poster backgrounds in two ranges: the first localBackgrounds.length positions are bundled
 * drawables, and the rest are file names from
 * MainActivity.serverDataArrayList.get(0).getBackground(). A server tile loads from its copy under
 * sdcardPath/bg/ when that file exists; otherwise it loads from the server URL and shows a
 * download icon. Tapping a tile reports it through mSingleCallback. Tapping the icon downloads the
 * file into the same folder, then notifyDataSetChanged rebinds the list so the tile finds the
 * local copy. itemCount comes from the caller and must not exceed the local count plus the server
 * list size.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.MainActivity;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.network.ConnectivityReceiver;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    private static final String TAG = "BackgroundAdapter";
    private static final int FADE_DURATION = 1000;
    /**
     * True while no download is running. It is cleared when a download starts and set again in
     * both download listener callbacks, so only one download runs at a time.
     */
    public boolean isDownloadProgress = true;
    /**
     * Must be set through setItemClickCallback before any tap, because the click listener calls it
     * without a null check.
     */
    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;
    public Preferenc preferenc;
    Activity activity;
    /**
     * Edge length in pixels for the thumbnail and download overlay when not in small view. It is 0
     * until setLayoutParams is called.
     */
    int imageSize = 0;
    int itemCount;
    int[] localBackgrounds;
    boolean isSmallView = false;

    public BackgroundAdapter(Activity activity, int[] localBackgrounds, int itemCount) {
        this.activity = activity;
        this.localBackgrounds = localBackgrounds;
        this.itemCount = itemCount;
        this.preferenc = new Preferenc(activity);
    }

    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every position its own view type, so RecyclerView never hands
     * one position's holder to another position. onCreateViewHolder receives this value as its
     * second argument.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Hidden on every bind. After a download finishes, the rebind from notifyDataSetChanged
        // clears the spinner that the icon click showed.
        holder.progressBar.setVisibility(View.GONE);
        RequestBuilder<Drawable> requestBuilder = null;
        // Positions past the local range map to server index position minus
        // localBackgrounds.length. For example, with 10 local drawables, position 12 reads server
        // entry 2.
        if (position < this.localBackgrounds.length) {
            holder.downloadIcon.setVisibility(View.GONE);
            requestBuilder = Glide.with(activity)
                    .load(Integer.valueOf(this.localBackgrounds[position]));
        } else {

            // The full URL is Constants.backgroundHalfURL followed by the server file name.
            String strServerFileWebURL = Constants.backgroundHalfURL + MainActivity.serverDataArrayList.get(0).getBackground().get(position - localBackgrounds.length);
            Log.e(TAG, "sticker url : " + strServerFileWebURL);

            // Use the downloaded copy if it already exists on storage
            File file = new File(preferenc.getString(Constants.sdcardPath) + "/bg/" + MainActivity.serverDataArrayList.get(0).getBackground().get(position - localBackgrounds.length));
            // The local path is built the same way as the download destination, so a finished
            // download is found here on the next bind.
            if (file.exists()) {
                holder.downloadIcon.setVisibility(View.GONE);
                requestBuilder = Glide.with(activity)
                        .load(file.getPath());
            } else {
                // The download icon stays visible only while no local copy exists.
                holder.downloadIcon.setVisibility(View.VISIBLE);
                requestBuilder = Glide.with(activity)
                        .load(strServerFileWebURL);
            }
        }
        // Each of the three branches above assigns requestBuilder, so it is never null here.
        requestBuilder.placeholder(R.drawable.ic_picture).fitCenter().into(holder.thumbnail);
        // Small view uses a fixed 110 pixels. The download overlay gets the same size as the
        // thumbnail so that it covers the whole tile.
        if (isSmallView) {
            holder.thumbnail.getLayoutParams().height = 110;
            holder.thumbnail.getLayoutParams().width = 110;
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.downloadIcon.getLayoutParams().height = 110;
            holder.downloadIcon.getLayoutParams().width = 110;
        } else {
            holder.thumbnail.getLayoutParams().height = imageSize;
            holder.thumbnail.getLayoutParams().width = imageSize;
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.downloadIcon.getLayoutParams().height =imageSize;
            holder.downloadIcon.getLayoutParams().width = imageSize;
        }



        // A local tile reports its position with the string "null". A server tile reports only
        // when its file exists, passing that file's path. A tap on a missing server file does
        // nothing, since the download icon handles that case.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (position < localBackgrounds.length) {
                    mSingleCallback.onClickCallBack(null, position, "null", activity);
                    Log.e(TAG, "onClick: ");
                } else {

                    File file = new File(preferenc.getString(Constants.sdcardPath) + "/bg/" + MainActivity.serverDataArrayList.get(0).getBackground().get(position - localBackgrounds.length));
                    if (file.exists()) {
                        mSingleCallback.onClickCallBack(null, position, file.getPath(), activity);

                    }



                }
            }
        });
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks connectivity before anything else. When offline, only a toast appears and
                // the flag stays untouched.
                if (!ConnectivityReceiver.isConnected()) {
                    Toast.makeText(activity, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // If another download is running, the tap only shows "Please wait..".
                    if (isDownloadProgress) {
                        isDownloadProgress = false;
                        holder.progressBar.setVisibility(View.VISIBLE);
                        int serverIndex = position - localBackgrounds.length;

                        File saveDir = new File(preferenc.getString(Constants.sdcardPath) + "/bg/");
                        holder.downloadIcon.setVisibility(View.GONE);
                        // Saves under the server's file name inside sdcardPath/bg/, which is the
                        // exact path that onBindViewHolder and the click handler check.
                        DownoloadSticker(Constants.backgroundHalfURL + MainActivity.serverDataArrayList.get(0).getBackground().get(serverIndex),
                                saveDir.getPath(), MainActivity.serverDataArrayList.get(0).getBackground().get(serverIndex));

                    } else {
                        Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

    }

    /**
     * Starts an asynchronous AndroidNetworking download. Success and failure both re-enable
     * downloads and rebind every row; failure also shows a toast. After a failure the file is
     * still missing, so the rebind shows the download icon again.
     */
    public void DownoloadSticker(String urls, String saveDirPath, String filename) {
        AndroidNetworking.download(urls, saveDirPath, filename)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        isDownloadProgress = true;
                        notifyDataSetChanged();
                        Log.e(TAG, "onDownloadComplete: ");
                    }

                    @Override
                    public void onError(ANError error) {
                        isDownloadProgress = true;
                        notifyDataSetChanged();
                        Log.e(TAG, "onError: ");
                        Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * The second argument is the view type, which getItemViewType makes equal to the position.
     * Focus is turned off on the parent list.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.background_image_listrow, parent, false));
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }

    public void setItemClickCallback(OnClickCallback callback) {
        mSingleCallback = callback;
    }

    public void setLayoutParams(int size) {
        this.imageSize = size;
    }

    /**
     * When true, onBindViewHolder uses the fixed 110-pixel size instead of imageSize.
     */
    public void smallView(boolean isSmall) {
        this.isSmallView = isSmall;
    }

    /**
     * Holds the tile's thumbnail, the download overlay, the download spinner and the clickable
     * root layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout downloadIcon;
        ProgressBar progressBar;
        LinearLayout mainLayout;
        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            downloadIcon = itemView.findViewById(R.id.imgDownload);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main);
            progressBar = itemView.findViewById(R.id.downloadProgress);


        }
    }
}
