/*
 * Robolectric tests for the background step of making a poster: how the home screen reaches it,
 * how its grid of bundled and server backgrounds leads to the album picker or the crop screen, and
 * how a camera photo reaches the crop screen. The tests share static state:
 * MainActivity.serverDataArrayList is the catalogue, Constants.bitmap is the image handed to the
 * crop screen, and Constants holds the base URL. reset puts all three back after every test.
 * Native graphics mode gives real pixels, which the camera test reads back.
 */
package com.beldero.postermaker.activity;

import static com.beldero.postermaker.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.model.ServerData;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterBackgroundActivityTest {

    /**
     * Runs after each test so the next one starts with no catalogue, no pending bitmap and the
     * fixed local base URL, whatever this test changed.
     */
    @After
    public void reset() {
        MainActivity.serverDataArrayList = null;
        Constants.bitmap = null;
        Constants.setBaseUrl("http://127.0.0.1:8765/");
    }

    /**
     * Returns the class name of the next activity the given activity started. It fails with a
     * NullPointerException if nothing was started.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void createPosterOpensTheBackgroundScreen() {
        // With these permissions already granted, the home screen skips its permission dialog and
        // the create button can start the next screen straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btnCreatePoster).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PosterBackgroundActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the captured intent, so it gets the same extras the home screen
        // sent.
        PosterBackgroundActivity screen = Robolectric.buildActivity(PosterBackgroundActivity.class, next).setup().get();
        assertEquals("Unsplash", ((TabLayout) screen.findViewById(R.id.backgroundTab)).getTabAt(1).getText().toString());
    }

    @Test
    public void backgroundTilesOpenTheAlbumsOrTheCrop() throws Exception {
        // The stub server serves the files under stubs/server/data, and the app is pointed at its
        // base URL for this test only.
        StubServer server = new StubServer(0, new File("stubs/server/data"));
        try {
            Constants.setBaseUrl(server.baseUrl());
            File folder = RuntimeEnvironment.getApplication().getCacheDir();
            // The sdcardPath preference is set to the cache directory, so server backgrounds are
            // looked for and downloaded under folder/bg.
            new Preferenc(RuntimeEnvironment.getApplication()).putString(Constants.sdcardPath, folder.getPath());
            // bg_blue is downloaded already, bg_green is not.
            new File(folder, "bg").mkdirs();
            Files.copy(new File("stubs/server/data/background/bg_blue.jpg").toPath(), new File(folder, "bg/bg_blue.jpg").toPath());
            MainActivity.serverDataArrayList = new ArrayList<>();
            // This catalogue has two server backgrounds, so the grid shows the bundled tiles plus
            // two.
            MainActivity.serverDataArrayList.add(new Gson().fromJson("{\"Background\":[\"bg_blue.jpg\",\"bg_green.jpg\"]}", ServerData.class));

            PosterBackgroundActivity activity = Robolectric.setupActivity(PosterBackgroundActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.background);
            // Bundled tiles come first, so the server tiles sit at positions bundled and bundled +
            // 1.
            int bundled = Constants.posterbg.length;
            assertEquals(bundled + 2, grid.getAdapter().getItemCount());

            // Tile 0 opens the album picker. Like the crop screen below, it is told "false" for
            // UsingEditorOpen.
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent albums = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageAlbumActivity.class.getName(), albums.getComponent().getClassName());
            assertEquals("false", albums.getStringExtra(Constants.UsingEditorOpen));

            // A bundled background goes straight to the crop screen, with Constants.bitmap already
            // prepared.
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent crop = shadowOf(activity).getNextStartedActivity();
            assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
            assertEquals("false", crop.getStringExtra(Constants.UsingEditorOpen));
            // The prepared bitmap is as wide as the display in pixels.
            assertEquals(activity.getResources().getDisplayMetrics().widthPixels, Constants.bitmap.getWidth());

            // bg_blue is already on disk, so its download icon is hidden and a tap opens the crop
            // screen.
            View blue = grid.findViewHolderForAdapterPosition(bundled).itemView;
            assertEquals(View.GONE, blue.findViewById(R.id.imgDownload).getVisibility());
            blue.performClick();
            assertEquals(CropActivity.class.getName(), started(activity));

            View green = grid.findViewHolderForAdapterPosition(bundled + 1).itemView;
            // bg_green is not on disk, so a tap starts nothing and only the visible download icon
            // acts.
            green.performClick();
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            assertEquals(View.VISIBLE, green.findViewById(R.id.imgDownload).getVisibility());
            green.findViewById(R.id.imgDownload).performClick();
            // Waits until the file is saved and the row no longer shows its icon, because the
            // download finishes off the test thread.
            waitFor(() -> new File(folder, "bg/bg_green.jpg").exists()
                    && grid.findViewHolderForAdapterPosition(bundled + 1).itemView.findViewById(R.id.imgDownload).getVisibility() == View.GONE);
            // The holder is looked up again rather than reusing green, to act on the row as it is
            // shown after the download.
            grid.findViewHolderForAdapterPosition(bundled + 1).itemView.performClick();
            assertEquals(CropActivity.class.getName(), started(activity));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void cameraPhotoReachesTheCropTurnedByItsExif() throws Exception {
        PosterBackgroundActivity activity = Robolectric.setupActivity(PosterBackgroundActivity.class);
        activity.findViewById(R.id.btnCamera).performClick();
        // The camera is started for a result, so the test can answer it with receiveResult.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera writes a photo whose left half is red and whose EXIF says "turn 90 degrees".
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 20, 20, red);
        // The activity is expected to read the capture from temp.jpg in its cache directory,
        // because the result below carries no data.
        File file = new File(activity.getCacheDir(), "temp.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The result carries null data, so the photo can only reach the crop screen through the
        // file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The camera path passes "no", unlike the "false" passed from the grid.
        assertEquals("no", crop.getStringExtra(Constants.UsingEditorOpen));
        // Turned clockwise, the red half is on top.
        int side = Constants.bitmap.getWidth();
        assertTrue(Color.red(Constants.bitmap.getPixel(side * 3 / 4, side / 4)) > 200);
        assertTrue(Color.blue(Constants.bitmap.getPixel(side / 4, side * 3 / 4)) > 200);

        // A cancelled second capture opens nothing, though the first photo is still in the file.
        Constants.bitmap = null;
        activity.findViewById(R.id.btnCamera).performClick();
        // Answers the second capture with RESULT_CANCELED. temp.jpg still holds the first photo.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, Constants.bitmap);
    }
}
