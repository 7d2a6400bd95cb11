package com.beldero.postermaker.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.beldero.postermaker.R;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.fragment.ListFragment;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.utils.ImageUtils;
import com.beldero.postermaker.view.ConvolutionMatrix;
import com.beldero.postermaker.view.ResizableStickerView;

public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener,AutofitTextRel.TouchEventListener, View.OnLongClickListener
{
    public static ImageView background_img;

    public static RelativeLayout txt_stkr_rel, main_rel;
    String ratio,tempColor, profileType;
    String drawableName;
    private SeekBar seekbarAdjustControl, seekbarSizeControl, seekbarTint, seekbarRotation;
    private SeekBar seekBarTextHeightWidth, seekBarShadowOpacity, seekBarShadowBlur;
    float screenWidth, screenHeight;
    ListFragment listFragment;
    int shadowLeftRight = 0;
    private float letterSpacing = 0f;
    private float lineSpacing = 0f;
    public SeekBar seekbarBlur,seekbarOpacity,barAlpha,barR,barG,barB;
    public int seekValue=90;


    String txt="";
    int colorIndex = 0;

    /**
     * Posts the scroll so the child's left and right bounds are read after any pending layout
     * pass. The offset centres the child: left 300, right 400 and a 200 px wide scroll view give
     * (300 + 400 - 200) / 2 = 250, which puts the child's centre of 350 in the middle of the
     * visible span.
     */
    private final void focusOnView(final HorizontalScrollView scrollView, final View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int vLeft = view.getLeft();
                int vRight = view.getRight();
                int sWidth = scrollView.getWidth();
                scrollView.smoothScrollTo(((vLeft + vRight - sWidth) / 2), 0);
            }
        });
    }

    /**
     * The usable height excludes 46 dp. For example, a 1920 px tall display where 46 dp converts
     * to 92 px gives a height of 1828.
     */
    private void getDeviseHW()
    {
        DisplayMetrics s_objDisplayMetrics = new DisplayMetrics();
        Display s_objDisplay = getWindowManager().getDefaultDisplay();
        s_objDisplay.getMetrics(s_objDisplayMetrics);

        this.screenWidth = s_objDisplayMetrics.widthPixels;
        this.screenHeight = (float) (s_objDisplayMetrics.heightPixels - ImageUtils.dpToPx(this,46));
    }

    private float getnewHeight(int presentHeight, int presentWidth, float newWidth, float GetNewHeight)
    {
        float nw = (presentWidth * newWidth / presentHeight);
        return nw;
    }

    private float getnewWidth(int presentHeight, int presentWidth, float newHeight, float GetNewWidth)
    {
        float nw = (presentHeight * GetNewWidth / presentWidth);
        return nw;
    }

    /**
     * Acts on every child whose border is visible, whether text or sticker. Each match also resets
     * the shared offsets, the colour and the two shadow seek bars. That way the next shadow nudge
     * starts from 0 with black, not from the old offset.
     */
    private void removeShadow()
    {
        int c = 0;
        int count = txt_stkr_rel.getChildCount();
        while (c < count)
        {
            final View child = txt_stkr_rel.getChildAt(c);
            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility())
                {
                    shadowLeftRight = 0;
                    colorIndex = 0;
                    shadowColor = getResources().getColor(R.color.black);
                    seekBarShadowBlur.setProgress(0);
                    seekBarShadowOpacity.setProgress(255);

                    // Thumb labels are built from (progress, max) pairs matching the values just
                    // set: blur 0 of 20 and opacity 255 of 255.
                    seekBarShadowBlur.setThumb(getThumb(getProgressPercentage(0, 20), R.layout.layout_seekbar_shadow));
                    seekBarShadowOpacity.setThumb(getThumb(getProgressPercentage(255,255), R.layout.layout_seekbar_shadow));

                    textView.removeTextShadow();
                }
            }

            if (child instanceof ResizableStickerView)
            {
                ResizableStickerView textView = (ResizableStickerView) child;
                if (textView.getBorderVisbilty())
                {
                    shadowLeftRight = 0;
                    colorIndex = 0;
                    shadowColor = getResources().getColor(R.color.black);
                    seekBarShadowBlur.setProgress(0);
                    seekBarShadowOpacity.setProgress(255);

                    seekBarShadowBlur.setThumb(getThumb(getProgressPercentage(0, 20), R.layout.layout_seekbar_shadow));
                    seekBarShadowOpacity.setThumb(getThumb(getProgressPercentage(255,255), R.layout.layout_seekbar_shadow));

                    textView.removeShadow();
                }
            }
            c++;

        }
    }

    String frameName = "";

    /**
     * The template row must be inserted first, because its returned id is what saveComponent1 uses
     * to tie the components to it. The database handler is closed on the success path and in both
     * catch paths.
     */
    private void saveToDatabase()
    {
        main_rel.setDrawingCacheEnabled(true);
        main_rel.setDrawingCacheEnabled(false);

        try {
            // Fields set by the calls below replace the matching constructor arguments. Any
            // argument not set again keeps its constructor value.
            TemplateInfo n = new TemplateInfo("free_2", "b0", "3:4", "Background", "90", "FREESTYLE", "", "", "",0,0,0);
            n.setTHUMB_URI("");
            n.setFRAME_NAME(frameName);
            n.setRATIO(ratio);
            n.setPROFILE_TYPE(profileType);

            // seekValue is stored as a string and starts at 90 until something changes it.
            n.setSEEK_VALUE(String.valueOf(seekValue));
            n.setTYPE("USER");
            n.setTEMP_PATH("");
            n.setTEMPCOLOR(tempColor);

            n.setOVERLAY_NAME(overlayName);
            // Overlay opacity and blur are read from the seek bars' progress at the moment of
            // saving, not from separate fields.
            n.setOVERLAY_OPACITY(seekbarOpacity.getProgress());
            n.setOVERLAY_BLUR(seekbarBlur.getProgress());

            DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(getApplicationContext());
            try {
                long tempId = dbHandler.insertTemplateRow(n);

                saveComponent1(tempId, dbHandler);

                dbHandler.close();
            } catch (Exception e) {
                Log.i("testing", "Exception " + e.getMessage());
                e.printStackTrace();

                if (dbHandler != null) {
                    dbHandler.close();
                }
            } catch (Throwable e) {
                if (dbHandler != null) {
                    dbHandler.close();
                }
            }
        } catch (Throwable e) {
            // saving is best effort; failures are ignored
        }
    }

    /**
     * Like the other text-style helpers, this touches only AutofitTextRel children whose border is
     * visible, so stickers and unselected text stay unchanged. With no children it does nothing.
     */
    private void setAllCharacterCapital()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {

                    textView.setallCharacterCapital();
                }
            }
        }
    }

    /**
     * The container is sized to the bitmap's pixel width and height. The bitmap is set inside a
     * posted runnable, so it is applied after the layout request has been queued. back must not be
     * null. Only the value "created" starts the blur task.
     */
    private void setBackgroundImage(final Bitmap bitmap, String back)
    {
        main_rel.getLayoutParams().width = bitmap.getWidth();
        main_rel.getLayoutParams().height = bitmap.getHeight();
        main_rel.postInvalidate();
        main_rel.requestLayout();

        main_rel.post(new Runnable() {
            @Override
            public void run() {
                background_img.setImageBitmap(bitmap);
            }
        });

        if (back.equals("created"))
        {
            new BlurOperationTwoAsync(this).execute("");
        }
    }

    private void setBoldFont()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {

                    textView.setBoldFont();
                }
            }
        }
    }

    /**
     * colorIndex is the vertical shadow offset and moves in steps of 5. It is one field shared by
     * every selected text and sticker, not stored per view, and it has no bounds. Two bottom taps
     * and one top tap leave it at 5.
     */
    private void setBottomShadow() {
        colorIndex = colorIndex + 5;
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setTopBottomShadow(colorIndex);
                }
            }

            if (child instanceof ResizableStickerView) {
                ResizableStickerView textView = (ResizableStickerView) child;
                if (textView.getBorderVisbilty()) {
                    textView.setTopBottomShadow(colorIndex);
                }
            }
        }
    }

    private void setCapitalFont()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility())
                {
                    textView.setCapitalFont();
                }
            }
        }
    }

    private void setCenterAlignMent()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility())
                {
                    textView.setCenterAlignMent();
                }
            }
        }
    }

    /**
     * Only the thumb labels are set here, each from a (progress, max) pair, such as size 16 of 30
     * and rotation 0 of 360. The seek bars' actual progress values are not touched. Keep each pair
     * in step with the progress the bar really starts at.
     */
    private void setDefaultSeekBarProgress()
    {
        seekBarShadowOpacity.setThumb(getThumb(getProgressPercentage(255,255), R.layout.layout_seekbar_shadow));
        seekBarShadowBlur.setThumb(getThumb(getProgressPercentage(0, 20), R.layout.layout_seekbar_shadow));
        seekbarBlur.setThumb(getThumb(getProgressPercentage(0,24), R.layout.layout_seekbar_blur));

        seekbarTint.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_tint));
        seekbarRotation.setThumb(getThumb(getProgressPercentage(0, 360), R.layout.layout_seekbar_rotation));
        seekbarAdjustControl.setThumb(getThumb(getProgressPercentage(0, 20), R.layout.layout_seekbar_adjust));
        seekbarSizeControl.setThumb(getThumb(getProgressPercentage(16, 30), R.layout.layout_seekbar_size));
        seekbarOpacity.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_opacity));

        seekBarTextHeightWidth.setThumb(getThumb(getProgressPercentage(0, 100), R.layout.layout_seekbar_space));

        barAlpha.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barR.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barG.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barB.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
    }

    String overlayName = "";
    /**
     * The name goes into the field before addSticker runs. The sticker is added with an empty
     * second argument and a null third argument.
     */
    private void setDrawable(String drawableName, String file)
    {
        this.drawableName = drawableName;
        addSticker(file, "", null);
    }

    private void setFCapSmall()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility())
                {
                    textView.setTextStike();
                }
            }
        }
    }

    private void setFirstCharacterCapital()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {

                    textView.setFirstCharacterCapital();
                }
            }
        }
    }

    private void setFirstCharacterLargeCap() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {
                    textView.setFirstCharacterLargeCap();
                }
            }
        }
    }

    private void setFirstCharacterLargeSmall() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setFirstCharacterLargeCapSmall();
                }
            }
        }
    }

    /**
     * Only text children with a visible border get the gradient. The application context is
     * passed, not the activity.
     */
    private void setGradiantColor(int color) {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setGradiantColor(getApplicationContext(), color);
                }
            }
        }
    }

    private void setItalicFont() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setItalicFont();
                }
            }
        }
    }

    private void setLeftAlignMent() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setLeftAlignMent();
                }
            }
        }
    }

    /**
     * shadowLeftRight is one offset shared by all selected views. Left subtracts 5 and right adds
     * 5, so the same number of taps each way brings it back to 0.
     */
    private void setLeftShadow() {
        shadowLeftRight = shadowLeftRight - 5;
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setLeftRightShadow(shadowLeftRight);
                }
            }

            if (child instanceof ResizableStickerView) {
                ResizableStickerView textView = (ResizableStickerView) child;
                if (textView.getBorderVisbilty()) {
                    textView.setLeftRightShadow(shadowLeftRight);
                }
            }
        }
    }

    /**
     * Applies the current letterSpacing field, so set the field before calling this. Only selected
     * text views are affected; stickers are skipped.
     */
    private void setLetterApacing() {
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.applyLetterSpacing(letterSpacing);
                }
            }
        }
    }

    /**
     * Applies the current lineSpacing field, which must be updated first. Stickers are skipped.
     */
    private void setLineApacing() {
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.applyLineSpacing(lineSpacing);
                }
            }
        }
    }

    private void setRightAlignMent() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {
                    textView.setRightAlignMent();
                }
            }
        }
    }

    private void setRightShadow() {
        shadowLeftRight = shadowLeftRight + 5;
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setLeftRightShadow(shadowLeftRight);
                }
            }

            if (child instanceof ResizableStickerView) {
                ResizableStickerView textView = (ResizableStickerView) child;
                if (textView.getBorderVisbilty()) {
                    textView.setLeftRightShadow(shadowLeftRight);
                }
            }
        }
    }

    /**
     * The same bitmap is handed to every selected text view.
     */
    private void setTextShader(Bitmap bitmap) {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setTextShader(bitmap);
                }
            }
        }
    }


    private void setTextStike() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setTextStike();
                }
            }
        }
    }


    /**
     * This is the inverse of setBottomShadow. The offset goes down by 5 from the same shared
     * colorIndex, which only removeShadow sets back to 0.
     */
    private void setTopShadow() {
        colorIndex = colorIndex - 5;
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setTopBottomShadow(colorIndex);
                }
            }

            if (child instanceof ResizableStickerView) {
                ResizableStickerView textView = (ResizableStickerView) child;
                if (textView.getBorderVisbilty()) {
                    textView.setTopBottomShadow(colorIndex);
                }
            }
        }
    }

    private void setUnderLineFont() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setUnderLineFont();
                }
            }
        }
    }

    /**
     * Reset to black by removeShadow.
     */
    int shadowColor = 0;

    /**
     * The kernel has the weight in the centre and -2 on each of the four direct neighbours. Factor
     * is the sum of the kernel entries, weight - 8, so weight 11 gives a factor of 3. A weight of
     * exactly 8 makes the factor zero.
     */
    public static Bitmap sharpen(Bitmap src, double weight) {
        double[][] SharpConfig = new double[][]{new double[]{0.0d, -2.0d, 0.0d}, new double[]{-2.0d, weight, -2.0d}, new double[]{0.0d, -2.0d, 0.0d}};
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(SharpConfig);
        convMatrix.Factor = weight - 8.0d;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }

    boolean canShowError = true;

    /**
     * Cancelable, so back or an outside tap closes the dialog without leaving the screen. Leave
     * dismisses before finish so the dialog window is gone before the activity closes.
     */
    private void showBackDialog() {
        final Dialog dialog = new Dialog(ImageEditorActivity.this, R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.back_dialog);

        Button btnLeave = (Button) dialog.findViewById(R.id.btnLeave);
        Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(setNormalFont());
        btnLeave.setTypeface(setNormalFont());
        btnContinue.setTypeface(setNormalFont());

        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A new ListFragment is created on every call and replaces whatever is in lay_container under
     * the tag "fragment". listFragment always points at the newest one.
     */
    private void showFragment() {
        listFragment = new ListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lay_container, listFragment, "fragment").commit();
    }
}
