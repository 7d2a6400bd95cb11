package com.beldero.postermaker.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.MyPosterAdapter;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.TemplateInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The user's saved posters, newest first. MyPosterAdapter opens one in the editor or deletes it.
 */
public class MyCreationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown when there is no saved poster. Static because MyPosterAdapter toggles it after a
     * delete.
     */
    public static View no_image;
    private ImageView btnBack;
    private GridView gridView;

    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_creation_activity);
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));
        no_image = findViewById(R.id.no_image);
        this.gridView = (GridView) findViewById(R.id.myCreationGrid);
        this.btnBack = (ImageView) findViewById(R.id.btn_back);
        this.btnBack.setOnClickListener(this);
    }

    /**
     * Reloads on every resume so a poster saved in the editor shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DatabaseHandler handler = DatabaseHandler.getDbHandler(this);
        ArrayList<TemplateInfo> templates = handler.getTemplateList("USER");
        handler.close();
        // The editor reverses the same list and opens the poster at the position passed to it.
        Collections.reverse(templates);
        no_image.setVisibility(templates.size() == 0 ? View.VISIBLE : View.GONE);
        this.gridView.setAdapter(new MyPosterAdapter(this, templates, 0));
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
