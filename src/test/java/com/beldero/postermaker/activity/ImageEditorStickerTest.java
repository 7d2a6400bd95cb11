/*
 * Robolectric tests, with native graphics, drive the poster editor through the stickers it places
 * on its static ImageEditorActivity.txt_stkr_rel layer. They cover stickers that come back from
 * the sticker, shape and album screens, and the control panel's filter, tint, shadow, size,
 * rotation, opacity and nudge tools. They also cover the popup that opens on a tapped sticker, and
 * touch drags on a sticker's body and handles. Each test opens the editor on a plain grey 100 by
 * 150 background and reads the newest sticker as the layer's last child. Photos and replacement
 * pictures travel through static Constants fields, which reset clears after every test.
 */
package com.beldero.postermaker.activity;

import static com.beldero.postermaker.activity.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.beldero.postermaker.R;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.view.ResizableStickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Native graphics mode makes bitmaps hold real drawn pixels, which the sameAs and getPixel checks
 * below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorStickerTest {

    @After
    public void reset() {
        // These Constants fields are static and outlive the activity. Without this reset, a later
        // test's album answer could pick up a bitmap, IsPicImage flag or replace id left over from
        // an earlier test.
        Constants.bitmap = Constants.sticker_bitmap = Constants.replaceBitmap = null;
        Constants.IsPicImage = Constants.isReplace = false;
        Constants.replaceID = 0;
    }

    /**
     * Stickers are appended to the layer, so the last child is the one added most recently. The
     * cast assumes only ResizableStickerView children; on an empty layer getChildAt(-1) gives
     * null.
     */
    private static ResizableStickerView last() {
        return (ResizableStickerView) ImageEditorActivity.txt_stkr_rel.getChildAt(ImageEditorActivity.txt_stkr_rel.getChildCount() - 1);
    }

    /**
     * Compares pixel by pixel with a freshly decoded copy of the drawable, so a size or config
     * difference also counts as a mismatch.
     */
    private static boolean shows(ResizableStickerView sticker, int drawable) {
        return sticker.getBitmap().sameAs(BitmapFactory.decodeResource(sticker.getResources(), drawable));
    }

    /**
     * Builds the result a picker would return. The shape flag selects the ArtShape keys instead of
     * the ArtSticker keys for the position, the code and the file path.
     */
    private static Intent picked(boolean shape, int position, int code, String file) {
        Intent data = new Intent();
        data.putExtra(shape ? Constants.ArtShapePosition1 : Constants.ArtStickerPosition1, position);
        data.putExtra(shape ? Constants.ArtShapePosition2 : Constants.ArtStickerPosition2, code);
        data.putExtra(shape ? Constants.ArtShapePath : Constants.ArtStickerPath, file);
        return data;
    }

    @Test
    public void stickersShapesAndPhotoStickersPickedAppearSelectedOnThePoster() {
        ImageEditorActivity editor = openOnBackground(solid(100, 150, Color.GRAY));

        editor.findViewById(R.id.imgGraphicsTab).performClick();
        // Stickers are answered with request code 902, shapes with 901, the album with 903 and a
        // replacement with 904. Position 1 with code 33 must yield the ic_offer_2 drawable.
        answer(editor, StickerActivivy.class, 902, picked(false, 1, 33, ""));
        assertTrue(shows(last(), R.drawable.ic_offer_2));
        // A sticker that has just been added is selected: its border shows and the image control
        // panel opens.
        assertTrue(last().getBorderVisbilty());
        assertEquals(View.VISIBLE, editor.layoutImageControlView.getVisibility());

        editor.findViewById(R.id.imgShapeTab).performClick();
        answer(editor, ShapeActivity.class, 901, picked(true, 0, 23, ""));
        assertTrue(shows(last(), R.drawable.line_1));

        // A downloaded sticker comes back as its file.
        File file = new File(editor.getCacheDir(), "sticker.png");
        Bitmap downloaded = solid(40, 30, Color.BLUE);
        // The bitmap is written to the cache so that the picker result can point at a file instead
        // of a bundled drawable.
        Constants.saveBitmapObject(editor, downloaded, file.getPath());
        editor.findViewById(R.id.imgGraphicsTab).performClick();
        answer(editor, StickerActivivy.class, 902, picked(false, 0, 52, file.getPath()));
        assertTrue(last().getBitmap().sameAs(downloaded));

        Bitmap photo = solid(50, 50, Color.GREEN);
        // assertSame checks that the photo sticker holds the very Bitmap object handed over, not a
        // copy.
        assertSame(photo, addPhotoSticker(editor, photo).getBitmap());
        // Two stickers, one shape and one photo make four children.
        assertEquals(4, ImageEditorActivity.txt_stkr_rel.getChildCount());
        // Adding later stickers takes the border off the first one, so only the newest is
        // selected.
        assertFalse(((ResizableStickerView) ImageEditorActivity.txt_stkr_rel.getChildAt(0)).getBorderVisbilty());
    }

    /** The album's crop screen hands the photo over through Constants. */
    private static ResizableStickerView addPhotoSticker(ImageEditorActivity editor, Bitmap photo) {
        // The album answer carries an empty intent because the picture travels in
        // Constants.sticker_bitmap, flagged by IsPicImage.
        editor.findViewById(R.id.imgImageTab).performClick();
        Constants.sticker_bitmap = photo;
        Constants.IsPicImage = true;
        answer(editor, ImageAlbumActivity.class, 903, new Intent());
        return last();
    }

    /**
     * Treats the picker as one equal-width swatch per Constants.pallete entry and touches the
     * centre of swatch index, 2 px from the top. With a width of 300 and 10 entries, index 2 gives
     * x = 300 × 2.5 / 10 = 75.
     */
    private static void pickColour(Activity editor, int pickerId, int index) {
        View picker = editor.findViewById(pickerId);
        float x = picker.getWidth() * (index + 0.5f) / Constants.pallete.length;
        touch(picker, MotionEvent.ACTION_DOWN, x, 2);
        touch(picker, MotionEvent.ACTION_UP, x, 2);
    }

    @Test
    public void filterAdjustAndBlurRepaintTheSelectedSticker() {
        ImageEditorActivity editor = openOnBackground(solid(100, 150, Color.GRAY));
        ResizableStickerView sticker = addPhotoSticker(editor, picture());
        ImageView image = sticker.main_iv;

        filterAndAdjust(editor, image, 3);
        editor.findViewById(R.id.txtAdjustSharpen).performClick();
        // The sharpened pixel at (29, 30) is checked exactly, so any change to the sharpen
        // strength or kernel shows up here.
        seek(editor, R.id.seekbarAdjustControl, 15);
        assertEquals(Color.rgb(255, 60, 0), shown(image).getPixel(29, 30));
        // With the red channel at 0 and green and blue left full, the filter multiplies by cyan
        // (0, 255, 255).
        seek(editor, R.id.r, 0);
        assertEquals(new PorterDuffColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY), image.getColorFilter());

        // The control numbers pick panels by index: 11 is blur, 12 tint, 7 shadow, 6 size, 8
        // rotation, 9 opacity and 10 nudge, going by the seekbars each test moves next.
        control(editor, 11);
        seek(editor, R.id.seekbarBlur, 4);
        int edge = shown(image).getPixel(29, 30);
        // The blur spreads neighbouring colour into the edge pixel, so only loose bounds are
        // checked: red falls below 200 and blue rises above 60.
        assertTrue(Color.red(edge) < 200 && Color.blue(edge) > 60);
    }

    @Test
    public void tintAndShadowColourTheSelectedSticker() {
        ImageEditorActivity editor = openOnBackground(solid(100, 150, Color.GRAY));
        ResizableStickerView sticker = addPhotoSticker(editor, picture());
        ImageView image = sticker.main_iv;
        // The third palette swatch, used below for both the tint and the shadow colour.
        int red = Color.parseColor(Constants.pallete[2]);

        control(editor, 12);
        editor.findViewById(R.id.txtTintColor).performClick();
        // Idling lets the colour picker lay out, so pickColour can read a non-zero width.
        idle();
        pickColour(editor, R.id.stickerTintColorPicker, 2);
        // SRC_ATOP paints the tint only where the sticker's own pixels are opaque.
        assertEquals(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        editor.findViewById(R.id.txtTintOpecity).performClick();
        // The opacity seekbar value becomes the alpha of the tint colour, here 128 out of 255.
        seek(editor, R.id.seekbarTint, 128);
        assertEquals(new PorterDuffColorFilter(ColorUtils.setAlphaComponent(red, 128), PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        editor.findViewById(R.id.txtTintColor).performClick();
        editor.findViewById(R.id.btnTintColorPicker).performClick();
        // Accepting the picker dialog as it stands gives black here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A colour picked after the opacity keeps that opacity.
        assertEquals(new PorterDuffColorFilter(ColorUtils.setAlphaComponent(Color.BLACK, 128), PorterDuff.Mode.SRC_ATOP), image.getColorFilter());

        // The shadow falls 10 px right of the square, in black, then in the picked colour.
        control(editor, 7);
        editor.findViewById(R.id.btnShadowAngel).performClick();
        editor.findViewById(R.id.btnShadowAngelRight).performClick();
        editor.findViewById(R.id.btnShadowAngelRight).performClick();
        assertEquals(Color.BLACK, shown(image).getPixel(50, 30));
        editor.findViewById(R.id.btnShadowColor).performClick();
        idle();
        pickColour(editor, R.id.stickerShadowColor, 2);
        assertEquals(red, shown(image).getPixel(50, 30));
        editor.findViewById(R.id.btnShadowOpacity).performClick();
        seek(editor, R.id.seekBarShadowOpacity, 100);
        // A tolerance of 2 allows for rounding when an opacity of 100 is blended into the pixel.
        assertEquals(100, Color.alpha(shown(image).getPixel(50, 30)), 2);
        editor.findViewById(R.id.btnShadowBlur).performClick();
        seek(editor, R.id.seekBarShadowBlur, 5);
        // Blurring the shadow softens its edge, so a pixel 3 px further right turns mostly
        // transparent.
        assertTrue(Color.alpha(shown(image).getPixel(53, 30)) < 60);
        editor.findViewById(R.id.btnOffShadow).performClick();
        // With the shadow off, the image view shows the sticker's own bitmap object again, not a
        // composited copy.
        assertSame(sticker.getBitmap(), shown(image));
    }

    @Test
    public void sizeRotateOpacityAndNudgeMoveTheSelectedSticker() {
        ImageEditorActivity editor = openOnBackground(solid(100, 150, Color.GRAY));
        ResizableStickerView sticker = addPhotoSticker(editor, picture());
        float x = sticker.getX();
        float y = sticker.getY();

        control(editor, 6);
        seek(editor, R.id.seekbarSizeControl, 24);
        // Pins the seekbar mapping: a value of 24 must give a scale of exactly 2.
        assertEquals(2f, sticker.getScaleX(), 0f);
        control(editor, 8);
        seek(editor, R.id.seekbarRotation, 45);
        assertEquals(45f, sticker.getRotation(), 0f);
        editor.findViewById(R.id.btnFlipView).performClick();
        // Flipping mirrors the inner image view through a Y rotation of -180, not the whole
        // sticker frame.
        assertEquals(-180f, sticker.main_iv.getRotationY(), 0f);
        control(editor, 9);
        seek(editor, R.id.seekbarOpacity, 100);
        // The opacity seekbar value is applied directly as the image alpha on the 0 to 255 scale.
        assertEquals(100, sticker.main_iv.getImageAlpha());
        control(editor, 10);
        // One tap on each nudge button moves the sticker 2 px. Screen y grows downward, so the
        // bottom button adds 2 to y.
        tap(editor.findViewById(R.id.btnNudeLeft));
        tap(editor.findViewById(R.id.btnNudeBottom));
        assertEquals(x - 2, sticker.getX(), 0f);
        assertEquals(y + 2, sticker.getY(), 0f);
    }

    @Test
    public void popupEditsReplacesDuplicatesAndDeletesTheTappedSticker() {
        ImageEditorActivity editor = openOnBackground(solid(100, 150, Color.GRAY));
        editor.findViewById(R.id.imgGraphicsTab).performClick();
        answer(editor, StickerActivivy.class, 902, picked(false, 0, 33, ""));
        ResizableStickerView sticker = last();
        // Closes the control panel before the popup actions are tried.
        editor.findViewById(R.id.btnClose).performClick();

        tap(sticker);
        // Tapping a sticker opens editor.popupWindow, whose buttons are looked up in its content
        // view.
        editor.popupWindow.getContentView().findViewById(R.id.btnEdit).performClick();
        assertEquals(View.VISIBLE, editor.layoutImageControlView.getVisibility());
        assertTrue(sticker.getBorderVisbilty());
        editor.findViewById(R.id.btnClose).performClick();

        tap(sticker);
        editor.popupWindow.getContentView().findViewById(R.id.btnDublicate).performClick();
        // The duplicate is appended as the new last child, with its own id and the same drawable.
        ResizableStickerView copy = last();
        assertNotSame(sticker, copy);
        assertNotEquals(sticker.getId(), copy.getId());
        assertTrue(shows(copy, R.drawable.ic_offer_1));
        // The popup is dismissed before each new tap so the next lookup finds a fresh one.
        editor.popupWindow.dismiss();

        tap(sticker);
        editor.popupWindow.getContentView().findViewById(R.id.btnReplace).performClick();
        Intent started = shadowOf(editor).peekNextStartedActivityForResult().intent;
        // Replace opens the album for result, marked "replace", with isReplace and replaceID
        // extras; the test copies these into Constants below.
        assertEquals("replace", started.getStringExtra(Constants.UsingEditorOpen));
        // The album's crop screen hands the new picture and the sticker's id back through Constants.
        Constants.replaceBitmap = solid(30, 30, Color.GREEN);
        Constants.isReplace = started.getBooleanExtra("isReplace", false);
        Constants.replaceID = started.getIntExtra("replaceID", 0);
        Constants.IsPicImage = true;
        answer(editor, ImageAlbumActivity.class, 904, new Intent());
        assertSame(Constants.replaceBitmap, shown(sticker.main_iv));
        assertSame(Constants.replaceBitmap, sticker.getBitmap());
        // The sticker is replaced in place, keeping the same view, and the earlier duplicate keeps
        // its old drawable.
        assertTrue(shows(copy, R.drawable.ic_offer_1));
        editor.popupWindow.dismiss();
        tap(sticker);
        editor.popupWindow.getContentView().findViewById(R.id.btnDublicate).performClick();
        // A duplicate made after the replacement copies the new green picture.
        assertEquals(Color.GREEN, last().getBitmap().getPixel(5, 5));
        editor.popupWindow.dismiss();

        tap(sticker);
        editor.popupWindow.getContentView().findViewById(R.id.btnDelete).performClick();
        // Only the tapped sticker goes. The two duplicates remain, and the first one moves to
        // index 0.
        assertEquals(2, ImageEditorActivity.txt_stkr_rel.getChildCount());
        assertSame(copy, ImageEditorActivity.txt_stkr_rel.getChildAt(0));
    }

    @Test
    public void dragAndHandlesMoveScaleRotateFlipAndDeleteTheSticker() {
        ImageEditorActivity editor = openOnBackground(solid(100, 150, Color.GRAY));
        ResizableStickerView sticker = addPhotoSticker(editor, picture());
        int width = sticker.getWidth();
        float x = sticker.getX();
        float y = sticker.getY();

        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(sticker, MotionEvent.ACTION_MOVE, 70, 60);
        touch(sticker, MotionEvent.ACTION_UP, 70, 60);
        // Dragging the body from (50, 50) to (70, 60) moves the sticker by the same (20, 10).
        assertEquals(x + 20, sticker.getX(), 0f);
        assertEquals(y + 10, sticker.getY(), 0f);

        View scale = sticker.findViewWithTag("scale_iv");
        touch(scale, MotionEvent.ACTION_DOWN, 100, 100);
        touch(scale, MotionEvent.ACTION_MOVE, 130, 100);
        touch(scale, MotionEvent.ACTION_UP, 130, 100);
        // A 30 px drag on the scale handle widens the layout by twice that, 60 px.
        assertEquals(width + 60, sticker.getLayoutParams().width);

        // Idling lets the new size lay out before its on-screen box is read for the rotation
        // centre.
        idle();
        Rect box = new Rect();
        sticker.getGlobalVisibleRect(box);
        // Child 3 is the rotate handle; further down, child 2 flips and child 4 deletes.
        View rotate = sticker.getChildAt(3);
        // The drag goes from 50 px right of the centre to 50 px below it. Screen y points down, so
        // that is a turn of +90 degrees. The check adds 360 and takes the remainder so that a
        // result of -270 also reads as 90.
        touch(rotate, MotionEvent.ACTION_DOWN, box.exactCenterX() + 50, box.exactCenterY());
        touch(rotate, MotionEvent.ACTION_MOVE, box.exactCenterX(), box.exactCenterY() + 50);
        touch(rotate, MotionEvent.ACTION_UP, box.exactCenterX(), box.exactCenterY() + 50);
        assertEquals(90f, (sticker.getRotation() + 360) % 360, 0.01f);
        // On the turned sticker a drag of (-30, 40) runs 40 px along its width and 30 px along its height.
        int height = sticker.getHeight();
        touch(scale, MotionEvent.ACTION_DOWN, 100, 100);
        touch(scale, MotionEvent.ACTION_MOVE, 70, 140);
        touch(scale, MotionEvent.ACTION_UP, 70, 140);
        // A tolerance of 1 px allows for rounding when the drag is projected onto the turned axes;
        // 60 is twice the 30 px along the height.
        assertEquals(height + 60, sticker.getLayoutParams().height, 1);

        sticker.getChildAt(2).performClick();
        assertEquals(-180f, sticker.main_iv.getRotationY(), 0f);
        // Deleting the only sticker empties the layer and hides the control panel.
        sticker.getChildAt(4).performClick();
        assertEquals(0, ImageEditorActivity.txt_stkr_rel.getChildCount());
        assertEquals(View.GONE, editor.layoutImageControlView.getVisibility());
    }
}
