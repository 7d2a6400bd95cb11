/*
 * Shows a grid of images from the shared Constants.data list, with each cell a square of thumbSize
 * pixels. On bind, it checks for a file named after the item id under the stored storage path plus
 * "/unsplash/". If the file exists, it loads that file and hides the download button; otherwise it
 * loads the remote thumbnail and shows the button. Tapping the button downloads the full-size URL
 * into that folder, and isDownloadProgress allows only one download at a time across the adapter.
 * Tapping a cell whose file exists hands its path to the callback set through
 * setItemClickCallback.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.beldero.postermaker.R;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.network.ConnectivityReceiver;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class TradingAdapter extends RecyclerView.Adapter<TradingAdapter.ViewHolder> {

    private static final String TAG = "BackgroundAdapter";

    private static final int FADE_DURATION = 1000; //FADE_DURATION in milliseconds

    /**
     * True while no download is running. The download click clears it and both listener outcomes
     * set it back, so a tap during a download only shows a wait message.
     */
    public boolean isDownloadProgress=true;
    Activity activity;
    /**
     * Edge length in pixels used for both width and height of each thumbnail and its download
     * overlay. It changes through setLayoutParams and applies on the next bind.
     */
    int thumbSize;
    // Image adapter view holder class.
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImage;
        ProgressBar progressBar;
        LinearLayout mainLayout;
        RelativeLayout downloadContainer;

        // ViewHolder constructor.
        public ViewHolder(View itemLayoutView) {

            super(itemLayoutView);
            downloadContainer=itemLayoutView.findViewById(R.id.imgDownload);
            thumbnailImage = itemLayoutView.findViewById(R.id.thumbnail_image);
            mainLayout = itemLayoutView.findViewById(R.id.main);
            progressBar = itemLayoutView.findViewById(R.id.downloadProgress);
        }
    }

    public Preferenc preferenc ;
    public TradingAdapter(FragmentActivity activity, int thumbSize) {

        this.activity = activity;
        this.thumbSize = thumbSize;
        preferenc = new Preferenc(activity);

    }

    @Override
    public long getItemId(int position) {

        // Uses the row index as the id, so ids follow position rather than the item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    /**
     * This method fade in animation with imageview
     *
     * @param view
     */
    private void setFadeAnimation(View view) {

        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    /**
     * This method scale animation with imageview
     *
     * @param view
     */
    private void setScaleAnimation(View view) {

        // The pivot is at 0.5, 0.5 relative to the view, so it grows from nothing to full size out
        // of its center.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Hidden on every bind, because the rebind after a download must clear the spinner shown
        // at click time.
        holder.progressBar.setVisibility(View.GONE);
        String thumb = Constants.data.get(position).getThumb();

        RequestBuilder<Drawable> thumbnailRequest ;
        // The local path is the stored directory, then "/unsplash/", then the item id with no
        // extension. The download writes this same name, so its existence means the full image is
        // already on disk.
        final File currentFile = new File( preferenc.getString(Constants.sdcardPath)+"/unsplash/"+ Constants.data.get(position).getId());
        if (currentFile.exists()) {
            holder.downloadContainer.setVisibility(View.GONE);
            thumbnailRequest = Glide.with(activity).load(currentFile.getPath());
        }else {
            holder.downloadContainer.setVisibility(View.VISIBLE);
            thumbnailRequest = Glide.with(activity).load(thumb);
        }
        // Loads a 10% preview first, skips the memory cache but keeps the disk cache, and shows
        // ic_picture until the image arrives.
        thumbnailRequest.thumbnail(0.1f)
                .dontAnimate()
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_picture)
                .into(holder.thumbnailImage);

        // Makes the image square at thumbSize and crops it to fill, whatever the image's aspect
        // ratio.
        holder.thumbnailImage.getLayoutParams().height = thumbSize;
        holder.thumbnailImage.getLayoutParams().width = thumbSize;
        holder.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Gives the download overlay the same square so it covers the thumbnail.
        holder.downloadContainer.getLayoutParams().height = thumbSize;
        holder.downloadContainer.getLayoutParams().width = thumbSize;

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Re-checks the file at click time, since it may have been downloaded after
                // binding; without a local file the tap does nothing.
                File currentFile = new File( preferenc.getString(Constants.sdcardPath)+"/unsplash/"+Constants.data.get(position).getId());

                if (currentFile.exists()) {
                // Passes no list, the row position, the local path and the activity;
                // mSingleCallback must be set before any such tap.
                mSingleCallback.onClickCallBack(null, position, currentFile.getPath(), activity);
                }
            }
        });

        holder.downloadContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Offline taps only show a message and leave the busy flag untouched.
                if (ConnectivityReceiver.isConnected()) {
                    if (isDownloadProgress) {
                        // Cleared before starting, so taps on any row are refused until a listener
                        // resets it.
                        isDownloadProgress=false;
                        holder.progressBar.setVisibility(View.VISIBLE);
                        String url=Constants.data.get(position).getFull();
                        String destinationDir = new File( preferenc.getString(Constants.sdcardPath)+"/unsplash/").getPath();
                        String fileName = Constants.data.get(position).getId();
                        // The button is hidden at once; the full rebind after the download shows
                        // it again if the file is still missing.
                        holder.downloadContainer.setVisibility(View.GONE);
                        DownoloadSticker(url, destinationDir,fileName);
                    }else {
                        Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(activity, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Starts an asynchronous download of url into destinationDir under name. Both outcomes reset
     * the busy flag and rebind every row so the new file state shows.
     */
    public void DownoloadSticker(String url, String destinationDir, final String name) {
        AndroidNetworking.download(url, destinationDir,name).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                isDownloadProgress=true;
                // Refreshes everything because the listener does not know which row started the
                // download.
                notifyDataSetChanged();
                Log.e(TAG, "onDownloadComplete: " );
            }

            @Override
            public void onError(ANError error) {
                isDownloadProgress=true;
                notifyDataSetChanged();
                Log.e(TAG, "onError: " );
                Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {

        // The count follows the shared list; call refreshData after changing it so the rows match.
        return Constants.data.size();
    }

    // Create new views

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup imageGroup, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(imageGroup.getContext())
                .inflate(R.layout.background_image_listrow, imageGroup, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        // Turns off the parent list's focus; its id stays its own.
        imageGroup.setFocusable(false);
        imageGroup.setFocusableInTouchMode(false);

        return viewHolder;
    }

    // Refresh images

    public void refreshData() {

        // Rebinds every row, which re-checks local files and applies any new thumbSize.
        notifyDataSetChanged();
    }

    /**
     * Receives list, position, path and activity; this adapter always passes null for the list.
     */
    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;

    /**
     * Takes a raw OnClickCallback, so its type arguments go unchecked.
     */
    public void setItemClickCallback(OnClickCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    // Set image width and height in imageview

    public void setLayoutParams(int imageSize) {

        // Does not refresh by itself; call refreshData so visible rows take the new size.
        this.thumbSize = imageSize;
    }

}
