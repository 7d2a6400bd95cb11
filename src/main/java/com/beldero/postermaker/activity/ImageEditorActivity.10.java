package com.beldero.postermaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.ImageControlAdapter;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.text.TextInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.UndoRedoData;
import com.beldero.postermaker.view.ResizableStickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, View.OnLongClickListener {

    public static ImageView background_img;
    public static RelativeLayout txt_stkr_rel;
    public static RelativeLayout main_rel;
    public Boolean[] controlVisibility;
    public ImageView btnDone;
    public ImageView btnClose, btnBack;
    public ProgressDialog dialogIs;
    public float hr = 1f;
    public boolean isEditView = false;
    public int seekValue = 90;
    public Animation bottomUp;
    public LinearLayout layImageControlBackground;
    public LinearLayout layoutImageControlView;
    public ImageView btnUndo;
    public ArrayList<UndoRedoData> txtUndoReduDataArray;
    public List<TemplateInfo> templateList = new ArrayList<>();
    public int txtReduUndoPosition = 0;
    public float wr = 1f;
    private ImageControlAdapter imageControlAdapter;
    float screenHeight;
    float screenWidth;
    HashMap<Integer, Object> orderedItems = null;
    String templateType = "";
    String profileType;
    int frameCounter;
    String ratio;
    boolean canShowError = true;
    String tempColor;
    String drawableName;
    int bgAlpha = 0, bgColor = 0, templateId;
    String bgDrawable = "0";
    boolean allLoaded = true;
    int canvasMode;
    private File cameraImageFile = null;
    GestureDetector gestureDetector;
    String fontName = "";
    String frameName = "";
    boolean isBackgroundSelected = false;
    int controlMode = 0;
    String overlayName = "";
    float rotation = 0;
    int shadowColor = 0;
    int shadowProgress = -1;
    int capsMode = 0;
    int textAlpha = 100;
    int pendingTextColor = -1;
    String backupName = "";
    String imagePath = "";

    /**
     * Background editing opens only on the first double tap. Later double taps are consumed and
     * change nothing until isBackgroundSelected is cleared elsewhere.
     */
    public class DoubleTap extends GestureDetector.SimpleOnGestureListener {

        public boolean onDoubleTap(MotionEvent e) {

            if (!isBackgroundSelected) {

                isBackgroundSelected = true;
                controlVisibility = Constants.backgroundControlVisible;
                // If the background drawable is not a BitmapDrawable (cast fails) or is null, the
                // filter source falls back to Constants.bitmap, so filterImage is never left at a
                // stale value by this path.
                try {
                    Constants.filterImage = ((BitmapDrawable) background_img.getDrawable()).getBitmap();
                } catch (Exception e1) {
                    Constants.filterImage = Constants.bitmap;
                }
                showView(layImageControlBackground.getId());
                controlMode = 0;
                imageControlAdapter();
                backgroundControlAdapter();
                hideDoneButton();
                layoutImageControlView.setVisibility(View.VISIBLE);
                layoutImageControlView.startAnimation(bottomUp);
                btnClose.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
            }

            return true;

        }


        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }


        public boolean onDown(MotionEvent e) {

            // While the background is being edited, a press is swallowed so the current edit state
            // is kept. Only presses outside that mode reset the editor and apply pending touches.
            if (isBackgroundSelected) {
                return true;
            }
            isBackgroundSelected = false;
            isEditView = false;
            Log.e("ImageEditorActivity", "onTouch: " + isBackgroundSelected);
            btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_poster));
            removeMargin();
            onTouchApply();
            return true;

        }


        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }


        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }


        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

