/*
 * Shows an image handed over through static Constants bitmaps, scaled to fit the screen, and lets
 * the user crop it with a free or fixed aspect ratio picked from a horizontal list. onCreate reads
 * the intent extras to pick the source slot and the editorOpenType mode. resizeBitmap then scales
 * the image before it goes into the CropImageView. The done button writes the cropped bitmap back
 * into a Constants slot chosen by the same mode, then either returns RESULT_OK to the caller or
 * opens ImageEditorActivity, and finishes this screen in every case.
 */
package com.beldero.postermaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.ImageCropAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.utils.Constants;
import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class CropActivity extends BaseActivity {

    private RecyclerView RVcrop;
    private ImageCropAdapter cropAdapter;
    CropImageView cropImageView;

    ImageView doneButton,backButton;
    String mediaType, editorOpenType;
    Bitmap sourceBitmap;
    Animation showAnimation, hideAnimation;
    RelativeLayout footerLayout;

    public static final int CHARS_CACH_INIT_SIZE = 1024;
    /**
     * Read from the intent and copied into Constants only when the done button runs in "replace"
     * mode, telling the caller which item to swap.
     */
    public boolean isReplace;
    public int replaceID;

    //Crop ratio icons
    private int[] cropImageArray = new int[]{
            R.drawable.ic_custom, R.drawable.ic_1_1,
            R.drawable.ic_3_2, R.drawable.ic_4_3,
            R.drawable.ic_5_4, R.drawable.ic_4_5,
            R.drawable.ic_3_4
    };

    //Selected crop ratio icons
    private int[] cropImageSelectedArray = new int[]{
            R.drawable.ic_custom_selected, R.drawable.ic_1_1_selected,
            R.drawable.ic_3_2_selected, R.drawable.ic_4_3_selected,
            R.drawable.ic_5_4_selected, R.drawable.ic_4_5_selected,
            R.drawable.ic_3_4_selected
    };

    /**
     * Builds the ratio picker; the adapter receives both icon arrays, so entry i of each must
     * describe the same ratio, and the click callback maps position i to that ratio.
     */
    private void setAdapter() {
        RVcrop.setHasFixedSize(true);
        cropAdapter = new ImageCropAdapter(cropImageArray, cropImageSelectedArray, CropActivity.this);
        RVcrop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RVcrop.setAdapter(this.cropAdapter);
        cropAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> value, Integer position, String attribute1, Activity attribute2) {
                // Position 0 frees the crop box; every other case fixes it to width:height, so
                // position 2 gives 3:2 (wider than tall) and position 5 gives 4:5 (taller than
                // wide).
                switch (position) {
                    case 0:
                       cropImageView.setFixedAspectRatio(false);
                        break;
                    case 1:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(1, 1);
                        break;
                    case 2:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(3, 2);
                        break;
                    case 3:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(4, 3);
                        break;
                    case 4:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(5, 4);
                        break;
                    case 5:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(4, 5);
                        break;
                    case 6:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(3, 4);
                        break;
                    case 7:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(2, 3);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.crop_activity);
        // Runs after setContentView so the walk reaches the inflated views; typefaceNormal was
        // loaded by BaseActivity.onCreate above.
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));

        editorOpenType = getIntent().getStringExtra(Constants.UsingEditorOpen);
        isReplace = getIntent().getBooleanExtra("isReplace", false);
        // Defaults are false and 0 when the caller sends no replace data.
        replaceID = getIntent().getIntExtra("replaceID", 0);

        backButton = findViewById(R.id.btn_back);
        RVcrop = findViewById(R.id.my_recycler_view);
        footerLayout = findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);
        cropImageView = findViewById(R.id.cropimage);

        doneButton = findViewById(R.id.done);

        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);
        // The footer starts invisible and is shown here as the slide-up animation begins.
        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(showAnimation);

        // The extras bundle must exist. "sticker" takes Constants.sticker_bitmap. "image" chooses by
        // mode: "true" takes Constants.sticker_bitmap, "replace" takes Constants.replaceBitmap, and
        // anything else takes Constants.bitmap.
        if (getIntent().getExtras().getString("value").equals("image")) {

            mediaType = "image";

            if (editorOpenType.equals("true")) {
                sourceBitmap = Constants.sticker_bitmap;
            } else {
                if(editorOpenType.equals("replace")){
                    sourceBitmap = Constants.replaceBitmap;
                } else {
                    sourceBitmap = Constants.bitmap;
                }

            }
        } else if (getIntent().getExtras().getString("value").equals("sticker")) {
            mediaType = "sticker";
            sourceBitmap = Constants.sticker_bitmap;
        }
        // The "forcal" extra, 37 if absent, is subtracted from the screen height before fitting,
        // so the scaled image leaves that many pixels free vertically.
        sourceBitmap = resizeBitmap(sourceBitmap, getIntent().getIntExtra("forcal", 37));
        cropImageView.setImageBitmap(sourceBitmap);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Results travel through static Constants fields, not intent extras: "true" fills
                // sticker_bitmap, "replace" fills replaceBitmap plus the replace flag and ID, and
                // "picbackground" fills bitmap. Each of these sets IsPicImage and returns
                // RESULT_OK.
                if (editorOpenType.equals("true")) {
                    Constants.sticker_bitmap = cropImageView.getCroppedImage();
                    intent = new Intent();
                    intent.putExtras(new Bundle());
                    Constants.IsPicImage = true;
                    setResult(RESULT_OK, intent);
                } else {
                    if(editorOpenType.equals("replace")){
                        Constants.replaceBitmap = cropImageView.getCroppedImage();
                        intent = new Intent();
                        Constants.isReplace = isReplace;
                        Constants.replaceID = replaceID;
                        Constants.IsPicImage = true;
                        setResult(RESULT_OK, intent);
                    }else if (editorOpenType.equals("picbackground")){
                        Constants.bitmap = cropImageView.getCroppedImage();
                        intent = new Intent();
                        intent.putExtras(new Bundle());
                        Constants.IsPicImage = true;
                        setResult(RESULT_OK, intent);

                    } else {
                        // Any other mode puts the crop into Constants.bitmap and opens the editor
                        // as a new poster, passing the mode on; IsPicImage is not set on this
                        // path.
                        Constants.bitmap = cropImageView.getCroppedImage();
                        intent = new Intent(CropActivity.this, ImageEditorActivity.class);
                        intent.putExtra("ratio", "cropImg");
                        intent.putExtra("loadUserFrame",true);
                        intent.putExtra(Constants.EXISTING_POSTER,false);
                        intent.putExtra(Constants.position, 0);
                        intent.putExtra(Constants.temp_Type, Constants.background);
                        intent.putExtra(Constants.UsingEditorOpen, editorOpenType);
                        startActivity(intent);

                    }

                }
                // finish runs after every branch, so this screen leaves the back stack once the
                // user confirms.
                finish();
            }
        });
        setAdapter();
    }

    /**
     * Example on a 1080x1920 screen with indent 37, where maxHeight is 1883 (ratio 0.57). An
     * 800x1600 image is narrower (ratio 0.5), so width follows height: 1883 * 0.5 = 941.5, giving
     * 941x1883. A 2000x1000 image is wider, so height follows width: 1080 * 0.5 = 540, giving
     * 1080x540. Small images are scaled up, and sizes are truncated, not rounded.
     */
    public Bitmap resizeBitmap(Bitmap image, int indent) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        float maxWidth = displayMetrics.widthPixels;
        float maxHeight = (float) displayMetrics.heightPixels - indent;

        float currentWidth = image.getWidth();
        float currentHeight = image.getHeight();

        float imageRatio = currentWidth / currentHeight;
        float inverseRatio = currentHeight / currentWidth;

        // Fit the image to the screen while keeping its aspect ratio
        if (imageRatio < maxWidth / maxHeight) {
            maxWidth = maxHeight * imageRatio;
        } else {
            maxHeight = maxWidth * inverseRatio;
        }

        // The false filter flag skips bilinear filtering, so scaled pixels are sampled without
        // smoothing.
        return Bitmap.createScaledBitmap(image, (int) maxWidth, (int) maxHeight, false);
    }


}
