/*
 * Shows a three-column grid of poster backgrounds and turns the chosen background, or a camera or
 * gallery photo, into the shared Constants.bitmap before opening CropActivity. onCreateView reads
 * the screen size, builds the adapter and installs the click callback. The cell count is the
 * bundled backgrounds plus any server backgrounds, taken from MainActivity's shared list when
 * online or parsed from saved JSON when offline. Tapping the first cell opens the album screen.
 * Tapping any other cell decodes a bundled resource or a file and scales it to screen width.
 * Photos come back through onActivityResult, keyed by the two request codes declared here.
 */
package com.beldero.postermaker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.BaseActivity;
import com.beldero.postermaker.activity.CropActivity;
import com.beldero.postermaker.activity.ImageAlbumActivity;
import com.beldero.postermaker.activity.MainActivity;
import com.beldero.postermaker.adapter.BackgroundAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.model.ServerData;
import com.beldero.postermaker.network.ConnectivityReceiver;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class BackGroundPhoto extends BaseFragment {

    /**
     * Request codes that onActivityResult checks; openCamera starts the camera with the first one.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 905;
    private static final int SELECT_PICTURE_FROM_GALLERY_BACKGROUND = 909;
    private static final String TAG_NUMBER = "number";
    private BackgroundAdapter frameAdapter;
    /**
     * Cache file the camera writes into; openCamera sets it, so it must run before a camera result
     * is read back.
     */
    private File cameraImageFile = null;
    RecyclerView backgroundList;
    /**
     * Screen size in pixels, filled in onCreateView and used as the target size for every bitmap
     * loaded here.
     */
    float screenHeight, screenWidth;


    private int bColor = Color.parseColor("#4149b6");
    /**
     * Number of grid cells: the length of Constants.posterbg, plus the server background count
     * when that data is available.
     */
    int backgroundCount;

    /**
     * Builds the fragment with the given number stored under "number" in its arguments bundle.
     */
    public static BackGroundPhoto newInstance(int number) {
        BackGroundPhoto myFragment = new BackGroundPhoto();

        Bundle args = new Bundle();
        args.putInt(TAG_NUMBER, number);
        myFragment.setArguments(args);


        return myFragment;
    }

    /*
    *   Finding view by id
    * */
    private void findViews(View view) {
        backgroundList = (RecyclerView) view.findViewById(R.id.background);
    }

    /*
    *   For making any UI change in case of orientation change
    * */
    private void orientationBasedUI(int orientation) {
        // Each cell gets a third of the current screen width, to match the three-column grid; on a
        // 1080-pixel-wide screen that is 360 pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (frameAdapter != null) {
            frameAdapter.setLayoutParams(metrics.widthPixels / 3);
        }

        backgroundList.setLayoutManager(new GridLayoutManager(getActivity(), 3));

    }

    /*
    *   Listener for activity result
    * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves the earlier capture in the file, so only RESULT_OK reads it.
        if (requestCode == SELECT_PICTURE_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                // The URI uses the package name plus ".provider" as the FileProvider authority,
                // the same one openCamera handed to the camera app.
                Uri userImageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cameraImageFile);
                Bitmap loadedBitmap = Constants.getBitmapFromUri(getActivity(), userImageUri, screenWidth, screenHeight);
                // Both target sides are screenWidth, so the capture is requested at a square size.
                Bitmap resizedBitmap = ImageUtils.resizeBitmap(loadedBitmap, (int) screenWidth, (int) screenWidth);
                // The angle returned for the saved file is applied through a matrix; a 90 or 270
                // degree turn swaps the bitmap's width and height.
                int ort = BaseActivity.getCameraPhotoOrientation(cameraImageFile.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate(ort);
                Constants.bitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                Intent i = new Intent(getActivity(), CropActivity.class);
                i.putExtra("value", "image");
                i.putExtra(Constants.UsingEditorOpen, "no");
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Could not load the photo.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Gallery results are read whatever the result code, as long as an intent came back.
            if (requestCode == SELECT_PICTURE_FROM_GALLERY_BACKGROUND) {
                if (data != null) {
                    try {
                        // The image is loaded at about screen size and then center-cropped;
                        // scaleCenterCrop takes the height before the width.
                        Constants.bitmap = ImageUtils.scaleCenterCrop(Constants.getBitmapFromUri(getActivity(), data.getData(), screenWidth, screenHeight), (int) screenHeight, (int) screenWidth);
                        Intent i = new Intent(getActivity(), CropActivity.class);
                        i.putExtra("value", "image");
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.background_fragment, container, false);
        findViews(v);
        setMyFontNormal((ViewGroup) v.findViewById(R.id.activity_select_image));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // When online and reading the shared server list throws, for example when get(0) is called
        // on an empty list, the grid falls back to bundled backgrounds only.
        if (ConnectivityReceiver.isConnected()) {
            try {
                if (MainActivity.serverDataArrayList != null) {
                    // With 10 server backgrounds and 20 bundled ones, the grid has 30 cells; the
                    // adapter receives only the bundled array and this count.
                    backgroundCount = MainActivity.serverDataArrayList.get(0).getBackground().size() + Constants.posterbg.length;
                    frameAdapter = new BackgroundAdapter(getActivity(), Constants.posterbg, backgroundCount);
                } else {
                    backgroundCount = Constants.posterbg.length;
                    frameAdapter = new BackgroundAdapter(getActivity(), Constants.posterbg, backgroundCount);
                }
            } catch (Exception e) {
                backgroundCount = Constants.posterbg.length;
                frameAdapter = new BackgroundAdapter(getActivity(), Constants.posterbg, backgroundCount);
            }
        } else {
            // When offline, the last server data saved as JSON in preferences is used; an empty
            // string means only bundled backgrounds are shown.
            String getData = preferenc.getString(Constants.offlineData);
            if (null != getData) {
                if (getData.equals("")) {
                    backgroundCount = Constants.posterbg.length;
                    frameAdapter = new BackgroundAdapter(getActivity(), Constants.posterbg, backgroundCount);

                } else {
                    // Overwrites the shared static list with a single entry parsed from the saved
                    // JSON, which get(0) then reads.
                    MainActivity.serverDataArrayList = new ArrayList<>();
                    ServerData serverData = new Gson().fromJson(getData, ServerData.class);
                    MainActivity.serverDataArrayList.add(serverData);
                    backgroundCount = MainActivity.serverDataArrayList.get(0).getBackground().size() + Constants.posterbg.length;
                    frameAdapter = new BackgroundAdapter(getActivity(), Constants.posterbg, backgroundCount);

                }
            }
        }
        backgroundList.setHasFixedSize(true);

        orientationBasedUI(getResources().getConfiguration().orientation);
        backgroundList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        backgroundList.setAdapter(frameAdapter);
        frameAdapter.smallView(false);
        frameAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> arrayList, Integer position, String path, Activity context) {
                // Position 0 is the gallery entry; every other position is a background.
                if (position == 0) {
                    openGalleryActivity();
                } else {
                    try {
                        Bitmap b = null;
                        // A path equal to the text "null" selects the bundled resource at the same
                        // position in Constants.posterbg; any other path is decoded as a file.
                        if (path.equals("null")) {
                            b = BitmapFactory.decodeResource(getResources(), Constants.posterbg[position]);
                        } else {
                            File imgFile = new File(path);
                            b = BitmapFactory.decodeFile(imgFile.getPath());
                        }
                        // The height keeps the image's aspect ratio at screen width: a 2000x1000
                        // image on a 1080-wide screen gives 1080 * 1000 / 2000 = 540.
                        int scaledHeight = (int) (screenWidth * b.getHeight() / b.getWidth());
                        Constants.bitmap = ImageUtils.resizeBitmap(b, (int) screenWidth, scaledHeight);
                        try {

                            Intent i = new Intent(getActivity(), CropActivity.class);
                            i.putExtra("value", "image");
                            i.putExtra(Constants.UsingEditorOpen, "false");
                            startActivity(i);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        // Decode failures end here with a toast, including a null result from
                        // decodeFile, which throws when getHeight is called on it.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Could not load the background.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        return v;
    }

    /*
    *   For Opening camera
    * */
    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera always writes to the same cache file name, so each capture replaces the
        // previous one.
        cameraImageFile = new File(getContext().getCacheDir(), "temp.jpg");
        // With EXTRA_OUTPUT set, the camera app writes the full image to this URI instead of
        // returning a thumbnail in the result intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cameraImageFile));
        startActivityForResult(cameraIntent, SELECT_PICTURE_FROM_CAMERA);
    }

    /*
    *   For Opening gallery to pick image from device
    * */
    public void openGalleryActivity() {
        // Started without a request code, so this fragment gets no result back from the album
        // screen; the extras mark it as a new pick, with isReplace false and replaceID 0.
        Intent i = new Intent(getActivity(), ImageAlbumActivity.class);
        i.putExtra(Constants.UsingEditorOpen, "false");
        i.putExtra("isReplace", false);
        i.putExtra("replaceID", 0);
        startActivity(i);
    }
}