/* ASYNC TASK THAT STORES A TEXT OR STICKER STATE FOR UNDO */

    private class storeInArrayBackground extends AsyncTask<String, Void, String> {

        View view;

        /**
         * Takes one snapshot of a text or sticker view for undo. Any other view type is ignored,
         * but the undo button is still enabled afterwards.
         */
        public storeInArrayBackground(View view) {
            this.view = view;
        }

        @Override
        public String doInBackground(String... strings) {
            UndoRedoData undoRedoData = new UndoRedoData();
            if (view instanceof AutofitTextRel) {
                TextInfo textInfo = ((AutofitTextRel) view).getTextInfo();
                undoRedoData.setView(view.getId());
                undoRedoData.setType("TEXT");
                undoRedoData.setTextInfo(textInfo);
                Log.e("ImageEditorActivity", "storeInArray: " + "TEXT X " + textInfo.getPOS_X() + " Y " + textInfo.getPOS_Y());
            } else if (view instanceof ResizableStickerView) {
                ComponentInfo componentInfo = ((ResizableStickerView) view).getComponentInfo();
                undoRedoData.setView(view.getId());
                undoRedoData.setType("STICKER");
                undoRedoData.setComponentInfo(componentInfo);
                Log.e("ImageEditorActivity", "storeInArray: " + "STICKER X " + componentInfo.getPOS_X() + " Y " + componentInfo.getPOS_Y());
            } else {
                return "sucsess";
            }
            // The list is appended from the worker thread. The position is set one past the last
            // entry, so after three stored states it is 3.
            txtUndoReduDataArray.add(undoRedoData);
            txtReduUndoPosition = txtUndoReduDataArray.size();
            return "sucsess";
        }

        @Override
        public void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            btnUndo.setEnabled(true);
            // ImageView.setAlpha(int) uses 0 to 255, so 255 is fully opaque.
            btnUndo.setAlpha(255);
        }
    }
