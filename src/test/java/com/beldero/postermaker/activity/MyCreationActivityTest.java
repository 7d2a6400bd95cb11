/*
 * A Robolectric test of the saved posters screen. It inserts two USER template rows, each with a
 * saved thumbnail, and checks that the grid lists them newest first. It then checks that a tap
 * reopens a poster in the editor as an existing poster, and that deletion asks first. Confirmed
 * deletions remove the database row and the thumbnail file, and the empty view appears once
 * nothing is left.
 */
package com.beldero.postermaker.activity;

import static com.beldero.postermaker.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Test
    public void savedPostersListNewestFirstReopenAndDelete() throws Exception {
        // As on a device, DCIM (where posters are saved) lies under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        DatabaseHandler db = DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());
        String[] thumbs = new String[2];
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            // Two blank 30 by 40 thumbnails are saved, and each row id is kept to check the
            // display order later.
            Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            thumbs[i] = Constants.saveBitmapObject(RuntimeEnvironment.getApplication(), bitmap);
            ids[i] = (int) db.insertTemplateRow(new TemplateInfo(thumbs[i], "b0", "3:4", "Temp_Path", "90", "USER", Constants.saveBitmapObject1(bitmap), "", "", 0, 0, 0));
        }
        MyCreationActivity creations = Robolectric.setupActivity(MyCreationActivity.class);
        GridView grid = creations.findViewById(R.id.myCreationGrid);
        // The grid fills asynchronously, so the test waits until both cells exist.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(View.GONE, creations.findViewById(R.id.no_image).getVisibility());

        // The first cell is the newest poster; a tap reopens it in the editor as an existing poster.
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        Intent intent = shadowOf(creations).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra(Constants.position, -1));
        assertTrue(intent.getBooleanExtra(Constants.EXISTING_POSTER, false));
        assertEquals("USER", intent.getStringExtra(Constants.Temp_Category));
        assertEquals("FREE_TEMP", intent.getStringExtra(Constants.temp_Type));
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        // Cell 0 opens ids[1], the second row inserted, which confirms newest-first ordering.
        assertEquals(ids[1], editor.templateList.get(0).getTEMPLATE_ID());

        // Delete asks first; No keeps the poster.
        grid.getChildAt(0).findViewById(R.id.btnDeleteCreation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnno).performClick();
        assertEquals(2, db.getTemplateList("USER").size());
        // left counts the rows remaining after each Yes. Cell 0 always holds the newest row, so
        // the first pass deletes thumbs[1] and the second deletes thumbs[0]. The older file
        // survives until the last pass.
        for (int i = 1; i >= 0; i--) {
            // A final copy, so that the waitFor lambda can read it.
            final int left = i;
            grid.getChildAt(0).findViewById(R.id.btnDeleteCreation).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
            assertEquals(creations.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
            assertEquals(left, db.getTemplateList("USER").size());
            assertFalse(new File(thumbs[left]).exists());
            assertTrue(left == 0 || new File(thumbs[0]).exists());
            waitFor(() -> grid.getChildCount() == left);
            // The no_image view shows only once the last poster is gone.
            assertEquals(left == 0 ? View.VISIBLE : View.GONE, creations.findViewById(R.id.no_image).getVisibility());
        }
        db.close();
    }
}
