/*
 * Robolectric tests of the editor's background and of reopening a saved poster, built on the
 * helpers statically imported from EditorDriver. The first three open a picture, double tap the
 * poster to select its background and then use the background list and control panel. One counts
 * pure white pixels in a drawing of the poster at several screen densities. The last writes a USER
 * template straight into the database, pointing at image files that were never created, and checks
 * that opening it writes those files from the drawables that share their names.
 */
package com.beldero.postermaker.activity;

import static com.beldero.postermaker.activity.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.view.ResizableStickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode gives bitmaps real pixels for the centre and edge comparisons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorBackgroundTest {

    @After
    public void reset() {
        // These statics are set during tests, IsPicImage at the album step; clearing them keeps a
        // later test from taking the album path or seeing an old bitmap.
        Constants.bitmap = Constants.filterImage = null;
        Constants.IsPicImage = false;
    }

    /**
     * Uses integer halves; a 101 by 151 bitmap is read at (50, 75).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void doubleTapSelectsTheBackgroundAndOpensItsControls() {
        ImageEditorActivity editor = openOnBackground(picture());
        // The control panel stays hidden until the background is selected by a double tap on the
        // poster.
        assertEquals(View.GONE, editor.layoutImageControlView.getVisibility());

        doubleTap(ImageEditorActivity.main_rel);
        assertTrue(editor.isBackgroundSelected);
        assertEquals(View.VISIBLE, editor.layoutImageControlView.getVisibility());
        assertEquals(View.VISIBLE, editor.layImageControlBackground.getVisibility());
    }

    @Test
    public void backgroundListShowsABundledBackgroundOrAGalleryPictureCroppedToThePoster() {
        ImageEditorActivity editor = openOnBackground(picture());
        doubleTap(ImageEditorActivity.main_rel);
        // The background list is the first child of the background panel.
        RecyclerView backgrounds = (RecyclerView) editor.layImageControlBackground.getChildAt(0);
        ImageView background = ImageEditorActivity.background_img;

        // Row 2 shows bundled background posterbg[2]: Constants.bitmap becomes the shown bitmap at
        // the view's exact size, and its centre matches the decoded resource.
        tapRow(backgrounds, 2);
        assertSame(Constants.bitmap, shown(background));
        assertEquals(background.getWidth(), Constants.bitmap.getWidth());
        assertEquals(background.getHeight(), Constants.bitmap.getHeight());
        assertEquals(centre(BitmapFactory.decodeResource(editor.getResources(), Constants.posterbg[2])), centre(Constants.bitmap));

        // Row 0 goes to the album instead, whose answer is simulated here.
        tapRow(backgrounds, 0);
        // The album's crop screen hands the picture over through Constants.
        Constants.bitmap = solid(50, 50, Color.GREEN);
        Constants.IsPicImage = true;
        answer(editor, ImageAlbumActivity.class, 906, new Intent());
        assertSame(Constants.bitmap, shown(background));
        assertEquals(background.getWidth(), Constants.bitmap.getWidth());
        assertEquals(background.getHeight(), Constants.bitmap.getHeight());
    }

    @Test
    public void backgroundControlsRepaintTurnScaleFadeMoveAndBlurIt() {
        ImageEditorActivity editor = openOnBackground(picture());
        doubleTap(ImageEditorActivity.main_rel);
        ImageView background = ImageEditorActivity.background_img;

        filterAndAdjust(editor, background, 2);
        // After these steps the background carries a magenta multiply colour filter.
        seek(editor, R.id.g, 0);
        assertEquals(new PorterDuffColorFilter(Color.MAGENTA, PorterDuff.Mode.MULTIPLY), background.getColorFilter());

        // Size scales the poster view main_rel, while rotation, flip and opacity below act on the
        // background image itself.
        control(editor, 6);
        seek(editor, R.id.seekbarSizeControl, 6);
        assertEquals(0.5f, ImageEditorActivity.main_rel.getScaleX(), 0f);
        control(editor, 8);
        seek(editor, R.id.seekbarRotation, 90);
        editor.findViewById(R.id.btnFlipView).performClick();
        assertEquals(90f, background.getRotation(), 0f);
        assertEquals(-180f, background.getRotationY(), 0f);
        control(editor, 9);
        seek(editor, R.id.seekbarOpacity, 100);
        assertEquals(100, background.getImageAlpha());
        control(editor, 10);
        float x = background.getX();
        float y = background.getY();
        // Each nudge moves 2 pixels; top lowers y, so the background ends at (x + 2, y - 2).
        tap(editor.findViewById(R.id.btnNudeRight));
        tap(editor.findViewById(R.id.btnNudeTop));
        assertEquals(x + 2, background.getX(), 0f);
        assertEquals(y - 2, background.getY(), 0f);

        control(editor, 11);
        // The blurred result replaces the shown bitmap, so the pixel is read from the drawable
        // afterwards.
        seek(editor, R.id.seekbarBlur, 3);
        int edge = shown(background).getPixel(29, 30);
        assertTrue(Color.red(edge) < 200 && Color.blue(edge) > 60);
    }

    @Test
    public void aNewTextShowsItsLettersFullyOpaqueAtEachDensity() {
        // The "+" prefix adds each density to the current qualifiers.
        for (String density : new String[]{"mdpi", "xhdpi", "xxhdpi"}) {
            RuntimeEnvironment.setQualifiers("+" + density);
            ImageEditorActivity editor = openOnBackground(solid(100, 150, Color.GRAY));
            editor.findViewById(R.id.imgTextTab).performClick();
            Intent request = shadowOf(editor).getNextStartedActivity();
            AddTextActivity typed = ImageEditorActivityTest.typeText(request, "Fresh Bakery");
            shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(typed).getResultIntent());
            idle();
            View poster = ImageEditorActivity.main_rel;
            Bitmap drawn = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
            poster.draw(new Canvas(drawn));
            // On a grey background an exact Color.WHITE pixel only appears where fully opaque
            // white letters are drawn; letters with any transparency blend with the grey and count
            // nothing.
            int white = 0;
            for (int y = 0; y < drawn.getHeight(); y++) {
                for (int x = 0; x < drawn.getWidth(); x++) {
                    if (drawn.getPixel(x, y) == Color.WHITE) white++;
                }
            }
            assertTrue(density + ": " + white, white > 20);
        }
    }

    @Test
    public void posterWhoseFilesAreGoneRedrawsThemFromTheDrawablesTheyAreNamedAfter() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Neither file exists yet; both paths sit in the folder the editor is expected to fill.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/category1");
        File background = new File(folder, "bg_2.png");
        File sticker = new File(folder, "line_2.png");
        DatabaseHandler db = DatabaseHandler.getDbHandler(app);
        // The background path names bg_2 and the sticker path names line_2, the drawables the
        // rebuilt images are checked against.
        int id = (int) db.insertTemplateRow(new TemplateInfo("", "b0", "3:4", "Temp_Path", "90", "USER", background.getPath(), "", "", 0, 0, 0));
        ComponentInfo component = new ComponentInfo();
        component.setTEMPLATE_ID(id);
        component.setTYPE("STICKER");
        component.setWIDTH(100);
        component.setHEIGHT(100);
        component.setRES_ID("");
        component.setSTKR_PATH(sticker.getPath());
        component.setCOLORTYPE("colored");
        component.setFIELD_TWO("");
        db.insertComponentInfoRow(component);
        db.close();

        // Opened as My Creations opens a saved poster.
        Intent intent = new Intent(app, ImageEditorActivity.class);
        intent.putExtra(Constants.EXISTING_POSTER, true);
        intent.putExtra(Constants.Temp_Category, "USER");
        intent.putExtra(Constants.temp_Type, "FREE_TEMP");
        Robolectric.buildActivity(ImageEditorActivity.class, intent).setup();
        settle();

        assertTrue(background.exists() && sticker.exists());
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.bg_2)), centre(shown(ImageEditorActivity.background_img)));
        // The template has no texts, so the sticker is the only child, at index 0.
        ResizableStickerView rebuilt = (ResizableStickerView) ImageEditorActivity.txt_stkr_rel.getChildAt(0);
        assertTrue(rebuilt.getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.line_2)));
    }
}
