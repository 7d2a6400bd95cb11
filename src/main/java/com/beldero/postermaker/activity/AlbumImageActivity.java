/*
 * Lists every image of one MediaStore bucket in a grid. On a tap it decodes the chosen file,
 * scales it to the screen width and opens CropActivity with it. The bucket id, the editor mode in
 * usingEditorOpen and the replace flags come in through the intent. The mode decides which static
 * Constants bitmap field gets the scaled copy, while the other two keep the unscaled bitmap.
 * onCreate calls findViews and then getAlbumImage. getAlbumImage queries and fills
 * albumInsideImage, then calls setAdapter, which sizes the grid for the current orientation.
 */
package com.beldero.postermaker.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beldero.postermaker.AdAdmob;
import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.DialogAlbumImageAdapter;
import com.beldero.postermaker.model.Image;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class AlbumImageActivity extends BaseActivity implements View.OnClickListener {

    String bucketId;
    private ImageView btnBack;
    private DialogAlbumImageAdapter dialogAlbumImageAdapter;
    /**
     * Display size in pixels, read once in onCreate; screenWidth is the target width when the
     * picked image is scaled.
     */
    float screenHeight;
    float screenWidth;
    /**
     * The caller's mode: "true" and "replace" are matched in onItemClick and any other value falls
     * to the default branch; it must not be null, since equals is called on it.
     */
    public String usingEditorOpen;
    public ArrayList<Image> albumInsideImage;
    public int replaceID;
    public boolean isReplace;
    private GridView albumGridView;

    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albuminside_activity);
        AdAdmob admob = new AdAdmob(AlbumImageActivity.this);
        RelativeLayout adss = findViewById(R.id.bannerAd);
        admob.BannerAd(adss, this);
        admob.FullscreenAd(this);
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));
        Intent intent = getIntent();
        this.bucketId = intent.getStringExtra(Constants.bucketID);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.usingEditorOpen = intent.getStringExtra(Constants.UsingEditorOpen);
        isReplace=getIntent().getBooleanExtra("isReplace",false);
        replaceID=getIntent().getIntExtra("replaceID",0);
        findViews();
        getAlbumImage();
    }

    private void findViews() {
        this.btnBack = (ImageView) findViewById(R.id.btn_back);
        this.albumGridView = (GridView) findViewById(R.id.albumGridView);
        this.btnBack.setOnClickListener(this);
    }

    /**
     * An orientation of 1 is Configuration.ORIENTATION_PORTRAIT. Portrait uses 3 columns and any
     * other orientation uses 5. The adapter receives the screen width divided by the column count,
     * so a 1080 px wide portrait screen gives 1080 / 3 = 360 px per cell.
     */
    private void orientationBasedUIAlbumImage(int orientation) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // The adapter stays null until setAdapter creates it, so a call before then sets only the
        // column count.
        if (this.dialogAlbumImageAdapter != null) {
            this.dialogAlbumImageAdapter.setLayoutParams(orientation == 1 ? metrics.widthPixels / 3 : metrics.widthPixels / 5);
        }
        this.albumGridView.setNumColumns(orientation == 1 ? 3 : 5);
    }

    /**
     * Of these columns, only Media.DATA (the "_data" file path) is read below.
     */
    private final String[] projection = new String[]{Media._ID, Media.DISPLAY_NAME, Media.DATA, Media.DATE_ADDED};

    public void getAlbumImage() {
        // Selects only images whose bucket_id equals bucketId. They are sorted by date_added in
        // the default ascending order, oldest first.
        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_id =?", new String[]{this.bucketId}, "date_added");
        // The capacity equals the row count, but rows whose file no longer exists on disk are
        // skipped, so the list can end up shorter.
        this.albumInsideImage = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                new Date(new File(path).lastModified());
                if (new File(path).exists()) {
                    Image image = new Image();
                    image.path = path;
                    this.albumInsideImage.add(image);
                }
            }
        } catch (Exception e) {
            Log.e("Exception : ", e.toString());
        }
        cursor.close();
        setAdapter();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    public void setAdapter() {
        this.dialogAlbumImageAdapter = new DialogAlbumImageAdapter(this, this.albumInsideImage);
        this.albumGridView.setAdapter(this.dialogAlbumImageAdapter);
        // Called after the adapter is created, so both the cell size and the column count are
        // applied.
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
        this.dialogAlbumImageAdapter.notifyDataSetChanged();
        this.albumGridView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Options options = new Options();
                File file = new File(AlbumImageActivity.this.albumInsideImage.get(position).path);
                Log.e("file", file + "");
                // Default Options decode the image at full size. decodeFile returns null if the
                // file can't be decoded; a toast reports that and the grid stays open.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (bitmap == null) {
                    Toast.makeText(AlbumImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("bitmap h", bitmap.getHeight()+"");
                Log.e("bitmap w", bitmap.getWidth()+"");
                // All three shared fields first receive the unscaled bitmap; the branch below
                // overwrites exactly one of them with the scaled copy.
                Constants.sticker_bitmap = bitmap;
                Constants.replaceBitmap = bitmap;
                Constants.bitmap = bitmap;
                // This height keeps the aspect ratio at screen width. For example, a 2000x1500
                // image on a 1080 px wide screen gives 1080 * 1500 / 2000 = 810, truncated to an
                // int.
                int newHeight = (int) ((AlbumImageActivity.this.screenWidth * bitmap.getHeight()) / bitmap.getWidth());
                if (AlbumImageActivity.this.usingEditorOpen.equals("true")) {
                    Constants.sticker_bitmap = ImageUtils.resizeBitmap(bitmap, (int) AlbumImageActivity.this.screenWidth, newHeight);
                } else if (AlbumImageActivity.this.usingEditorOpen.equals("replace")) {
                    Constants.replaceBitmap = ImageUtils.resizeBitmap(bitmap, (int) AlbumImageActivity.this.screenWidth, newHeight);
                } else {
                    Constants.bitmap = ImageUtils.resizeBitmap(bitmap, (int) AlbumImageActivity.this.screenWidth, newHeight);
                }
                // These logs read Constants.bitmap, which still holds the unscaled bitmap in the
                // "true" and "replace" modes.
                Log.e("bitmap h1", Constants.bitmap.getHeight()+"");
                Log.e("bitmap w1", Constants.bitmap.getWidth()+"");
                // The mode and replace extras are forwarded so CropActivity gets the same context,
                // and finishing here drops the grid from the back stack.
                Intent intent = new Intent(AlbumImageActivity.this, CropActivity.class);
                intent.putExtra("value", "image");
                intent.putExtra("isReplace",isReplace);
                intent.putExtra("replaceID",replaceID);
                intent.putExtra(Constants.UsingEditorOpen, usingEditorOpen);
                AlbumImageActivity.this.startActivity(intent);
                AlbumImageActivity.this.finish();
            }
        });
    }
}
