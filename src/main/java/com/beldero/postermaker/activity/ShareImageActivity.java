package com.beldero.postermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.beldero.postermaker.R;
import com.beldero.postermaker.utils.Constants;

import java.io.File;

/**
 * Shows the poster just saved by the editor and shares it. The editor sends Constants.path
 * "nopath": the image comes in Constants.finalBitmap, not as a file.
 */
public class ShareImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private ImageView btnShare;
    private ImageView imgPoster;

    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_image_activity);
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));
        this.btnBack = (ImageView) findViewById(R.id.btn_back);
        this.btnShare = (ImageView) findViewById(R.id.btnShare);
        this.imgPoster = (ImageView) findViewById(R.id.imgPoster);
        this.btnBack.setOnClickListener(this);
        this.btnShare.setOnClickListener(this);
        this.imgPoster.setImageBitmap(Constants.finalBitmap);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btnShare) {
            sharePoster();
        }
    }

    /**
     * Writes the poster to the cache folder, which the provider's paths cover, and offers it to
     * other apps.
     */
    private void sharePoster() {
        File file = new File(getCacheDir(), "share_poster.png");
        if (!Constants.saveBitmapObject(this, Constants.finalBitmap, file.getPath())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }
}
