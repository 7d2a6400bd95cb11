/*
 * Exercises the photo tab of PosterBackgroundActivity against a StubServer that serves files from
 * stubs/server/data. It covers paging on scroll, searching from three inputs, a search answered
 * after the screen is destroyed, downloading a photo and opening the crop, and the offline state.
 * Each test points the app's base URL at the server and saves the cache directory as the storage
 * path, so downloads land where the test can look. Results arrive asynchronously into the static
 * Constants.data, which the tests poll with waitFor and reset afterwards.
 */
package com.beldero.postermaker.fragment;

import static com.beldero.postermaker.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.CropActivity;
import com.beldero.postermaker.activity.PosterBackgroundActivity;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnsplashPhotoFragmentTest {

    private StubServer server;
    private PosterBackgroundActivity activity;
    private View tab;

    @Before
    public void start() throws Exception {
        // The server is given port 0, and the base URL is then read back from it rather than
        // written out.
        server = new StubServer(0, new File("stubs/server/data"));
        Constants.setBaseUrl(server.baseUrl());
        // The tab stores downloads under this path; the download test looks for the file in
        // cacheDir/unsplash.
        new Preferenc(RuntimeEnvironment.getApplication()).putString(Constants.sdcardPath,
                RuntimeEnvironment.getApplication().getCacheDir().getPath());
    }

    @After
    public void stop() {
        server.stop();
        // Puts back the base URL that other tests expect, since the setting is static and would
        // otherwise still point at the stopped server.
        Constants.setBaseUrl("http://127.0.0.1:8765/");
        // The tab fills this static list; a fresh empty list lets the next test count results from
        // zero.
        Constants.data = new ArrayList<>();
        Constants.bitmap = null;
    }

    private void open() {
        activity = Robolectric.setupActivity(PosterBackgroundActivity.class);
        // The photo tab is the second fragment, index 1, and its view is kept so its widgets can
        // be found.
        tab = activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /** Found by its id, which its rows leave alone. */
    private RecyclerView list() {
        return tab.findViewById(R.id.backgroundtrading);
    }

    @Test
    public void firstPageListsPhotosAndScrollingToTheEndLoadsTheNext() throws Exception {
        open();
        // The first page holds 10 photos; scrolling 5000 px reaches the end of the list and loads
        // a second page of two, making 12, with the last one at index 11.
        waitFor(() -> list().getAdapter().getItemCount() == 10);
        list().scrollBy(0, 5000);
        waitFor(() -> list().getAdapter().getItemCount() == 12);
        assertEquals("snowy_peak", Constants.data.get(11).getId());
    }

    @Test
    public void searchFieldSearchButtonAndSearchViewSearchByAWord() throws Exception {
        open();
        waitFor(() -> Constants.data.size() == 10);
        EditText field = tab.findViewById(R.id.etInputText);
        field.setText("city");
        // The keyboard's search action, the image button and the SearchView's submit each replace
        // Constants.data with that word's results, checked by size and first id.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> Constants.data.size() == 2 && Constants.data.get(0).getId().equals("city_night"));

        field.setText("forest");
        tab.findViewById(R.id.imgSearch).performClick();
        waitFor(() -> Constants.data.size() == 2 && Constants.data.get(0).getId().equals("autumn_forest"));

        ((SearchView) tab.findViewById(R.id.searchView)).setQuery("beach", true);
        waitFor(() -> Constants.data.size() == 1 && Constants.data.get(0).getId().equals("beach_sunset"));

        ((SearchView) tab.findViewById(R.id.searchView)).setQuery("zebra", true);
        // A word with no matches empties the list and shows the no-result toast.
        waitFor(() -> Constants.data.isEmpty());
        assertEquals("No Result Found!!!.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeAnEmptySearchAnswersIsQuiet() throws Exception {
        // Kept as a controller so the screen can be paused, stopped and destroyed while the search
        // is still in flight.
        ActivityController<PosterBackgroundActivity> screen = Robolectric.buildActivity(PosterBackgroundActivity.class).setup();
        tab = screen.get().getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> Constants.data.size() == 10);
        ((SearchView) tab.findViewById(R.id.searchView)).setQuery("zebra", true);
        screen.pause().stop().destroy();
        // The late, empty reply must still hide the progress bar on the detached view without
        // throwing.
        waitFor(() -> tab.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void downloadedTileOpensTheCrop() throws Exception {
        open();
        waitFor(() -> Constants.data.size() == 10);
        View tile = list().findViewHolderForAdapterPosition(0).itemView;
        // Before the photo is downloaded, tapping the tile starts nothing.
        tile.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The download button saves the photo as cacheDir/unsplash/<id> and then hides itself on
        // that tile.
        tile.findViewById(R.id.imgDownload).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unsplash/" + Constants.data.get(0).getId());
        waitFor(() -> photo.exists() && list().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.imgDownload).getVisibility() == View.GONE);

        // Once downloaded, a tap opens CropActivity with UsingEditorOpen "false", and the photo is
        // placed in Constants.bitmap scaled to the screen width.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("false", crop.getStringExtra(Constants.UsingEditorOpen));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, Constants.bitmap.getWidth());
    }

    @Test
    public void withoutAConnectionTheTabSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a disconnected Wi-Fi network as the active one, so the tab starts in
        // its offline state.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noInternrt).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        ((SearchView) tab.findViewById(R.id.searchView)).setQuery("city", true);
        // Searching offline only shows a toast and never fills the list.
        assertEquals("No Internet Connection!!!.", ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.data.isEmpty());
    }
}
