/*
 * Robolectric tests that open a seeded SALE template in ImageEditorActivity and drive its texts,
 * sticker, control panels, undo history, saving and back dialog through taps, seek bars and
 * activity results. The editor keeps its poster views in static fields (txt_stkr_rel,
 * background_img), so the static helpers here reach them without an activity reference. Most tests
 * start with openTemplate, and text() only works after it because it reads that static container.
 * drag waits for the editor's undo history to grow, so every helper built on it (select, and the
 * tests that move items) depends on that snapshot arriving.
 */
package com.beldero.postermaker.activity;

import static com.beldero.postermaker.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.DesignTemplateAdapter;
import com.beldero.postermaker.adapter.ImageControlAdapter;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.text.TextInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.view.ResizableStickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the pixel and sameAs comparisons
 * below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A 480 pixel wide screen, on which the built-in templates keep their positions unscaled.
@Config(qualifiers = "w480dp-h800dp")
public class ImageEditorActivityTest {

    /**
     * The Constants bitmaps are static, so they outlive a test in the same JVM; clearing them
     * keeps one test's poster from leaking into the next, for example into the Constants.bitmap
     * read right after opening.
     */
    @After
    public void resetSharedBitmaps() {
        Constants.bitmap = Constants.filterImage = Constants.finalBitmap = Constants.colorPickerBitmap = null;
    }

