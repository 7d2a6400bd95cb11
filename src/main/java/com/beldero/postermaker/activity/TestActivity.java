/*
 * Test screen for drop shadows. Four buttons move a shadow offset in steps of 5 and apply it both
 * to a TextView and to a picture redrawn with a blurred shadow by setShadow. The picture comes
 * from a drawable rasterised once in findViews. onCreate also reads metadata from a file on
 * external storage to check whether it holds a video track.
 */
package com.beldero.postermaker.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.beldero.postermaker.R;
import com.beldero.postermaker.view.TouchImageView;

import java.io.File;
import java.io.IOException;

public class TestActivity extends AppCompatActivity {

    private static final String TAG = "TestActivity";
    Bitmap sourceBitmap;
    public static TouchImageView img;
    TouchImageView touchImage;
    /**
     * Horizontal and vertical shadow offsets in pixels, shared by the text shadow and the image
     * shadow.
     */
    public float leftRightShadow = 5f;
    public float topBottomShadow = 5f;
    public static TouchImageView img1;

    private Button btnLeft;
    private Button btnRight;
    private Button btnTop;
    private Button btnBottom;

    public TextView txtDemo;

    /**
     * Used as the blur radius of the text shadow.
     */
    public int shadowProg = 1;

    private void findViews() {
        txtDemo = findViewById(R.id.txtDemo);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        btnTop = findViewById(R.id.btnTop);
        btnBottom = findViewById(R.id.btnBottom);
        touchImage = findViewById(R.id.touchImage);
        // Loaded once here. setShadow reads its size and pixels on every click, so it must be set
        // before any button is pressed.
        sourceBitmap = getBitmapFromVectorDrawableAssert(this, R.drawable.ic_offer_2);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from 5, two left presses give 0 and then -5, moving the shadow to the
                // left of the content.
                leftRightShadow -= 5;
                txtDemo.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow, Color.BLACK);
                setShadow();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftRightShadow += 5;
                txtDemo.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow, Color.BLACK);
                setShadow();
            }
        });

        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBottomShadow -= 5;
                txtDemo.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow, Color.BLACK);
                setShadow();
            }
        });

        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBottomShadow += 5;
                txtDemo.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow, Color.BLACK);
                setShadow();
            }
        });

    }

    /**
     * Rasterises a drawable at its intrinsic size into an ARGB_8888 bitmap. Below API 21 the
     * drawable is wrapped and mutated first.
     */
    public static Bitmap getBitmapFromVectorDrawableAssert(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < 21) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        // createBitmap throws when the width or height is not positive, so the drawable must
        // report an intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        drawable.draw(canvas);

        return bitmap;
    }

    public void checkFile() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A missing or unreadable file makes setDataSource throw; the broad catch logs the
            // error instead of letting onCreate fail.
            File mfile = new File(Environment.getExternalStorageDirectory() + "/test.mp4");
            retriever.setDataSource(mfile.getPath());
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            // extractMetadata returns null when the key is absent, and "yes".equals(null) gives
            // false instead of throwing.
            boolean isVideo = "yes".equals(hasVideo);
        } catch (Exception e) {
            Log.e(TAG, "checkFile: ", e);
        } finally {
            // release runs in finally so the retriever is freed even when reading fails. Its
            // declared IOException has to be caught here.
            try {
                retriever.release();
            } catch (IOException e) {
                Log.e(TAG, "checkFile: ", e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testactivity);
        findViews();
        checkFile();
    }

    /**
     * Builds a new bitmap of the source's size each time. A blurred alpha mask of the source is
     * drawn first with the red shadow paint at the current offsets, and the source is then drawn
     * over it at 0,0.
     */
    public void setShadow() {
        Bitmap finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(finalBitmap);
        tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint blurPaint = new Paint();
        blurPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));

        int[] offsetXY = new int[2];
        // extractAlpha with a blur paint yields a mask larger than the source, and offsetXY
        // receives where it must be drawn so that it stays centred on the source.
        Bitmap alphaMask = sourceBitmap.extractAlpha(blurPaint, offsetXY);
        Paint shadowPaint = new Paint();

        // The view is switched to a software layer, and the shadow paint is set as its layer
        // paint.
        touchImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setShadowLayer(1, leftRightShadow, topBottomShadow, Color.RED);

        touchImage.setLayerPaint(shadowPaint);
        tempCanvas.drawBitmap(alphaMask, offsetXY[0], offsetXY[1], shadowPaint);
        // The mask is no longer needed once it has been drawn, so its pixels are freed before the
        // source is drawn on top.
        alphaMask.recycle();
        tempCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        touchImage.setImageBitmap(finalBitmap);
    }
}
