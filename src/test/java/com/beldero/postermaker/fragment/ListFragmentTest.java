/*
 * Drives the editor's layer panel and its social-cover size dialog under Robolectric. Setup places
 * a 600x800 bitmap in Constants.bitmap and starts ImageEditorActivity with the extras it reads
 * when a background has been picked. Every click is followed by idle(), because the main looper is
 * paused and posted work only runs when drained. The tests read the editor's static views
 * txt_stkr_rel, background_img and main_rel directly, and clear the static bitmaps afterwards so
 * later tests start clean.
 */
package com.beldero.postermaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.ImageEditorActivity;
import com.beldero.postermaker.utils.Constants;
import com.woxthebox.draglistview.DragListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListFragmentTest {
    private ImageEditorActivity activity;

    /** Opens the editor the way CropActivity does once a background is picked. */
    @Before
    public void openEditor() {
        // The editor takes its background from this static bitmap instead of from the intent, so
        // it must be set before the activity is built.
        Constants.bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent().putExtra("ratio", "cropImg").putExtra(Constants.EXISTING_POSTER, false)
                .putExtra(Constants.position, 0).putExtra(Constants.temp_Type, Constants.background)
                .putExtra(Constants.UsingEditorOpen, "false");
        // setup() runs create, start and resume, and idle() then runs whatever those posted to the
        // looper.
        activity = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // Both bitmaps are static and outlive the activity; clearing them keeps one test's poster
        // out of the next.
        Constants.bitmap = Constants.filterImage = null;
    }

    private static void idle() {
        // With Robolectric's paused looper, posted runnables and delayed UI updates only run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A text from AddTextActivity, then a sticker from the sticker picker, as their results arrive. */
    private void addTextAndSticker() {
        // The text result is delivered first and the sticker second, so the text becomes child 0
        // of the poster layout and the sticker child 1, which the ordering checks below depend on.
        activity.onActivityResult(900, Activity.RESULT_OK, new Intent().putExtra("text", "Hello"));
        activity.onActivityResult(902, Activity.RESULT_OK, new Intent().putExtra(Constants.ArtStickerPosition1, 0)
                .putExtra(Constants.ArtStickerPosition2, 33).putExtra(Constants.ArtStickerPath, ""));
        idle();
    }

    @SuppressWarnings("unchecked")
    private List<Pair<Long, View>> listed() {
        // Each adapter item pairs a row id with the poster view that the row stands for, so rows
        // can be matched to poster children by identity.
        return ((DragListView) activity.findViewById(R.id.drag_list_view)).getAdapter().getItemList();
    }

    @Test
    public void layerButtonListsItemsTopmostFirstAndBackClosesIt() {
        View panel = activity.findViewById(R.id.layoutLayerView);
        // On an empty poster the panel still opens and shows lay_text; once items exist, lay_text
        // is hidden and the list is shown instead.
        click(R.id.btnLayerControl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_text).getVisibility());
        click(R.id.btnBackLayer);
        assertEquals(View.GONE, panel.getVisibility());

        addTextAndSticker();
        click(R.id.btnLayerControl);
        RelativeLayout poster = ImageEditorActivity.txt_stkr_rel;
        assertEquals(View.GONE, activity.findViewById(R.id.lay_text).getVisibility());
        // Rows run in reverse child order: child 1, the sticker, is drawn last and so is on top,
        // and it is listed first.
        assertEquals(2, ((DragListView) activity.findViewById(R.id.drag_list_view)).getRecyclerView().getChildCount());
        assertSame(poster.getChildAt(1), listed().get(0).second);
        assertSame(poster.getChildAt(0), listed().get(1).second);
    }

    @Test
    public void draggingARowReordersThePoster() throws Exception {
        addTextAndSticker();
        RelativeLayout poster = ImageEditorActivity.txt_stkr_rel;
        View text = poster.getChildAt(0), sticker = poster.getChildAt(1);
        click(R.id.btnLayerControl);
        DragListView list = activity.findViewById(R.id.drag_list_view);
        // The library moves the dragged row in the adapter's list, then tells the listener.
        list.getAdapter().changeItemPosition(1, 0);
        // The drag listener is a private field of DragListView, so it is read by reflection and
        // called the way the library calls it after a drop.
        Field listener = DragListView.class.getDeclaredField("mDragListListener");
        listener.setAccessible(true);
        ((DragListView.DragListListener) listener.get(list)).onItemDragEnded(1, 0);
        // Moving the text's row from 1 to 0 puts it on top, which means it becomes the last child
        // of the poster and the sticker drops to index 0.
        assertSame(text, poster.getChildAt(1));
        assertSame(sticker, poster.getChildAt(0));
    }

    private Dialog openCoverDialog() {
        click(R.id.btnLayerControl);
        click(R.id.btnShowSocialCover);
        // The cover dialog is the most recent one shown, so the shadow's latest dialog is that
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog shows its cropped preview as a BitmapDrawable in imgImage, so the preview's size
     * can be read from that bitmap.
     */
    private static Bitmap preview(Dialog dialog) {
        return ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imgImage)).getDrawable()).getBitmap();
    }

    @Test
    public void pickingACoverSizeCropsAndRotateSwapsTheSides() {
        Dialog dialog = openCoverDialog();
        RecyclerView sizes = dialog.findViewById(R.id.recyclerControlSocialCover);
        // The second size entry crops the preview to 820x312 and writes the same size into the
        // dialog's label.
        sizes.getChildAt(1).performClick();
        idle();
        assertEquals(820, preview(dialog).getWidth());
        assertEquals(312, preview(dialog).getHeight());
        assertEquals("820x312", ((TextView) dialog.findViewById(R.id.txtSize)).getText().toString());

        // Each rotate swaps width and height, so two rotations give back 820x312.
        dialog.findViewById(R.id.btnRotate).performClick();
        assertEquals(312, preview(dialog).getWidth());
        assertEquals(820, preview(dialog).getHeight());
        dialog.findViewById(R.id.btnRotate).performClick();
        assertEquals(820, preview(dialog).getWidth());
    }

    @Test
    public void firstCoverEntryAfterAPresetLeavesThePosterAsItIs() {
        // Both the poster bitmap and the bitmap on screen are captured first so that identity, not
        // just size, can be compared after Done.
        Bitmap poster = Constants.bitmap;
        Bitmap shown = ((BitmapDrawable) ImageEditorActivity.background_img.getDrawable()).getBitmap();
        Dialog dialog = openCoverDialog();
        RecyclerView sizes = dialog.findViewById(R.id.recyclerControlSocialCover);
        sizes.getChildAt(1).performClick();
        // Going back to the first entry after a preset must hand the very same bitmap object to
        // the preview, and Done must then replace neither the static bitmap nor the displayed one.
        sizes.getChildAt(0).performClick();
        assertSame(poster, preview(dialog));
        dialog.findViewById(R.id.btnDone).performClick();
        idle();
        assertSame(poster, Constants.bitmap);
        assertSame(shown, ((BitmapDrawable) ImageEditorActivity.background_img.getDrawable()).getBitmap());
    }

    @Test
    public void editSizeRefusesShortFieldsAndDoneResizesThePoster() {
        Dialog cover = openCoverDialog();
        cover.findViewById(R.id.btnEditSize).performClick();
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etWidth)).setText("99");
        ((EditText) edit.findViewById(R.id.etHeight)).setText("200");
        edit.findViewById(R.id.btnOk).performClick();
        assertTrue(edit.isShowing());
        assertEquals("enter valid height and width.", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.etWidth)).setText("300");
        edit.findViewById(R.id.btnOk).performClick();
        assertEquals("300x200", ((TextView) cover.findViewById(R.id.txtSize)).getText().toString());

        // Done after a custom size resizes main_rel to 300x200 and replaces Constants.bitmap with
        // a 300-wide bitmap. That same bitmap object is shown in background_img, and the editor's
        // own size label is updated.
        cover.findViewById(R.id.btnDone).performClick();
        idle();
        assertEquals(300, ImageEditorActivity.main_rel.getWidth());
        assertEquals(200, ImageEditorActivity.main_rel.getHeight());
        assertEquals(300, Constants.bitmap.getWidth());
        assertSame(Constants.bitmap, ((BitmapDrawable) ImageEditorActivity.background_img.getDrawable()).getBitmap());
        assertEquals("300x200", ((TextView) activity.findViewById(R.id.txtSize)).getText().toString());
    }
}