    /** The home screen's first start seeds the templates; a tap on the first SALE template of the tabs' grid opens it. */
    static ImageEditorActivity openTemplate() throws InterruptedException {
        // The home screen is started with MainActivityTest's permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMISSIONS);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Waits until the home screen hides its progress bar, the point the test treats as seeding
        // done; the SALE list read next is taken after it.
        waitFor(() -> home.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        DatabaseHandler db = DatabaseHandler.getDbHandler(home);
        // A separate adapter over the database's SALE rows gives access to the first tile without
        // going through the home screen's own grid.
        DesignTemplateAdapter grid = new DesignTemplateAdapter(home, db.getTemplateList("SALE"), "SALE", 100);
        db.close();
        // Tapping the tile's image starts the editor from the home activity; the started intent is
        // then taken and replayed below.
        grid.getView(0, null, null).findViewById(R.id.image).performClick();
        // 3 is the template's two texts plus its one sticker.
        return open(shadowOf(home).getNextStartedActivity(), 3);
    }

    /**
     * Builds the editor from a recorded intent and returns once the poster container holds exactly
     * items children (texts and stickers counted together) and the editor's dialogIs dialog is no
     * longer showing.
     */
    static ImageEditorActivity open(Intent intent, int items) throws InterruptedException {
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        waitFor(() -> ImageEditorActivity.txt_stkr_rel.getChildCount() == items && !editor.dialogIs.isShowing());
        return editor;
    }

    @Test
    public void templateOpensWithItsBackgroundTextsAndSticker() throws Exception {
        ImageEditorActivity editor = openTemplate();
        Bitmap template = Constants.bitmap;
        Bitmap background = bitmap(ImageEditorActivity.background_img.getDrawable());
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        // The background is scaled to the screen width with the template's aspect ratio kept; for
        // instance a 600 by 800 template on a 480 pixel screen gives 480 by 480*800/600 = 640,
        // with integer division truncating any remainder.
        assertEquals(Arrays.asList(width, width * template.getHeight() / template.getWidth()), Arrays.asList(background.getWidth(), background.getHeight()));
        // Children 0 and 1 are the template's texts; a hidden border means neither is selected
        // after opening.
        assertEquals(Arrays.asList("Big Sale", 40f, 100f, Color.WHITE, false, "Up to 50% off", 60f, 230f, Color.YELLOW, false),
                Arrays.asList(text(0).getText(), text(0).getX(), text(0).getY(), text(0).getTextColor(), text(0).getBorderVisibility(),
                        text(1).getText(), text(1).getX(), text(1).getY(), text(1).getTextColor(), text(1).getBorderVisibility()));
        ResizableStickerView sticker = (ResizableStickerView) ImageEditorActivity.txt_stkr_rel.getChildAt(2);
        // The sticker sits at index 2, at the template's own coordinates because the 480dp screen
        // leaves them unscaled.
        assertEquals(Arrays.asList(340f, 480f, false, true), Arrays.asList(sticker.getX(), sticker.getY(), sticker.getBorderVisbilty(), sticker.getBitmap() != null));
    }

    @Test
    public void doneSavesThePosterSharesItAndItReopensFromMyCreations() throws Exception {
        ImageEditorActivity editor = openTemplate();
        // Moves the first text from (40, 100) by (20, 10); the stored TextInfo then reads (60,
        // 110), proving the move reaches the saved data.
        drag(text(0), 20, 10);
        TextInfo before = text(0).getTextInfo();
        assertEquals(Arrays.asList(60f, 110f), Arrays.asList(before.getPOS_X(), before.getPOS_Y()));
        // Kept so the background can be compared with the reopened poster.
        Bitmap shown = bitmap(ImageEditorActivity.background_img.getDrawable());
        editor.findViewById(R.id.btnDone).performClick();
        // Saving finishes after the click returns, so the test waits for the next started
        // activity; peek leaves it in place for the get below.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        ShareImageActivity shareScreen = Robolectric.buildActivity(ShareImageActivity.class, share).setup().get();
        // assertSame: the share screen shows the very bitmap object held in Constants.finalBitmap,
        // not a copy decoded from disk.
        assertSame(Constants.finalBitmap, bitmap(((ImageView) shareScreen.findViewById(R.id.imgPoster)).getDrawable()));
        DatabaseHandler db = DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());
        // A saved poster is stored under the "USER" category; this is the only one, so it is row
        // 0.
        TemplateInfo saved = db.getTemplateList("USER").get(0);
        // Two text rows and one STICKER row under the saved template id match the three items on
        // the poster.
        assertEquals(2, db.getTextInfoList(saved.getTEMPLATE_ID()).size());
        assertEquals(1, db.getComponentInfoList(saved.getTEMPLATE_ID(), "STICKER").size());
        db.close();
        assertTrue(new File(saved.getTEMP_PATH()).exists());
        assertTrue(new File(saved.getTHUMB_URI()).exists());

        // My Creations lists exactly the one saved poster.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = creations.findViewById(R.id.myCreationGrid);
        assertEquals(1, grid.getAdapter().getCount());
        // The thumbnail's id is its position.
        grid.getAdapter().getView(0, null, grid).findViewById(0).performClick();
        // Reopening from My Creations must rebuild the same three items.
        open(shadowOf(creations).getNextStartedActivity(), 3);
        TextInfo after = text(0).getTextInfo();
        assertEquals(Arrays.asList(before.getTEXT(), before.getPOS_X(), before.getPOS_Y(), before.getTEXT_COLOR()),
                Arrays.asList(after.getTEXT(), after.getPOS_X(), after.getPOS_Y(), after.getTEXT_COLOR()));
        assertTrue(ImageEditorActivity.txt_stkr_rel.getChildAt(2) instanceof ResizableStickerView);
        Bitmap background = bitmap(ImageEditorActivity.background_img.getDrawable());
        // Same size as before saving; one pixel's summed per-channel difference below 8 allows for
        // rescale rounding.
        assertEquals(Arrays.asList(shown.getWidth(), shown.getHeight()), Arrays.asList(background.getWidth(), background.getHeight()));
        // The same picture, give or take the rounding of a rescale.
        int a = shown.getPixel(160, 200), b = background.getPixel(160, 200);
        assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 8);
    }

    /**
     * Casts the child at index; in a freshly opened template index 2 is the sticker, so text(2)
     * would throw ClassCastException there.
     */
    static AutofitTextRel text(int index) {
        return (AutofitTextRel) ImageEditorActivity.txt_stkr_rel.getChildAt(index);
    }

    /** Types into AddTextActivity, opened with the editor's request, and taps Done. */
    static AddTextActivity typeText(Intent request, String typed) {
        // Each call builds a new screen from the same request, so one editor request can be
        // answered more than once, as the empty-then-typed sequence below does.
        AddTextActivity screen = Robolectric.buildActivity(AddTextActivity.class, request).setup().get();
        ((EditText) screen.findViewById(R.id.etEnterText)).setText(typed);
        screen.findViewById(R.id.btnDone).performClick();
        return screen;
    }

    @Test
    public void textTabAddsTheTypedTextAndAnEmptyFieldIsRefused() throws Exception {
        ImageEditorActivity editor = openTemplate();
        editor.findViewById(R.id.imgTextTab).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), request.getComponent().getClassName());

        // An empty field shows a toast and leaves the screen open instead of returning a result.
        AddTextActivity empty = typeText(request, "");
        assertEquals("Please Enter Text Here", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        AddTextActivity typed = typeText(request, "Open today");
        assertTrue(typed.isFinishing());
        // receiveResult plays the role of the system returning AddTextActivity's result to the
        // editor.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(typed).getResultIntent());

        // The new text is appended after the template's three items, at index 3, arrives selected
        // (border shown) and opens the control panel.
        assertEquals(4, ImageEditorActivity.txt_stkr_rel.getChildCount());
        assertEquals("Open today", text(3).getText());
        assertTrue(text(3).getBorderVisibility());
        assertEquals(View.VISIBLE, editor.layoutImageControlView.getVisibility());
    }

    @Test
    public void doubleTapOnATextReopensItsTextToEdit() throws Exception {
        ImageEditorActivity editor = openTemplate();
        AutofitTextRel first = text(0);
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at (50, 30) in the text's own coordinates, each lifted 40 ms after
        // its down; the second one inside the double-tap window opens AddTextActivity with the
        // text prefilled.
        for (int down : new int[]{0, 100}) {
            first.dispatchTouchEvent(MotionEvent.obtain(t + down, t + down, MotionEvent.ACTION_DOWN, 50, 30, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(t + down, t + down + 40, MotionEvent.ACTION_UP, 50, 30, 0));
        }
        Intent request = shadowOf(editor).getNextStartedActivity();
        AddTextActivity screen = Robolectric.buildActivity(AddTextActivity.class, request).setup().get();
        assertEquals("Big Sale", ((EditText) screen.findViewById(R.id.etEnterText)).getText().toString());

        AddTextActivity typed = typeText(request, "Bigger Sale");
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(typed).getResultIntent());
        // Editing replaces the text in place: the count stays 3, the same view object shows the
        // new words and the other text is untouched.
        assertEquals(3, ImageEditorActivity.txt_stkr_rel.getChildCount());
        assertEquals("Bigger Sale", first.getText());
        assertEquals("Up to 50% off", text(1).getText());
    }

    /**
     * Sends one event stamped with the current uptime; x and y are in the view's local
     * coordinates.
     */
    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger put down on the view, moved by (dx, dy) and lifted; then the double-tap time passes. */
    static void drag(View view, float dx, float dy) throws InterruptedException {
        // The view's context must be the editor, whose txtUndoReduDataArray is watched to know
        // when the touch-down has been recorded.
        List<?> history = ((ImageEditorActivity) view.getContext()).txtUndoReduDataArray;
        int stored = history.size();
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // The touch-down's undo snapshot is taken on a worker thread; the finger moves once it is.
        waitFor(() -> history.size() > stored);
        // With no displacement no move is sent, so the gesture is a plain tap; select relies on
        // this.
        if (dx != 0 || dy != 0) touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        // Idling the main looper runs posted work and lets a second drag count as a new tap
        // instead of completing a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the text and picks Edit in its popup: the text is selected and its controls open. */
    static AutofitTextRel select(ImageEditorActivity editor, int index) throws InterruptedException {
        // The tap shows the editor's popupWindow; its Edit button is what selects the text.
        drag(text(index), 0, 0);
        editor.popupWindow.getContentView().findViewById(R.id.btnEdit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text(index);
    }

    /** Picks a tile of the control row (0 Background ... 12 Tint). */
    static void panel(ImageEditorActivity editor, int position) {
        // Calls the adapter's click callback directly with a null view and an empty string instead
        // of touching a tile, so no row layout is needed.
        RecyclerView row = editor.findViewById(R.id.imageControlRecyclerView);
        ((ImageControlAdapter) row.getAdapter()).mSingleCallback.onClickCallBack(null, position, "", editor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(ImageEditorActivity editor, int... ids) {
        // Clicks run in the order given, which matters for buttons whose effect depends on what
        // was pressed before.
        for (int id : ids) editor.findViewById(id).performClick();
    }

    /**
     * Throws ClassCastException when the drawable is not a BitmapDrawable.
     */
    static Bitmap bitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void styleControlsRestyleTheSelectedText() throws Exception {
        ImageEditorActivity editor = openTemplate();
        AutofitTextRel item = select(editor, 0);
        // Position 4 opens the style panel.
        panel(editor, 4);
        click(editor, R.id.btnMenuStyleBold, R.id.btnMenuStyleItalic, R.id.btnMenuStyleUnderline, R.id.btnMenuStyleCaps, R.id.btnMenuAlignRight);
        // Pressing both bold and italic combines into BOLD_ITALIC rather than the second replacing
        // the first.
        assertEquals(Typeface.BOLD_ITALIC, item.text_iv.getTypeface().getStyle());
        assertTrue(item.text_iv.getPaint().isUnderlineText());
        assertTrue(item.text_iv.isAllCaps());
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, item.text_iv.getGravity());
        click(editor, R.id.btnMenuAlignLeft);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, item.text_iv.getGravity());
        click(editor, R.id.btnMenuAlignCenter);
        assertEquals(Gravity.CENTER, item.text_iv.getGravity());

        // The case buttons rewrite the text itself: Cap gives upper case, SmallCap2 lower case
        // after the first letter, None the words as typed, and SmallCap one RelativeSizeSpan over
        // all 8 characters of "Big Sale".
        click(editor, R.id.btnMenuCapsCap);
        assertEquals("BIG SALE", item.text_iv.getText().toString());
        click(editor, R.id.btnMenuCapsSmallCap2);
        assertEquals("Big sale", item.text_iv.getText().toString());
        click(editor, R.id.btnMenuCapsNone);
        assertEquals("Big Sale", item.text_iv.getText().toString());
        click(editor, R.id.btnMenuCapsSmallCap);
        assertEquals(1, ((Spanned) item.text_iv.getText()).getSpans(0, 8, RelativeSizeSpan.class).length);

        SeekBar spacing = editor.findViewById(R.id.seekBarTextHeightWidth);
        ImageView height = editor.findViewById(R.id.btnMenuSpaceTextHeight);
        ImageView width = editor.findViewById(R.id.btnMenuSpaceTextWidth);
        Resources res = editor.getResources();
        // Choosing line height swaps the icons so height shows selected and width unselected.
        click(editor, R.id.btnMenuSpaceTextHeight);
        assertTrue(bitmap(height.getDrawable()).sameAs(bitmap(res.getDrawable(R.drawable.ic_text_height_selected))));
        assertTrue(bitmap(width.getDrawable()).sameAs(bitmap(res.getDrawable(R.drawable.ic_text_width_unselected))));
        // In height mode, progress 40 gives 20 extra pixels of line spacing; in width mode
        // progress 30 gives letter spacing 0.1.
        spacing.setProgress(40);
        assertEquals(20f, item.text_iv.getLineSpacingExtra(), 0f);
        click(editor, R.id.btnMenuSpaceTextWidth);
        assertTrue(bitmap(width.getDrawable()).sameAs(bitmap(res.getDrawable(R.drawable.ic_text_width_selected))));
        spacing.setProgress(30);
        assertEquals(0.1f, item.text_iv.getLetterSpacing(), 0.001f);
        // Back on letter spacing, the label shows the progress that gave it.
        click(editor, R.id.btnMenuSpaceTextHeight, R.id.btnMenuSpaceTextWidth);
        // The thumb is compared with getThumb's own rendering for progress 30.
        assertTrue(bitmap(spacing.getThumb()).sameAs(bitmap(editor.getThumb(30, R.layout.layout_seekbar_space))));
    }

    @Test
    public void colourControlsRecolourTheSelectedText() throws Exception {
        ImageEditorActivity editor = openTemplate();
        AutofitTextRel item = select(editor, 0);
        // Position 5 opens the colour panel.
        panel(editor, 5);
        LineColorPicker palette = editor.findViewById(R.id.textColorPicker);
        // x = width * 2.5 / 12 is the middle of the cell with index 2 when the palette width is
        // split into twelve equal cells.
        touch(palette, MotionEvent.ACTION_DOWN, palette.getWidth() * 2.5f / 12, 5);
        assertEquals(Color.parseColor("#F44336"), item.getTextColor());

        click(editor, R.id.btnTextColorPicker);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, item.getTextColor());

        click(editor, R.id.imgPicColor);
        Dialog dropColor = ShadowDialog.getLatestDialog();
        // The test expects the dialog's touch point (5, 5) to match pixel (5, 5) of
        // Constants.colorPickerBitmap, which becomes the text colour after Done.
        touch(dropColor.findViewById(R.id.imgPicColor), MotionEvent.ACTION_DOWN, 5, 5);
        dropColor.findViewById(R.id.btnDoneDropColor).performClick();
        int picked = Constants.colorPickerBitmap.getPixel(5, 5);
        assertEquals(picked, item.getTextColor());
        // The first default swatch sets white; tapping the selected-colour swatch brings back the
        // dropper's picked colour.
        click(editor, R.id.defiltColor1);
        assertEquals(Color.WHITE, item.getTextColor());
        click(editor, R.id.imgSelectedColor);
        assertEquals(picked, item.getTextColor());

        // The gradient button puts a LinearGradient shader on the text's paint.
        click(editor, R.id.txtColorGradiant);
        assertTrue(item.text_iv.getPaint().getShader() instanceof LinearGradient);
    }

    @Test
    public void shadowControlsShapeTheSelectedTextsShadow() throws Exception {
        ImageEditorActivity editor = openTemplate();
        AutofitTextRel item = select(editor, 0);
        // Position 7 opens the shadow panel.
        panel(editor, 7);
        click(editor, R.id.btnShadowBlur);
        ((SeekBar) editor.findViewById(R.id.seekBarShadowBlur)).setProgress(8);
        // Two right presses and one bottom press end at shadow offsets dx 10 and dy 5, as asserted
        // below.
        click(editor, R.id.btnShadowAngel, R.id.btnShadowAngelRight, R.id.btnShadowAngelRight, R.id.btnShadowAngelBottom, R.id.btnShadowColor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LineColorPicker palette = editor.findViewById(R.id.stickerShadowColor);
        // Middle of cell index 6 of a twelve-cell split; with opacity 128 the shadow becomes
        // 0x2196F3 at alpha 128.
        touch(palette, MotionEvent.ACTION_DOWN, palette.getWidth() * 6.5f / 12, 5);
        click(editor, R.id.btnShadowOpacity);
        ((SeekBar) editor.findViewById(R.id.seekBarShadowOpacity)).setProgress(128);
        assertEquals(Arrays.asList(8f, 10f, 5f, Color.argb(128, 0x21, 0x96, 0xF3)),
                Arrays.asList(item.text_iv.getShadowRadius(), item.text_iv.getShadowDx(), item.text_iv.getShadowDy(), item.text_iv.getShadowColor()));
        // Turning the shadow off zeroes radius and both offsets.
        click(editor, R.id.btnOffShadow);
        assertEquals(Arrays.asList(0f, 0f, 0f), Arrays.asList(item.text_iv.getShadowRadius(), item.text_iv.getShadowDx(), item.text_iv.getShadowDy()));
    }

    @Test
    public void fontSizeRotateOpacityAndNudgeChangeTheSelectedText() throws Exception {
        ImageEditorActivity editor = openTemplate();
        AutofitTextRel item = select(editor, 0);
        RecyclerView fonts = editor.findViewById(R.id.fontRecyclerView);
        // Tapping the first font name sets the text's font file name.
        fonts.getChildAt(0).findViewById(R.id.txtFontName).performClick();
        assertEquals("DejaVuSans-Bold.ttf", item.getFontName());
        ((SeekBar) editor.findViewById(R.id.seekbarSizeControl)).setProgress(18);
        assertEquals(1.5f, item.getScaleX(), 0f);
        ((SeekBar) editor.findViewById(R.id.seekbarRotation)).setProgress(45);
        assertEquals(45f, item.getRotation(), 0f);
        ((SeekBar) editor.findViewById(R.id.seekbarOpacity)).setProgress(100);
        assertEquals(100, Color.alpha(item.text_iv.getCurrentTextColor()));
        float x = item.getX(), y = item.getY();
        // Each press and release of a nudge button moves the text 2 pixels, so right then bottom
        // adds 2 to both x and y.
        for (int id : new int[]{R.id.btnNudeRight, R.id.btnNudeBottom}) {
            touch(editor.findViewById(id), MotionEvent.ACTION_DOWN, 5, 5);
            touch(editor.findViewById(id), MotionEvent.ACTION_UP, 5, 5);
        }
        assertEquals(Arrays.asList(x + 2, y + 2), Arrays.asList(item.getX(), item.getY()));
    }

    @Test
    public void barsAndFlipReachEverySelectedItem() throws Exception {
        ImageEditorActivity editor = openTemplate();
        editor.findViewById(R.id.imgTextTab).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(typeText(request, "Open today")).getResultIntent());
        // No tap selects a second item, so the texts and the sticker before the new, selected text are selected the way
        // the editor does it, by showing their border.
        ResizableStickerView sticker = (ResizableStickerView) ImageEditorActivity.txt_stkr_rel.getChildAt(2);
        text(0).setBorderVisibility(true);
        text(1).setBorderVisibility(true);
        sticker.setBorderVisibility(true);

        // Each row is {seek bar id, progress}; every bar is set while four items are selected.
        for (int[] bar : new int[][]{{R.id.seekbarOpacity, 100}, {R.id.seekbarRotation, 45}, {R.id.seekbarSizeControl, 18},
                {R.id.seekBarShadowBlur, 8}, {R.id.seekBarShadowOpacity, 128}}) {
            ((SeekBar) editor.findViewById(bar[0])).setProgress(bar[1]);
        }
        click(editor, R.id.btnFlipView);
        // Flip rotates the sticker's image -180 degrees about the y axis while alpha, rotation and
        // scale follow the bars.
        assertEquals(Arrays.asList(100, 45f, 1.5f, -180f), Arrays.asList(sticker.main_iv.getImageAlpha(), sticker.getRotation(), sticker.getScaleX(), sticker.main_iv.getRotationY()));
        // Index 2 is the sticker, so the texts are 0, 1 and 3; the text is the failure message,
        // naming which one failed.
        for (AutofitTextRel item : Arrays.asList(text(0), text(1), text(3))) {
            assertEquals(item.getText(), Arrays.asList(100, 45f, 1.5f, -180f, 8, 128), Arrays.asList(item.getTextAlpha(), item.getRotation(),
                    item.getScaleX(), item.text_iv.getRotationY(), item.getTextShadowProg(), Color.alpha(item.getTextShadowColor())));
        }
    }

    @Test
    public void undoAndRedoStepThroughTheMoves() throws Exception {
        ImageEditorActivity editor = openTemplate();
        ImageView undo = editor.findViewById(R.id.btnUndo);
        ImageView redo = editor.findViewById(R.id.btnRedo);
        // Text 1 starts at (60, 230); the two drags take it to (100, 230) and then (100, 270), and
        // undo turns fully opaque once history exists.
        drag(text(1), 40, 0);
        drag(text(1), 0, 40);
        assertEquals(Arrays.asList(100f, 270f, 1f), Arrays.asList(text(1).getX(), text(1).getY(), undo.getAlpha()));

        undo.performClick();
        // After an undo the restored text is found at index 2, not 1, while the count stays 3;
        // redo turns fully opaque.
        assertEquals(Arrays.asList(100f, 230f, 1f), Arrays.asList(text(2).getX(), text(2).getY(), redo.getAlpha()));
        undo.performClick();
        assertEquals(Arrays.asList(60f, 230f), Arrays.asList(text(2).getX(), text(2).getY()));
        redo.performClick();
        assertEquals(Arrays.asList(100f, 230f), Arrays.asList(text(2).getX(), text(2).getY()));
        assertEquals(3, ImageEditorActivity.txt_stkr_rel.getChildCount());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        ImageEditorActivity editor = openTemplate();
        // Back shows a dialog first; Continue closes it and keeps the editor open.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnContinue).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        // The toolbar back button shows the same choice, and Leave finishes the editor.
        click(editor, R.id.btnBack);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeave).performClick();
        assertTrue(editor.isFinishing());
    }
}
