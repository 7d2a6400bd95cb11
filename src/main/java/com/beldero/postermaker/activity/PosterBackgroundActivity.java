/*
 * Hosts a two-page ViewPager with a matching TabLayout: page 0 is a BackGroundPhoto fragment and
 * page 1 an UnsplashPhotoFragment, each created with its page index. The camera button has no
 * capture logic here; onClick finds the BackGroundPhoto among the manager's fragments and asks it
 * to open the camera, so the photo is handled by that fragment.
 */
package com.beldero.postermaker.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldero.postermaker.R;
import com.beldero.postermaker.fragment.BackGroundPhoto;
import com.beldero.postermaker.fragment.UnsplashPhotoFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Picks the background of a new poster: bundled, downloaded or album backgrounds in the first
 * tab, Unsplash photos in the second, or a camera photo.
 */
public class PosterBackgroundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its length sets the page count, and its order must match getItem, where index 0 is the
     * background page.
     */
    private String[] tabTitles = {"Background", "Unsplash"};
    private ImageView IVBack;
    private ImageView IVCamera;
    private TabLayout TLbackground;
    private ViewPager VPbackground;

    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poster_background_activity);
        this.IVBack = findViewById(R.id.btn_back);
        this.IVCamera = findViewById(R.id.btnCamera);
        this.VPbackground = findViewById(R.id.backgroundViewPager);
        this.TLbackground = findViewById(R.id.backgroundTab);
        this.IVBack.setOnClickListener(this);
        this.IVCamera.setOnClickListener(this);
        // The adapter only creates pages; the fragment manager holds them once made.
        this.VPbackground.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        this.TLbackground.setupWithViewPager(this.VPbackground);
        // After setupWithViewPager, so the tab titles get the font too.
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == R.id.btnCamera) {
            // Both pages stay attached, so the background page is always among the fragments.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BackGroundPhoto) {
                    ((BackGroundPhoto) fragment).openCamera();
                }
            }
        }
    }

    /**
     * getItem is called only when the manager has no fragment for a page yet; titles come from
     * tabTitles by the same index.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            return tabTitles.length;
        }

        public Fragment getItem(int position) {
            // Any position other than 0 gets the Unsplash page; with two titles that is only
            // position 1.
            return position == 0 ? BackGroundPhoto.newInstance(position) : UnsplashPhotoFragment.newInstance(position);
        }

        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
