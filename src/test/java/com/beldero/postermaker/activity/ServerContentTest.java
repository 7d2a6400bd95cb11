/*
 * Tests how starting the home screen copies a stub server's catalogue and files into local
 * folders, keeps the catalogue as offline data, serves backgrounds from it later with no network,
 * and falls back to bundled content when the server fails. Each test gets a new StubServer over
 * stubs/server/data, and setUp points Constants at it. tearDown stops the server and restores the
 * fixed base URL. MainActivity.serverDataArrayList is cleared on both sides so each run fetches
 * the catalogue afresh. await polls the main looper while the app works in the background, and
 * tree snapshots folders so they can be compared whole.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.utils.Configure;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerContentTest {
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    private static final File DATA = new File("stubs/server/data");
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        MainActivity.serverDataArrayList = null;
        server = new StubServer(0, DATA);
        Constants.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        Constants.setBaseUrl("http://127.0.0.1:8765/");
        MainActivity.serverDataArrayList = null;
    }

    /** Idles the main looper until the condition holds, for at most 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit. A timeout does not fail by itself; the caller's
        // assertion does.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs tasks posted just before the condition held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Relative path → content of every file under the folder (none while it is not made). */
    private static Map<String, String> tree(File folder) {
        // A TreeMap keeps the paths sorted, so failure messages list them in a stable order.
        Map<String, String> map = new TreeMap<>();
        try (Stream<Path> paths = Files.walk(folder.toPath())) {
            for (Path p : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                // ISO-8859-1 maps each byte to one char, so images and fonts compare byte for
                // byte.
                map.put(folder.toPath().relativize(p).toString(), new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1));
            }
        } catch (IOException e) {
            map.clear();
        }
        return map;
    }

    @Test
    public void homeStartKeepsTheCatalogueAndMirrorsTheServerFiles() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        File cache = new File(app.getCacheDir(), app.getString(R.string.app_name));
        // Each pair is a server folder and its local mirror. Fonts go under Configure.GetFileDir,
        // and the others go under the cache folder named after the app.
        File[][] pairs = {{new File(DATA, "background"), new File(cache, "bg")}, {new File(DATA, "sticker"), new File(cache, "sticker")},
                {new File(DATA, "artwork"), new File(cache, "art")}, {new File(DATA, "font"), new File(Configure.GetFileDir(app), "font")}};
        await(() -> {
            for (File[] pair : pairs) if (!tree(pair[0]).equals(tree(pair[1]))) return false;
            return true;
        });
        // The mirror's path is the message, so a failure names the folder that differs.
        for (File[] pair : pairs) assertEquals(pair[1].getPath(), tree(pair[0]), tree(pair[1]));

        // A POST to allDataUrl fetches the catalogue again. It must equal the text stored as
        // offlineData.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.allDataUrl).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), new Preferenc(app).getString(Constants.offlineData));
        }
    }

    /** The background grid of the "Create poster" screen. */
    private static RecyclerView backgroundGrid() {
        PosterBackgroundActivity screen = Robolectric.buildActivity(PosterBackgroundActivity.class).setup().get();
        // Idling lets the fragment create its view before the grid is looked up in it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.background);
    }

    @Test
    public void offlineTheBackgroundListComesFromTheKeptCatalogue() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        File bg = new File(new File(app.getCacheDir(), app.getString(R.string.app_name)), "bg");
        // Waits until the backgrounds are mirrored, then removes the server and the network and
        // clears the in-memory catalogue.
        await(() -> tree(bg).equals(tree(new File(DATA, "background"))));
        server.stop();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity.serverDataArrayList = null;  // a later run of the app

        RecyclerView grid = backgroundGrid();
        // The two server tiles still appear, built from the stored catalogue alone.
        assertEquals(Constants.posterbg.length + 2, grid.getAdapter().getItemCount());
        // The last server tile's file was mirrored earlier, so it shows no download icon and opens
        // the crop screen.
        View cell = grid.findViewHolderForAdapterPosition(Constants.posterbg.length + 1).itemView;
        assertEquals(View.GONE, cell.findViewById(R.id.imgDownload).getVisibility());
        cell.findViewById(R.id.main).performClick();
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
    }

    @Test
    public void aServerFailureLeavesTheBundledContent() throws Exception {
        // Stopping the server first makes the home screen's catalogue request fail.
        server.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dismisses the permission dialog, then reports request 100 as granted. new int[4] holds
        // zeros, which equal PERMISSION_GRANTED.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};
        shadowOf(app).grantPermissions(permissions);
        home.onRequestPermissionsResult(100, permissions, new int[4]);
        RecyclerView templates = home.findViewById(R.id.my_recycler_view);
        // Done once the templates have an adapter and BaseActivity has logged an onFailure
        // message.
        await(() -> templates.getAdapter() != null && ShadowLog.getLogsForTag("BaseActivity").stream().anyMatch(l -> l.msg.startsWith("onFailure")));
        assertTrue(templates.getAdapter().getItemCount() > 0);
        // The failed fetch stores no offline data, so the background grid holds only the bundled
        // tiles.
        assertEquals("", new Preferenc(app).getString(Constants.offlineData));
        assertEquals(Constants.posterbg.length, backgroundGrid().getAdapter().getItemCount());
    }

    @Test
    public void aCatalogueWithNoBackgroundsNorStickersStillMirrorsTheArtwork() throws Exception {
        // Builds a data folder holding only artwork. Files.walk yields the artwork directory
        // before its files, so each directory is made before anything is copied into it.
        File data = Files.createTempDirectory("data").toFile();
        try (Stream<Path> paths = Files.walk(new File(DATA, "artwork").toPath())) {
            for (Path p : (Iterable<Path>) paths::iterator) Files.copy(p, data.toPath().resolve(DATA.toPath().relativize(p)));
        }
        server.stop();
        server = new StubServer(0, data);
        Constants.setBaseUrl(server.baseUrl());
        Robolectric.buildActivity(MainActivity.class).setup();
        File art = new File(new File(app.getCacheDir(), app.getString(R.string.app_name)), "art");
        await(() -> tree(art).equals(tree(new File(DATA, "artwork"))));
        assertEquals(tree(new File(DATA, "artwork")), tree(art));
    }
}
