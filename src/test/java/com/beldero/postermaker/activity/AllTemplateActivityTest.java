/*
 * Walks from the home screen to a built-in template in the editor. Both home labels must start
 * AllTemplateActivity; there seven tabs each show a grid of two templates of their category, and
 * tapping the second SUMMER one must start ImageEditorActivity with its grid position, its index
 * among all built-ins and its category, with that template's background in Constants.bitmap. A
 * user row stored first makes sure that index is not read off a database id.
 */
package com.beldero.postermaker.activity;

import static com.beldero.postermaker.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.beldero.postermaker.R;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.utils.Constants;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllTemplateActivityTest {

    @Test
    public void seeAllShowsSevenCategoryGridsAndATapOpensThatTemplate() throws Exception {
        // A poster stored before the built-ins were seeded shifts their ids: TEMPLATE_ID - 1 is no
        // longer their background's index.
        DatabaseHandler db = DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());
        db.insertTemplateRow(new TemplateInfo("", "b0", "3:4", "Temp_Path", "90", "USER", "", "", "", 0, 0, 0));
        db.close();
        MainActivityTest.grant(true);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Waits for the progress bar to be hidden before any label is tapped.
        waitFor(() -> home.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        for (int label : new int[]{R.id.btnSeeAll, R.id.sel_temp}) {
            home.findViewById(label).performClick();
            // getNextStartedActivity takes one intent off the queue, so each click must start its
            // own screen.
            assertEquals(AllTemplateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        AllTemplateActivity all = Robolectric.setupActivity(AllTemplateActivity.class);
        TabLayout tabs = all.findViewById(R.id.posterCategoryTab);
        ViewPager pager = all.findViewById(R.id.posterViewPager);
        String[] categories = {"CHRISTMAS", "BRITHDAY", "LOVE", "BUSSINESS", "QUOTES", "SALE", "SUMMER"};
        assertEquals(7, tabs.getTabCount());
        GridView[] grid = new GridView[1];
        for (int i = 0; i < 7; i++) {
            assertEquals(Constants.posterCategoryName[i], tabs.getTabAt(i).getText().toString());
            pager.setCurrentItem(i, false);
            // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>,
            // so this finds the page just selected once it is attached.
            String tag = "android:switcher:" + R.id.posterViewPager + ":" + i;
            // The condition also stores the grid it found, which the checks below and the tap
            // after the loop use; two children means both templates of the category arrived.
            waitFor(() -> all.getSupportFragmentManager().findFragmentByTag(tag) != null
                    && (grid[0] = all.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.gridview)).getChildCount() == 2);
            for (int j = 0; j < 2; j++) {
                assertEquals(categories[i], ((TemplateInfo) grid[0].getAdapter().getItem(j)).getTYPE());
            }
        }

        // The second SUMMER template is the last built-in one.
        grid[0].getChildAt(1).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(all).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(Constants.position, -1));
        // Seven categories of two give indices 0 to 13, so the last SUMMER template is 13 even
        // with the user row in the table.
        assertEquals(13, intent.getIntExtra(Constants.templatePosition, -1));
        assertEquals("SUMMER", intent.getStringExtra(Constants.Temp_Category));
        assertTrue(Constants.bitmap.sameAs(((BitmapDrawable) all.getResources().getDrawable(Constants.Imageid0[13])).getBitmap()));
        Robolectric.buildActivity(ImageEditorActivity.class, intent).setup();
        waitFor(() -> ImageEditorActivity.txt_stkr_rel.getChildCount() == 2);
        assertEquals("Hello Summer", ((AutofitTextRel) ImageEditorActivity.txt_stkr_rel.getChildAt(0)).getTextInfo().getTEXT());
        // Constants.bitmap is static, so it is cleared for the tests that follow.
        Constants.bitmap = null;
    }
}