/* Saves a sticker from the drawable resources to external storage */

    private class SaveStickersAsync extends AsyncTask<String, String, Boolean> {
        String stkrPath;
        Object component;

        public SaveStickersAsync(Object component) {
            this.component = component;
        }

        /**
         * The single argument is resolved as a drawable resource name. The result is false when
         * the lookup or decode yields no bitmap or throws, and true only if saveBitmapObject
         * writes it to the sticker path.
         */
        @Override
        public Boolean doInBackground(String... strings) {

            Bitmap outBitmap = null;
            String assetName = strings[0];
            stkrPath = ((ComponentInfo) component).getSTKR_PATH();
            try {
                int resId = getResources().getIdentifier(assetName, "drawable", getPackageName());
                outBitmap = BitmapFactory.decodeResource(getResources(), resId);

                if (outBitmap != null) {
                    return Constants.saveBitmapObject(ImageEditorActivity.this, outBitmap, stkrPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Every deferred sticker is counted here exactly once, whether or not the save worked,
            // so the count can still reach orderedItems.size().
            capsMode++;
            // allLoaded becomes true only when this is the last item to be counted. Earlier
            // completions leave the dialog up.
            if (orderedItems.size() == capsMode) {
                allLoaded = true;
            }
            // On failure no view is added, so the sticker is left off the canvas but still counts
            // as loaded.
            if (result) {
                final ResizableStickerView ResizableStickerView = new ResizableStickerView(ImageEditorActivity.this);
                txt_stkr_rel.addView(ResizableStickerView);
                ResizableStickerView.optimizeScreen(screenWidth, screenHeight);
                ResizableStickerView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                ResizableStickerView.setComponentInfo(((ComponentInfo) component));
                ResizableStickerView.setId(View.generateViewId());
                ResizableStickerView.optimize(wr, hr);
                ResizableStickerView.setOnTouchCallbackListener(ImageEditorActivity.this);
                ResizableStickerView.setBorderVisibility(false);
            }
            if (allLoaded) dialogIs.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

    private class LordStickersAsync extends AsyncTask<String, String, Boolean> {

        @Override
        public Boolean doInBackground(String... strings) {
            // The handler is closed before the lists are used, so both lists must be fully built
            // by these calls.
            DatabaseHandler dbh = DatabaseHandler.getDbHandler(getApplicationContext());
            ArrayList<TextInfo> textInfoList = dbh.getTextInfoList(templateId);
            ArrayList<ComponentInfo> componentInfoList = dbh.getComponentInfoList(templateId, "STICKER");
            dbh.close();
            // Keys are each item's ORDER. A text and a sticker sharing an ORDER collide, and the
            // sticker wins because it is put last.
            orderedItems = new HashMap<>();
            for (TextInfo textInfo : textInfoList) {
                orderedItems.put(textInfo.getORDER(), textInfo);
            }
            for (ComponentInfo componentInfo : componentInfoList) {
                orderedItems.put(componentInfo.getORDER(), componentInfo);
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (orderedItems.size() == 0) dialogIs.dismiss();
            // Views are added in ascending ORDER, so a higher ORDER is drawn above a lower one.
            ArrayList<Integer> mapKeys = new ArrayList<>(orderedItems.keySet());

            Collections.sort(mapKeys);

            Object obj = null;


            // capsMode counts processed items. Each item adds exactly one: at the loop end, in the
            // error branch, or later in SaveStickersAsync. The dialog closes only when that count
            // equals the map size and no save is pending.
            int size = mapKeys.size();
            for (int i = 0; i < size; i++) {
                obj = orderedItems.get(mapKeys.get(i));
                if (obj instanceof ComponentInfo) {
                    ComponentInfo ciInfo = ((ComponentInfo) obj);
                    String path = ciInfo.getSTKR_PATH();
                    ResizableStickerView ResizableStickerView;
                    // A sticker with an empty path needs no file and gets its view straight away.
                    if (!path.equals("")) {

                        String state = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/.Poster Maker Stickers/category1";
                        File dir = new File(state);
                        if (!dir.exists()) {
                            // If the directory cannot be created, the whole method returns. Items
                            // not yet reached are never added.
                            if (!dir.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(ImageEditorActivity.this, "Dir Created.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/.Poster Maker Stickers/category1").exists()) {
                            File file = new File(path);

                            if (file.exists()) {
                                ResizableStickerView = new ResizableStickerView(ImageEditorActivity.this);
                            } else {
                                // A missing file whose name without ".png" has fewer than 7
                                // characters is regenerated from drawables. For "ab12.png" the
                                // base is "ab12" (4), so it is rebuilt. The view is added when the
                                // save finishes, and this item is counted there, not below.
                                if (file.getName().replace(".png", "").length() < 7) {
                                    allLoaded = false;
                                    new SaveStickersAsync(obj).execute(path);
                                    continue;
                                }
                                // Other missing files are skipped. The toast shows only once per
                                // activity because canShowError is cleared.
                                if (canShowError) {
                                    allLoaded = true;
                                    Toast.makeText(ImageEditorActivity.this, "Error ss", Toast.LENGTH_SHORT).show();
                                    canShowError = false;
                                }
                                // Counted here because the continue bypasses the increment at the
                                // loop end.
                                capsMode++;
                                continue;
                            }
                        } else {
                            // Handled the same way as the branch above.
                            File file = new File(path);
                            if (file.exists()) {
                                ResizableStickerView = new ResizableStickerView(ImageEditorActivity.this);
                            } else {

                                if (file.getName().replace(".png", "").length() < 7) {
                                    allLoaded = false;
                                    new SaveStickersAsync(obj).execute(path);
                                    continue;
                                }
                                if (canShowError) {
                                    allLoaded = true;
                                    Toast.makeText(ImageEditorActivity.this, "Error ss", Toast.LENGTH_SHORT).show();
                                    canShowError = false;
                                }
                                capsMode++;
                                continue;
                            }
                        }
                    } else {
                        ResizableStickerView = new ResizableStickerView(ImageEditorActivity.this);
                    }
                    txt_stkr_rel.addView(ResizableStickerView);
                    ResizableStickerView.optimizeScreen(screenWidth, screenHeight);
                    ResizableStickerView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                    ResizableStickerView.setComponentInfo(((ComponentInfo) obj));
                    // A fresh unique id lets undo snapshots refer back to this view through
                    // getId().
                    ResizableStickerView.setId(View.generateViewId());
                    ResizableStickerView.optimize(wr, hr);
                    ResizableStickerView.setOnTouchCallbackListener(ImageEditorActivity.this);
                    ResizableStickerView.setBorderVisibility(false);
                } else {
                    AutofitTextRel autofitHelper = new AutofitTextRel(ImageEditorActivity.this);
                    txt_stkr_rel.addView(autofitHelper);
                    TextInfo textInfo = ((TextInfo) obj);

                    autofitHelper.setTextInfo(textInfo, false);
                    autofitHelper.setId(View.generateViewId());
                    autofitHelper.optimize(wr, hr);
                    autofitHelper.setOnTouchCallbackListener(ImageEditorActivity.this);
                    autofitHelper.setBorderVisibility(false);

                    // These fields are overwritten for every text. After the loop they hold the
                    // values of the text with the highest ORDER.
                    fontName = ((TextInfo) obj).getFONT_NAME();
                    pendingTextColor = ((TextInfo) obj).getTEXT_COLOR();
                    shadowColor = ((TextInfo) obj).getSHADOW_COLOR();
                    shadowProgress = ((TextInfo) obj).getSHADOW_PROG();
                    textAlpha = ((TextInfo) obj).getTEXT_ALPHA();
                    bgDrawable = ((TextInfo) obj).getBG_DRAWABLE();
                    bgAlpha = ((TextInfo) obj).getBG_ALPHA();
                    rotation = ((TextInfo) obj).getROTATION();
                    bgColor = ((TextInfo) obj).getBG_COLOR();
                }
                capsMode++;
            }
            // This covers the case where nothing was deferred. If a save is still pending,
            // SaveStickersAsync closes the dialog instead.
            if (orderedItems.size() == capsMode && allLoaded) dialogIs.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public class BlurOperationTwoAsync extends AsyncTask<String, Void, String> {

        Activity activity;

        public BlurOperationTwoAsync(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            return "yes";
        }

        @Override
        public void onPostExecute(String result) {
            // Existing text and sticker views are cleared first, so reloading a template does not
            // stack duplicates.
            txt_stkr_rel.removeAllViews();
            // Every branch below starts the same loader, so the file and directory checks do not
            // change the outcome.
            if (imagePath.equals(""))
                new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
            else {
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath() + "/.Poster Maker Stickers/category1");
                if (file.exists()) {
                    if (file.listFiles().length >= 7) {
                        new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                    } else {
                        if (new File(imagePath).exists()) {
                            new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                        } else {
                            new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                        }
                    }
                } else {
                    if (new File(imagePath).exists()) {
                        new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                    } else {
                        new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                    }
                }
            }
        }

    }

    private class LordTemplateAsync extends AsyncTask<String, String, Boolean> {
        int position = 0;
        String defaultTag = "1";

        @Override
        public Boolean doInBackground(String... strings) {
            // strings[0] must be a decimal index into templateList. Non-numeric input throws
            // NumberFormatException, and an out-of-range index throws IndexOutOfBoundsException.
            position = Integer.parseInt(strings[0]);

            templateId = templateList.get(position).getTEMPLATE_ID();
            frameName = templateList.get(position).getFRAME_NAME();
            imagePath = templateList.get(position).getTEMP_PATH();
            ratio = templateList.get(position).getRATIO();
            profileType = templateList.get(position).getPROFILE_TYPE();
            String SEEK_VALUE = templateList.get(position).getSEEK_VALUE();
            tempColor = templateList.get(position).getTEMPCOLOR();
            overlayName = templateList.get(position).getOVERLAY_NAME();
            canvasMode = templateList.get(position).getOVERLAY_OPACITY();
            frameCounter = templateList.get(position).getOVERLAY_BLUR();
            // SEEK_VALUE must parse as an int, or the task fails on the worker thread.
            seekValue = Integer.parseInt(SEEK_VALUE);
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            String positionText = String.valueOf(position);
            // The dialog is dismissed before drawing. The background is drawn only when the
            // template's type equals templateType. Otherwise the canvas is left as it was.
            dialogIs.dismiss();
            if (templateList.get(position).getTYPE().equals(templateType)) {
                drawBackgroundImage(ratio, positionText, profileType, "created");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable dialog is created for each run and replaces any earlier
            // reference held in dialogIs.
            dialogIs = new ProgressDialog(ImageEditorActivity.this);
            dialogIs.setMessage("Please wait...");
            dialogIs.setCancelable(false);
            dialogIs.show();
        }
    }

    private class SavebackgrundAsync extends AsyncTask<String, String, Boolean> {

        private String ratio;
        private String profile;
        private String crted;

        /**
         * strings[0] is a drawable resource name, and the bitmap is written to imagePath.
         * strings[1..3] must be present, or reading them throws.
         */
        @Override
        public Boolean doInBackground(String... strings) {
            Bitmap outBitmap = null;
            String assetName = strings[0];
            ratio = strings[1];
            profile = strings[2];
            crted = strings[3];
            try {
                int resId = getResources().getIdentifier(assetName, "drawable", getPackageName());
                outBitmap = BitmapFactory.decodeResource(getResources(), resId);

                if (outBitmap != null) {
                    return Constants.saveBitmapObject(ImageEditorActivity.this, outBitmap, imagePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Views are cleared only after a successful save. On failure the current views stay in
            // place.
            if (result) {
                txt_stkr_rel.removeAllViews();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }
}
