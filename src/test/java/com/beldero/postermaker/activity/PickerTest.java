/*
 * Robolectric tests of the sticker and shape pickers against a StubServer that serves files from
 * stubs/server/data. setUp fetches the catalogue into MainActivity.serverDataArrayList and points
 * the sdcardPath preference at a folder in the app cache, where downloads and pre-cached items
 * live. The tests open pickers from the editor's tabs and hand their results back as the system
 * would. They check download buttons, downloading, locked items and the unlock flags, unlocks
 * stored in DOWNLOADED_STICKER, the reload broadcast, and closing a picker before it resumes.
 * tearDown restores the static base URL and catalogue.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.ShapeAdapter;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.ServerData;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;
import com.beldero.postermaker.view.ResizableStickerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The sticker and shape pickers, opened from the editor's graphics and shape tabs. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private StubServer server;
    /**
     * The folder stored as Constants.sdcardPath. cached() copies files into it, and downloads are
     * expected there.
     */
    private String cache;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0, new File("stubs/server/data"));
        // Points the app's server requests at the stub.
        Constants.setBaseUrl(server.baseUrl());
        // What the home screen's catalogue fetch leaves behind.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/data").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            MainActivity.serverDataArrayList = new ArrayList<>();
            // The catalogue response is parsed into a single ServerData, which the pickers read as
            // the only list entry.
            MainActivity.serverDataArrayList.add(new Gson().fromJson(new String(in.readAllBytes()), ServerData.class));
        }
        cache = RuntimeEnvironment.getApplication().getCacheDir() + "/Poster Maker";
        new Preferenc(RuntimeEnvironment.getApplication()).putString(Constants.sdcardPath, cache);
    }

    @After
    public void tearDown() {
        server.stop();
        // Both the base URL and the catalogue are static, so they are put back to keep other tests
        // from seeing this server's data.
        Constants.setBaseUrl("http://127.0.0.1:8765/");
        MainActivity.serverDataArrayList = null;
        Constants.bitmap = null;
    }

    @Test
    public void tabsOpenThePickersWhosePickGoesOnThePosterAndBackReturnsNothing() throws Exception {
        // Caching offer_2 makes that server item count as already downloaded, so it shows no
        // download button.
        cached("sticker/1_offer/offer_2.png");
        ImageEditorActivity editor = editor();
        ViewGroup poster = editor.findViewById(R.id.txt_stkr_rel);

        FragmentActivity picker = open(editor, R.id.imgGraphicsTab, StickerActivivy.class, 902);
        // The picker has one tab per entry of Constants.stickerCatName.
        assertEquals(Constants.stickerCatName.length, ((TabLayout) picker.findViewById(R.id.stickerCategoryTab)).getTabCount());
        // Three bundled stickers, then the server's two of "1_offer": one already cached, one to download.
        assertDownloadButtons(grid(picker), false, false, false, true, false);
        picker.findViewById(R.id.btn_back).performClick();
        // The back button finishes without data, which back() checks as RESULT_CANCELED; nothing
        // is added to the poster.
        back(editor, picker, 902);
        assertEquals(0, poster.getChildCount());

        picker = open(editor, R.id.imgGraphicsTab, StickerActivivy.class, 902);
        tap(grid(picker), 1);
        back(editor, picker, 902);
        // Position 1 is the bundled ic_offer_2, and the drawable's name is recorded as RES_ID.
        assertEquals("ic_offer_2", ((ResizableStickerView) poster.getChildAt(0)).getComponentInfo().getRES_ID());

        picker = open(editor, R.id.imgShapeTab, ShapeActivity.class, 901);
        assertEquals(Constants.shapeCategory.length, ((TabLayout) picker.findViewById(R.id.shapeCategoryTab)).getTabCount());
        // Neither server shape is cached, so both last items show a download button.
        assertDownloadButtons(grid(picker), false, false, false, true, true);
        picker.findViewById(R.id.btn_back).performClick();
        back(editor, picker, 901);
        assertEquals(1, poster.getChildCount());

        picker = open(editor, R.id.imgShapeTab, ShapeActivity.class, 901);
        tap(grid(picker), 2);
        back(editor, picker, 901);
        // Position 2 is the bundled shape_3, appended after the sticker at index 0.
        assertEquals("shape_3", ((ResizableStickerView) poster.getChildAt(1)).getComponentInfo().getRES_ID());
    }

    @Test
    public void downloadButtonFetchesTheServerItemIntoTheCacheFolder() throws Exception {
        // Position 3 is the first server item in each picker. A shape lands under art/ in the
        // cache.
        download(Robolectric.setupActivity(StickerActivivy.class), new File(cache, "sticker/1_offer/offer_1.png"));
        download(Robolectric.setupActivity(ShapeActivity.class), new File(cache, "art/1_shape/shape_1.png"));
    }

    @Test
    public void lockedServerItemStaysOutUntilTheUnlockFlagIsSet() throws Exception {
        // Both server items are cached up front, so position 3 can be tapped without downloading
        // and only the lock is tested.
        String sticker = cached("sticker/1_offer/offer_1.png"), shape = cached("art/1_shape/shape_1.png");
        ImageEditorActivity editor = editor();
        ViewGroup poster = editor.findViewById(R.id.txt_stkr_rel);
        Preferenc preferenc = new Preferenc(editor);

        FragmentActivity picker = open(editor, R.id.imgGraphicsTab, StickerActivivy.class, 902);
        assertLocked(picker, 3, "This sticker is locked");
        // Setting the unlock flag in preferences lets the same tap return the item. The placed
        // sticker records the cached file path as STKR_PATH.
        preferenc.putBoolean("isUnlockSticker", true);
        tap(grid(picker), 3);
        back(editor, picker, 902);
        assertEquals(sticker, ((ResizableStickerView) poster.getChildAt(0)).getComponentInfo().getSTKR_PATH());

        picker = open(editor, R.id.imgShapeTab, ShapeActivity.class, 901);
        assertLocked(picker, 3, "This shape is locked");
        preferenc.putBoolean("isUnlockArtWork", true);
        tap(grid(picker), 3);
        back(editor, picker, 901);
        assertEquals(shape, ((ResizableStickerView) poster.getChildAt(1)).getComponentInfo().getSTKR_PATH());
    }

    @Test
    public void storedUnlockMatchesTheTappedPosition() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // A row in DOWNLOADED_STICKER for position 4 of each category marks that item unlocked,
        // while position 3 stays locked.
        db.getWritableDatabase().execSQL("INSERT INTO DOWNLOADED_STICKER (CATEGORY, pos) VALUES (?, ?), (?, ?)",
                new Object[]{"1_offer", 4, "1_shape", 4});
        db.close();

        FragmentActivity picker = Robolectric.setupActivity(StickerActivivy.class);
        assertLocked(picker, 3, "This sticker is locked");
        tap(grid(picker), 4);
        assertEquals(4, shadowOf(picker).getResultIntent().getIntExtra(Constants.ArtStickerPosition1, -1));

        picker = Robolectric.setupActivity(ShapeActivity.class);
        RecyclerView grid = grid(picker);
        // Counts the open databases before the rebind, so the count afterwards can show nothing
        // was left open.
        int open = openDatabases();
        // Forces every visible row to rebind on the next idle.
        grid.getAdapter().notifyDataSetChanged();
        idle();
        // Rebinding reads the stored unlocks afresh instead of appending them again, and closes what it opened.
        assertEquals(1, ((ShapeAdapter) grid.getAdapter()).downloadedSticker.size());
        assertTrue(openDatabases() <= open);
        assertLocked(picker, 3, "This shape is locked");
        tap(grid, 4);
        assertEquals(4, shadowOf(picker).getResultIntent().getIntExtra(Constants.ArtShapePosition1, -1));
    }

    @Test
    public void reloadRebindsEachPagesOwnGrid() {
        // Each picker's second page uses the server category passed in, which the reload helper
        // appends to.
        reload(Robolectric.setupActivity(StickerActivivy.class), R.id.stickerViewPager, "StickerFragment",
                MainActivity.serverDataArrayList.get(0).getSticker().get2Sale());
        reload(Robolectric.setupActivity(ShapeActivity.class), R.id.shapeViewPager, "ShapeFragment",
                MainActivity.serverDataArrayList.get(0).getArtwork().get2Line());
    }

    /** On the second page, a name the server adds to its category shows there once the reload arrives. */
    private static void reload(FragmentActivity picker, int pager, String type, List<String> secondCategory) {
        ((ViewPager) picker.findViewById(pager)).setCurrentItem(1);
        idle();
        RecyclerView second = (RecyclerView) picker.getSupportFragmentManager().getFragments().get(1).getView();
        int count = second.getAdapter().getItemCount();
        // Appends to the list held in the static catalogue, then broadcasts <package>.USER_ACTION
        // naming the fragment type to reload.
        secondCategory.add("new_item.png");
        picker.sendBroadcast(new Intent(picker.getPackageName() + ".USER_ACTION").putExtra("type", type));
        idle();
        assertEquals(count + 1, second.getAdapter().getItemCount());
    }

    @Test
    public void shapePickerClosedBeforeItResumesClosesCleanly() {
        // The activity is created, started and made visible but never resumed; stopping and
        // destroying it must not throw.
        ActivityController<ShapeActivity> picker = Robolectric.buildActivity(ShapeActivity.class).create().start().visible();
        idle();
        assertFalse(picker.get().getSupportFragmentManager().getFragments().isEmpty());
        picker.stop().destroy();
    }

    private static int openDatabases() {
        // Calls SQLiteDatabase's static getActiveDatabases by reflection and counts the databases
        // still open.
        List<SQLiteDatabase> all = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        return (int) all.stream().filter(SQLiteDatabase::isOpen).count();
    }

    private String cached(String name) throws Exception {
        File file = new File(cache, name);
        file.getParentFile().mkdirs();
        // Copies the stub server's file into the cache folder. The stub keeps shapes under
        // artwork/, so an art/ prefix is rewritten for the source path only.
        Files.copy(new File("stubs/server/data", name.replaceFirst("^art/", "artwork/")).toPath(), file.toPath());
        return file.getPath();
    }

    private static ImageEditorActivity editor() {
        // The editor opens on a blank 200 by 300 background passed through Constants.bitmap, with
        // temp_Type set to background.
        Constants.bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class)
                .putExtra(Constants.temp_Type, Constants.background);
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    private static FragmentActivity open(Activity editor, int tab, Class<? extends FragmentActivity> picker, int requestCode) {
        editor.findViewById(tab).performClick();
        // Checks that the tab started the expected picker for result with the expected request
        // code, then builds the picker from that very intent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        FragmentActivity activity = Robolectric.buildActivity(picker, started.intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the finished picker's result to the editor, as the system does. */
    private static void back(Activity editor, Activity picker, int requestCode) {
        assertTrue(picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        // Requires RESULT_OK exactly when the picker left result data, and RESULT_CANCELED
        // otherwise.
        assertEquals(data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the result through an intent naming the picker class, so the editor can match
        // it by component.
        shadowOf(editor).receiveResult(new Intent(editor, picker.getClass()), shadowOf(picker).getResultCode(), data);
        idle();
    }

    private static RecyclerView grid(FragmentActivity picker) {
        // Page 0's fragment root is its grid.
        return (RecyclerView) picker.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static void tap(RecyclerView grid, int position) {
        // Needs a bound holder at that position; an unbound one gives null and the click throws.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void assertDownloadButtons(RecyclerView grid, boolean... shown) {
        // The item count must equal the number of flags given, one flag per item in order.
        assertEquals(shown.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < shown.length; i++) {
            View button = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgDownload);
            assertEquals("item " + i, shown[i], button.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * A locked tap shows an alert with the given message, and the picker neither finishes nor sets
     * a result.
     */
    private static void assertLocked(FragmentActivity picker, int position, String message) {
        tap(grid(picker), position);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getResultIntent());
    }

    /** The progress bar shows until the finished download rebinds the row. */
    private static void download(FragmentActivity picker, File target) throws Exception {
        View row = grid(picker).findViewHolderForAdapterPosition(3).itemView;
        row.findViewById(R.id.imgDownload).performClick();
        View progress = row.findViewById(R.id.downloadProgress);
        // Polls up to 100 times at 50 ms, about 5 s, sleeping for the download thread and idling
        // for the rebind, until the progress bar hides.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(target.exists());
        // The holder is looked up again because the rebind may hand the row a different view.
        assertEquals(View.GONE, grid(picker).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imgDownload).getVisibility());
    }

    private static void idle() {
        // Runs the tasks due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
