/*
 * Tests the photo picker from the album list through one album's photos to the crop screen, on a
 * device whose image table is the MediaProvider below. Before each test the provider is registered
 * under the media authority and given three 60x40 single-colour PNGs: red in bucket 1 "Camera",
 * green and blue in bucket 2 "Trips", with date_added 1, 2 and 3. The tests check that albums come
 * newest first, that a picked photo is decoded into Constants.bitmap before the crop starts, that
 * each editor mode gets the crop's result in its own static field, and that an undecodable file
 * ends in an error toast.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;
import android.widget.TextView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageAlbumActivityTest {

    /** The device's image table: Robolectric has no media provider. */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory SQLite database, made in onCreate and gone with the provider.
         */
        private SQLiteDatabase db;

        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns are named as MediaStore's constants, so the Media.BUCKET_ID, DATA and other
            // keys used in photo() land in them.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT,"
                    + " _data TEXT, _display_name TEXT, date_added INTEGER)");
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored: every query reads the one table with the caller's projection,
            // selection, arguments and order passed through unchanged.
            return db.query("images", projection, selection, args, null, null, order);
        }

        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI as a provider would; SQLite's insert gives -1
            // on failure.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        /**
         * These three answer null or zero rows and change nothing.
         */
        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void photos() throws Exception {
        // Registering under MediaStore.AUTHORITY makes the app's Media.EXTERNAL_CONTENT_URI
        // queries and the inserts in photo() reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Trips holds the two newer photos, date_added 2 and 3, so it sorts ahead of Camera.
        photo("Camera", "1", 1, Color.RED);
        photo("Trips", "2", 2, Color.GREEN);
        photo("Trips", "2", 3, Color.BLUE);
    }

    @After
    public void reset() {
        Constants.bitmap = Constants.sticker_bitmap = Constants.replaceBitmap = null;
        Constants.IsPicImage = Constants.isReplace = false;
        Constants.replaceID = 0;
    }

    private static void photo(String album, String bucket, int added, int color) throws Exception {
        // Each photo is written under the app's files dir as <album>/<date_added>.png, the path
        // stored in _data.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), album + "/" + added + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the file decodes back to the exact
            // colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(Media.BUCKET_ID, bucket);
        row.put(Media.BUCKET_DISPLAY_NAME, album);
        row.put(Media.DATA, file.getPath());
        row.put(Media.DISPLAY_NAME, file.getName());
        row.put(Media.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
    }

    private static void tap(GridView grid, int position) {
        // The item view is built on the spot and the position doubles as id; performItemClick
        // calls the grid's item click listener without any layout.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Albums, then the album's photo at position, as far as the crop screen's intent. */
    private static Intent pick(Intent albumsIntent, int album, int position) {
        ImageAlbumActivity albums = Robolectric.buildActivity(ImageAlbumActivity.class, albumsIntent).setup().get();
        tap(albums.findViewById(R.id.albumGridView), album);
        // Each screen must finish as it moves on, and its intent is used to build the next screen.
        assertTrue(albums.isFinishing());
        Intent next = shadowOf(albums).getNextStartedActivity();
        AlbumImageActivity images = Robolectric.buildActivity(AlbumImageActivity.class, next).setup().get();
        tap(images.findViewById(R.id.albumGridView), position);
        assertTrue(images.isFinishing());
        return shadowOf(images).getNextStartedActivity();
    }

    @Test
    public void albumsListTheDevicesBucketsAndAPhotoGoesToTheCrop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageAlbumActivity.class)
                .putExtra(Constants.UsingEditorOpen, "false");
        ImageAlbumActivity albums = Robolectric.buildActivity(ImageAlbumActivity.class, intent).setup().get();
        GridView grid = albums.findViewById(R.id.albumGridView);
        // Three photos in two buckets give two albums.
        assertEquals(2, grid.getAdapter().getCount());
        // Newest first.
        assertEquals("Trips", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_view_album_name)).getText());
        // Camera's only photo has date_added 1, older than both in Trips.
        assertEquals("Camera", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.text_view_album_name)).getText());

        tap(grid, 0);
        Intent next = shadowOf(albums).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), next.getComponent().getClassName());
        AlbumImageActivity images = Robolectric.buildActivity(AlbumImageActivity.class, next).setup().get();
        GridView photos = images.findViewById(R.id.albumGridView);
        // Only Trips's two photos are listed, not Camera's.
        assertEquals(2, photos.getAdapter().getCount());

        // Position 1 is the blue photo, the later of Trips's two; green sits at 0.
        tap(photos, 1);
        Intent crop = shadowOf(images).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("false", crop.getStringExtra(Constants.UsingEditorOpen));
        // The picked photo is scaled to the display width before the crop starts, so a 60 px photo
        // comes out as wide as the screen.
        assertEquals(images.getResources().getDisplayMetrics().widthPixels, Constants.bitmap.getWidth());
        // (5, 5) lies inside any scaling of a solid photo, so the colour proves which file was
        // read.
        assertEquals(Color.BLUE, Constants.bitmap.getPixel(5, 5));
    }

    @Test
    public void fromTheEditorTheCropHandsBackAStickerAReplacementOrABackground() {
        // Each mode must route the crop result to a different static field, chosen in the check
        // below.
        String[] modes = {"true", "replace", "picbackground"};
        for (String mode : modes) {
            // Called by hand because @After runs only once, after the whole loop.
            reset();
            Intent albums = new Intent(RuntimeEnvironment.getApplication(), ImageAlbumActivity.class)
                    .putExtra(Constants.UsingEditorOpen, mode).putExtra("isReplace", mode.equals("replace")).putExtra("replaceID", 42);
            // Album 1 is Camera after the newest-first sort; its only photo is red.
            CropActivity crop = Robolectric.buildActivity(CropActivity.class, pick(albums, 1, 0)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            crop.findViewById(R.id.done).performClick();

            assertTrue(crop.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            assertTrue(Constants.IsPicImage);
            Bitmap result = mode.equals("true") ? Constants.sticker_bitmap : mode.equals("replace") ? Constants.replaceBitmap : Constants.bitmap;
            assertEquals(Color.RED, result.getPixel(5, 5));
            assertEquals(mode.equals("replace"), Constants.isReplace);
            // The other modes must leave replaceID at the 0 that reset() set.
            assertEquals(mode.equals("replace") ? 42 : 0, Constants.replaceID);
        }
    }

    @Test
    public void aPhotoThatCannotBeDecodedLeavesTheAlbumOpen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera/1.png");
        // Overwrites the red Camera photo with text, so its table row still points at a file that
        // no longer decodes.
        Files.write(file.toPath(), "not a picture".getBytes(StandardCharsets.US_ASCII));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class)
                .putExtra(Constants.bucketID, "1").putExtra(Constants.UsingEditorOpen, "false");
        AlbumImageActivity images = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
        tap(images.findViewById(R.id.albumGridView), 0);
        // The screen must stay open, start nothing and show the app's error string as a toast.
        assertFalse(images.isFinishing());
        assertNull(shadowOf(images).getNextStartedActivity());
        assertEquals(images.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
