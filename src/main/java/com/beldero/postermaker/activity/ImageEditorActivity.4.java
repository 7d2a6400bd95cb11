package com.beldero.postermaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.BackgroundAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.model.ServerData;
import com.beldero.postermaker.network.ConnectivityReceiver;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.text.TextInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.beldero.postermaker.view.CircleView;
import com.beldero.postermaker.view.ResizableStickerView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, View.OnLongClickListener {

    public LinearLayout layoutImageControlView, layImageControlFont;
    public LinearLayout layBottomMenu;
    public Animation bottomUp;
    public CircleView imgSelectedColor;
    public static RelativeLayout txt_stkr_rel;
    public Boolean[] controlVisibility;
    boolean canShowError = true;

    private BackgroundAdapter backgroundAdapter;
    public static ImageView background_img;

    public ImageView btnBack, btnClose;
    int bgAlpha = 0;
    int bgColor = 0;
    String bgDrawable = "0";
    private int count_stkr = 7;
    private boolean editMode = false;

    private File cameraImageFile = null;

    float screenHeight, screenWidth;


    String fontName = "";
    String frameName = "";

    public boolean isEditView = false;
    int controlMode = 0;
    int rotationMode = 0;
    private float letterSpacing = (float) 0;
    private float lineSpacing = (float) 0;

    private RecyclerView recyclerControlBackground;
    String tempColor;
    int pickedColor = Color.WHITE;
    float pickY;
    float pickX;
    float rotation = 0;
    int shadowColor = 0, shadowProgress = -1;

    private ImageView btnMenuSpaceTextWidth, btnMenuSpaceTextHeight;
    private SeekBar seekBarTextHeightWidth;
    int backgroundCount = 0;
    int backgroundIndex;
    int textAlpha = 100;
    int pendingTextColor = Color.WHITE;
    String pendingText = "";

    GestureDetector gestureDetector;

    String imagePath = "";

    int currentTextColor = Color.parseColor("#ffffff");

    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Updates the spacing icons and the seek bar thumb for rotationMode 0 or 1. Any other mode
     * leaves them unchanged.
     */
    private void textSpaceSelection() {
        if (rotationMode == 0) {
            btnMenuSpaceTextHeight.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_height_unselected));
            btnMenuSpaceTextWidth.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_width_selected));
            // The cast applies before doubling, so 2.7 becomes 2 and then 4.
            seekBarTextHeightWidth.setThumb(getThumb(getProgressPercentage((int) lineSpacing * 2, 100), R.layout.layout_seekbar_space));
        } else if (rotationMode == 1) {
            btnMenuSpaceTextWidth.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_width_unselected));
            btnMenuSpaceTextHeight.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_height_selected));
            seekBarTextHeightWidth.setThumb(getThumb(getProgressPercentage((int) letterSpacing * 2, 100), R.layout.layout_seekbar_space));
        }
    }


    /**
     * Copies the touched text sticker's style into the pending fields so the next added text
     * inherits it.
     */
    private void touchDown(View view, String currentId) {
        // The "hideboder" id clears the controls before anything else.
        if (currentId.equals("hideboder")) {
            removeImageViewControll();
        }
        if (view instanceof AutofitTextRel) {
            AutofitTextRel textSticker = (AutofitTextRel) view;
            currentTextColor = textSticker.getTextColor();
            fontName = textSticker.getFontName();
            pendingTextColor = textSticker.getTextColor();
            shadowColor = textSticker.getTextShadowColor();
            shadowProgress = textSticker.getTextShadowProg();
            textAlpha = textSticker.getTextAlpha();
            bgDrawable = textSticker.getBgDrawable();
            bgAlpha = textSticker.getBgAlpha();
            rotation = textSticker.getRotation();
            bgColor = textSticker.getBgColor();
        }

    }

    // Moving a sticker or a text currently needs no extra handling.
    private void touchMove(View view) {
        if (view instanceof ResizableStickerView) {
        }
        if (view instanceof AutofitTextRel) {
        }
    }

    private void touchUp(View view) {
        if (view instanceof ResizableStickerView) {
            // The view is reselected with its border only when the control panel is hidden.
            if (layoutImageControlView.getVisibility() == View.GONE) {
                removeImageViewControll();
                ((ResizableStickerView) view).setBorderVisibility(true);
            }
        }
        if (view instanceof AutofitTextRel) {
            if (layoutImageControlView.getVisibility() == View.GONE) {
                removeImageViewControll();
                ((AutofitTextRel) view).setBorderVisibility(true);
            }
        }
    }

    @Override
    public void addMargin(int height) {

    }

    /**
     * Adds a new text sticker, or, when editMode is set by doublTap, restyles the last child of
     * txt_stkr_rel. The new text takes its style from the pending fields that touchDown last
     * copied.
     */
    public void addTextSticker(String text) {
        addMargin(400);

        // Only the stored text has newlines flattened to spaces. The measuring TextView still gets
        // the original text, so its height counts every line.
        String text1 = text.replace("\n", " ");
        TextView textView = new TextView(this);
        textView.setTextSize(20f);
        textView.setText(text);
        // measure(0, 0) passes UNSPECIFIED for both sides, which gives the text's natural size.
        // Without it, getMeasuredWidth and getMeasuredHeight would be 0.
        textView.measure(0, 0);       //must call measure!
        int width1 = textView.getMeasuredWidth();
        int height1 = textView.getMeasuredHeight();
        TextInfo textInfo = new TextInfo();
        // Places the sticker 100 dp up and left of the container's centre. This uses
        // txt_stkr_rel's size, which is 0 before its first layout.
        textInfo.setPOS_X(txt_stkr_rel.getWidth() / 2 - ImageUtils.dpToPx(this, 100));
        textInfo.setPOS_Y(txt_stkr_rel.getHeight() / 2 - ImageUtils.dpToPx(this, 100));
        textInfo.setWIDTH(ImageUtils.dpToPx(this, width1));
        textInfo.setHEIGHT(ImageUtils.dpToPx(this, height1));
        textInfo.setTEXT(text1);
        textInfo.setFONT_NAME(fontName);
        textInfo.setTEXT_COLOR(pendingTextColor);
        textInfo.setTEXT_ALPHA(textAlpha);
        textInfo.setTYPE("TEXT");
        textInfo.setSHADOW_COLOR(shadowColor);
        textInfo.setSHADOW_PROG(shadowProgress);
        textInfo.setBG_COLOR(bgColor);
        textInfo.setBG_DRAWABLE(bgDrawable);
        textInfo.setBG_ALPHA(bgAlpha);
        textInfo.setROTATION(rotation);
        textInfo.setFIELD_TWO("");

        AutofitTextRel textView1 = new AutofitTextRel(this);

        if (editMode) {
            // Relies on the sticker being edited being the last child. Any other child type here
            // throws ClassCastException.
            AutofitTextRel textSticker = (AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1);
            textSticker.setTextInfo(textInfo, false);
            textSticker = (AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1);
            textSticker.setBorderVisibility(true);
            // Resetting the flag makes the next call add a sticker instead of overwriting the last
            // one again.
            editMode = false;
        } else {
            txt_stkr_rel.addView(textView1);
            textView1.setTextInfo(textInfo, false);
            // Gives each sticker a unique id at runtime so views added in sequence never share
            // one.
            textView1.setId(View.generateViewId());
            textView1.setOnTouchCallbackListener(this);
            textView1.setBorderVisibility(true);
        }


        isEditView = true;

        controlVisibility = Constants.textControlVisible;
        hideView(layImageControlFont.getId());
        controlMode = 3;
        layoutImageControlView.setVisibility(View.VISIBLE);
        layoutImageControlView.startAnimation(bottomUp);
        btnBack.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        tab1();
    }

    public void backgroundControlAdapter() {
        layBottomMenu.setVisibility(View.GONE);
        layoutImageControlView.setVisibility(View.VISIBLE);

        if (ConnectivityReceiver.isConnected()) {
            try {
                if (MainActivity.serverDataArrayList != null) {
                    // The list holds server backgrounds followed by the bundled ones. For example,
                    // 12 server images and 6 bundled give backgroundCount 18.
                    backgroundCount = MainActivity.serverDataArrayList.get(0).getBackground().size() + Constants.posterbg.length;
                    backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
                } else {
                    backgroundCount = Constants.posterbg.length;
                    backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
                }
            } catch (Exception e) {
                backgroundCount = Constants.posterbg.length;
                backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
            }
        } else {
            // When offline, the cached JSON rebuilds MainActivity.serverDataArrayList as a single
            // ServerData entry. An empty string means nothing was cached.
            String jsonData = preferenc.getString(Constants.offlineData);
            if (jsonData != null) {
                if (jsonData.equals("")) {
                    backgroundCount = Constants.posterbg.length;
                    backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
                } else {
                    MainActivity.serverDataArrayList = new ArrayList<>();
                    MainActivity.serverDataArrayList.add((new Gson()).fromJson(jsonData, ServerData.class));
                    backgroundCount = MainActivity.serverDataArrayList.get(0).getBackground().size() + Constants.posterbg.length;
                    backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
                }
            }
        }
        recyclerControlBackground.setHasFixedSize(true);
        backgroundAdapter.smallView(true);
        recyclerControlBackground.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerControlBackground.setAdapter(backgroundAdapter);
        backgroundAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer position, String path, Activity activity) {
                // Position 0 opens the gallery instead of a background.
                if (position == 0) {
                    openGalleryForBackground("picbackground");
                } else {
                    try {
                        Bitmap bitmap = null;
                        // The literal string "null", not a null reference, marks a bundled
                        // resource. That resource is looked up by the same position in
                        // Constants.posterbg.
                        if (path.equals("null")) {
                            bitmap = BitmapFactory.decodeResource(getResources(), Constants.posterbg[position]);
                        } else {
                            File imgFile = new File(path);
                            bitmap = BitmapFactory.decodeFile(imgFile.getPath());
                        }
                        screenWidth = background_img.getWidth();
                        screenHeight = background_img.getHeight();
                        // The background is cropped to the view's current size, so background_img
                        // must already be laid out. Constants.filterImage is reset to this plain
                        // bitmap.
                        Constants.bitmap = ImageUtils.scaleCenterCrop(bitmap, (int) screenHeight, (int) screenWidth);
                        background_img.setImageBitmap(Constants.bitmap);
                        Constants.filterImage = Constants.bitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Crops the bitmap to the aspect of reqWidth x reqHeight around its centre, cutting only one
     * axis. The crop size comes from getnewWidth and getnewHeight. If that size already equals the
     * source, the same bitmap is returned. If neither side can be cut, the result is null, so
     * callers must handle null.
     */
    public Bitmap cropInRatio(Bitmap bitmap, int reqWidth, int reqHeight) {

        int desireWidth = reqWidth;
        int desireHeight = reqHeight;
        float srcWidth = (float) bitmap.getWidth();
        float srcHeight = (float) bitmap.getHeight();

        float cropHeight = getnewHeight(desireWidth, desireHeight, srcWidth, srcHeight);
        float cropWidth = getnewWidth(desireWidth, desireHeight, srcWidth, srcHeight);

        if (cropWidth != srcWidth || cropHeight != srcHeight) {
            if (cropHeight > srcHeight || cropHeight >= srcHeight) {
                if (cropWidth > srcWidth || cropWidth >= srcWidth) {
                    bitmap = null;
                } else {
                    // Centres the cut horizontally. For example, srcWidth 1000 and cropWidth 800
                    // give startX 100, so 100 px are dropped on each side and the full height is
                    // kept.
                    int startX = (int) ((srcWidth - cropWidth) / 2);
                    int startY = 0;
                    bitmap = Bitmap.createBitmap(bitmap, startX, startY, (int) cropWidth, (int) srcHeight);
                }
            } else {
                int startX = 0;
                // Centres the cut vertically and keeps the full width. For example, srcHeight 1200
                // and cropHeight 900 give startY 150.
                int startY = (int) ((srcHeight - cropHeight) / 2);
                bitmap = Bitmap.createBitmap(bitmap, startX, startY, (int) srcWidth, (int) cropHeight);
            }
        }

        return bitmap;
    }

    @Override
    public void doublTap(String data, boolean flush, int type) {
        editMode = true;
        removeImageViewControll();
        textActivity(data, flush, type);
    }

    /**
     * path selects the source: "no" does nothing, "Background" is a bundled image, "Color" is a
     * solid fill, and "Temp_Path" is a file under DCIM.
     */
    public void drawBackgroundImage(String frames, String bbg, String path, String type) {
        if (path.equals("no")) {

        } else if (path.equals("Background")) {
            frameName = "b" + backgroundIndex;
            imagePath = "";
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, so the sample size can be chosen before
            // any pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), Constants.Imageid0[backgroundIndex], options);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            // Samples against the smaller screen side, so the decoded bitmap is no larger than
            // needed.
            options1.inSampleSize = ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight, (int) (screenWidth < screenHeight ? screenWidth : screenHeight));
            options.inJustDecodeBounds = false;
            Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), Constants.Imageid0[backgroundIndex], options1);
            bitmapRatio(frames, path, tempBitmap, type);
        } else if (path.equals("Color")) {
            imagePath = "";
            {
                String colorCode = tempColor;
                // Builds a fixed 500x650 fill. tempColor must be hex digits without '#', or
                // parseColor throws IllegalArgumentException.
                Bitmap bitmap = Bitmap.createBitmap(500, 650, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#" + colorCode));
                bitmapRatio(frames, path, bitmap, type);
            }
        } else if (path.equals("Temp_Path")) {
            frames.equals("");
            this.frameName = "b" + bbg;

            File rootDirectory = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/category1");
            if (!rootDirectory.exists()) {
                // If the sticker directory cannot be created, no background is drawn.
                if (!rootDirectory.mkdirs()) return;
            }

            File file = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/category1");

            if (!file.exists()) {
                if (type.equals("nonCreated")) {
                    imagePaths.clear();
                    // bbg is an index into the directory listing. listFiles gives no fixed order,
                    // and a non-numeric or out-of-range bbg throws.
                    for (File f : file.listFiles()) {
                        String filePath = f.getAbsolutePath();
                        imagePaths.add(filePath);
                    }
                    imagePath = imagePaths.get(Integer.parseInt(bbg));
                }

                File file1 = new File(imagePath);
                if (file1.exists()) {
                    try {
                        Uri uri = Uri.parse(imagePath);
                        // Temp_Path images are resampled against the larger screen side, unlike
                        // bundled backgrounds.
                        Bitmap getBitmap = ImageUtils.getResampleImageBitmap(uri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                        bitmapRatio(frames, "Temp_Path", getBitmap, type);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!frames.equals("")) {
                        // When the file is missing and frames is set, the image is fetched under
                        // the file name without ".png" and drawn later by the task.
                        new SavebackgrundAsync().execute(file1.getName().replace(".png", ""), frames, "Temp_Path", type);
                    } else {
                        // canShowError allows this branch to take effect only once per activity.
                        if (canShowError) {
                            canShowError = false;
                        }
                    }

                }

            } else {
                if (count_stkr == 7) {
                    if (type.equals("nonCreated")) {
                        imagePaths.clear();
                        for (File f : file.listFiles()) {
                            String filePath = f.getAbsolutePath();
                            imagePaths.add(filePath);
                        }
                        imagePath = imagePaths.get(Integer.parseInt(bbg));
                    }
                    File file1 = new File(imagePath);
                    if (file1.exists()) {
                        try {
                            Uri uri = Uri.parse(imagePath);
                            Bitmap getBitmap = ImageUtils.getResampleImageBitmap(uri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                            bitmapRatio(frames, "Temp_Path", getBitmap, type);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (!frames.equals("")) {
                    } else {
                        if (canShowError) {
                            canShowError = false;
                        }
                    }
                } else {
                    if (type.equals("nonCreated")) {
                        imagePaths.clear();
                        for (File f : file.listFiles()) {
                            String filePath = f.getAbsolutePath();
                            imagePaths.add(filePath);
                        }
                        imagePath = imagePaths.get(Integer.parseInt(bbg));
                    }
                    File file1 = new File(imagePath);
                    if (file1.exists()) {
                        try {
                            Uri uri = Uri.parse(imagePath);
                            Bitmap getBitmap = ImageUtils.getResampleImageBitmap(uri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                            bitmapRatio(frames, "Temp_Path", getBitmap, type);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!frames.equals("")) {
                            new SavebackgrundAsync().execute(file1.getName().replace(".png", ""), frames, "Temp_Path", type);
                        } else {
                            if (canShowError) {
                                canShowError = false;
                            }
                        }
                    }
                }
            }
        }
    }

    public void dropColorDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.drop_color);
        // Clears the previous pick so Done applies 0 unless the picker is touched.
        pickedColor = 0;
        pickY = 0;
        pickX = 0;
        ImageView imgPicColor = dialog.findViewById(R.id.imgPicColor);
        final ImageView imgSelectedColor = dialog.findViewById(R.id.imgSelectedColor);
        imgPicColor.setImageBitmap(Constants.colorPickerBitmap);
        setMyFontNormal((ViewGroup) dialog.findViewById(R.id.content));
        imgPicColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventaction = event.getAction();
                switch (eventaction) {

                    case MotionEvent.ACTION_DOWN:
                        pickX = event.getX();
                        pickY = event.getY();
                        try {
                            // Touch coordinates are used directly as bitmap pixels. getPixel
                            // throws IllegalArgumentException outside the bitmap, and the pick
                            // then becomes 0.
                            pickedColor = Constants.colorPickerBitmap.getPixel((int) pickX, (int) pickY);
                            imgSelectedColor.setBackgroundColor(pickedColor);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            pickedColor = 0;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pickX = event.getX();
                        pickY = event.getY();
                        try {
                            pickedColor = Constants.colorPickerBitmap.getPixel((int) pickX, ((int) pickY));
                            imgSelectedColor.setBackgroundColor(pickedColor);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            pickedColor = 0;
                        }
                        break;
                }
                // Returning true keeps ACTION_MOVE events coming, so dragging updates the colour
                // continuously.
                return true;
            }
        });

        ImageView imgBack = dialog.findViewById(R.id.btnBackDropColor);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imgDone = dialog.findViewById(R.id.btnDoneDropColor);
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int childCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = txt_stkr_rel.getChildAt(i);
                    if (view instanceof AutofitTextRel) {
                        AutofitTextRel textSticker = (AutofitTextRel) view;
                        // Only text stickers whose border is shown, meaning the selected ones,
                        // receive the colour.
                        if (textSticker.getBorderVisibility()) {
                            // This is the activity's field, not the dialog's view of the same
                            // name.
                            ImageEditorActivity.this.imgSelectedColor.setCircleColor(pickedColor);
                            textSticker.setTextColor(pickedColor);
                        }
                    }
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }
}
