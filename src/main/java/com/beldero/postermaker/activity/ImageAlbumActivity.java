/*
 * Queries MediaStore for every external image, newest first, and folds the rows into one album per
 * bucket, keeping the first row seen for the album's name and cover. onCreate reads the open mode,
 * replace flag and replace id from the launching intent before getAlbums runs, because the click
 * handler built in setAdapter forwards those fields to the next screen. setAdapter sizes the cells
 * from the display width and binds the list, so getAlbums must finish before any tap can be
 * handled.
 */
package com.beldero.postermaker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.AlbumDialogAdapter;
import com.beldero.postermaker.model.DialogAlbum;
import com.beldero.postermaker.utils.Constants;

import java.util.ArrayList;

/**
 * Lists the device's photo albums (MediaStore buckets). A tap opens the album's images in
 * AlbumImageActivity with the same open mode, replace flag and id this screen received.
 */
public class ImageAlbumActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private GridView albumGridView;
    private AlbumDialogAdapter albumDialogAdapter;
    public ArrayList<DialogAlbum> albums;
    public String usingEditorOpen;
    public boolean isReplace;
    public int replaceID;

    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_album_activity);
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));
        Intent intent = getIntent();
        this.usingEditorOpen = intent.getStringExtra(Constants.UsingEditorOpen);
        // Defaults to false and 0 when the caller sent no extra, so a plain open is not treated as
        // a replacement.
        isReplace = intent.getBooleanExtra("isReplace", false);
        replaceID = intent.getIntExtra("replaceID", 0);
        this.btnBack = (ImageView) findViewById(R.id.btn_back);
        this.albumGridView = (GridView) findViewById(R.id.albumGridView);
        this.btnBack.setOnClickListener(this);
        // Runs after the fields above are set, since the click handler built in setAdapter reads
        // them.
        getAlbums();
    }

    /**
     * Column order here does not matter, because getAlbums looks each column up by name with
     * getColumnIndex.
     */
    private final String[] projection = new String[]{Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA};

    /**
     * One row per bucket, in the order of each bucket's newest image, which is also its cover.
     */
    public void getAlbums() {
        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, this.projection, null, null, "date_added DESC");
        this.albums = new ArrayList<>();
        // Bucket ids already turned into albums; each image row scans this list, so the cost grows
        // with images times buckets.
        ArrayList<String> bucketIds = new ArrayList<>();
        while (cursor.moveToNext()) {
            String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
            // Rows arrive newest first, so the first row of a bucket supplies its name and cover
            // and later rows of that bucket are skipped. Example: images A (newest, bucket 1), B
            // (bucket 2), C (oldest, bucket 1) give albums [bucket 1 with cover A, bucket 2 with
            // cover B].
            if (!bucketIds.contains(bucketId)) {
                bucketIds.add(bucketId);
                DialogAlbum album = new DialogAlbum();
                album.bucketId = bucketId;
                album.foldername = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                album.coverThumb = cursor.getString(cursor.getColumnIndex(Media.DATA));
                this.albums.add(album);
            }
        }
        // Closed before the adapter is built, since the albums list already holds copies of every
        // value needed.
        cursor.close();
        setAdapter();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    public void setAdapter() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.albumDialogAdapter = new AlbumDialogAdapter(this, this.albums);
        // Three columns, as in the layout, so each cell is a third of the screen width.
        this.albumDialogAdapter.setLayoutParams(displayMetrics.widthPixels / 3);
        this.albumGridView.setAdapter(this.albumDialogAdapter);
        this.albumGridView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ImageAlbumActivity.this, AlbumImageActivity.class);
                // position indexes albums directly because the adapter was built on this same
                // list.
                intent.putExtra(Constants.bucketID, ImageAlbumActivity.this.albums.get(position).bucketId);
                intent.putExtra(Constants.UsingEditorOpen, usingEditorOpen);
                intent.putExtra("isReplace", isReplace);
                intent.putExtra("replaceID", replaceID);
                ImageAlbumActivity.this.startActivity(intent);
                // Closing here sends the editor its 903/904/906 result, which it handles when it
                // resumes after CropActivity; the picture itself travels in Constants.
                ImageAlbumActivity.this.finish();
            }
        });
    }
}
