/*
 * Shows shape categories as swipeable pages under a tab strip. onCreate makes the window
 * fullscreen, requests a fullscreen ad, resets two shared Constants counters and then calls
 * findViews, which wires the back button, the pager, its adapter and the tabs. The adapter makes
 * one ShapeFragment per entry of Constants.shapeCategory and uses that entry as the tab title. The
 * pager, tab layout and adapter are static so that updateShape can rebuild the pages without an
 * activity instance.
 */
package com.beldero.postermaker.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldero.postermaker.AdAdmob;
import com.beldero.postermaker.R;
import com.beldero.postermaker.fragment.ShapeFragment;
import com.beldero.postermaker.utils.Constants;
import com.google.android.material.tabs.TabLayout;

public class ShapeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShapeActivity";

    private ImageView btnBack;
    private static ViewPager shapeViewPager;
    private static TabLayout shapeCategoryTab;
    static ViewPagerAdapter viewPagerAdapter;


    /**
     * Walks the tab strip, which the code takes to be the TabLayout's first child, and then each
     * tab's children, giving every TextView the typeface from setNormalFont. The casts assume each
     * tab view is a ViewGroup. It has to run after every setupWithViewPager call, because that
     * call rebuilds the tabs from the adapter's titles.
     */
    private static void changeTabsFont() {

        ViewGroup vg = (ViewGroup) shapeCategoryTab.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(setNormalFont());
                }
            }
        }

    }

    private void findViews() {

        btnBack = findViewById(R.id.btn_back);
        shapeViewPager = findViewById(R.id.shapeViewPager);
        shapeCategoryTab = findViewById(R.id.shapeCategoryTab);

        btnBack.setOnClickListener(this);

        // Stores the selected tab index in the static Constants.categoryPosition; the other two
        // callbacks only log or do nothing.
        shapeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Constants.categoryPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e(TAG, "onPageScrollStateChanged: ");
            }
        });

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        shapeViewPager.setAdapter(viewPagerAdapter);
        shapeCategoryTab.setupWithViewPager(shapeViewPager);
        changeTabsFont();

    }

    /**
     * Works only after findViews has filled the static fields. Setting the adapter again sends the
     * pager back to page 0, so the index is read first and restored: if page 2 was showing, page 2
     * is shown again.
     */
    public static void updateShape() {
            int currentItem = shapeViewPager.getCurrentItem();
            shapeViewPager.setAdapter(viewPagerAdapter);
            shapeViewPager.setCurrentItem(currentItem);
            shapeCategoryTab.setupWithViewPager(shapeViewPager);
            changeTabsFont();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_activity);

        new AdAdmob(this).FullscreenAd(this);

        // Both shared counters start at 0 on each opening, which matches the pager's first page
        // before any swipe.
        Constants.categoryPosition = 0;
        Constants.showOneTimeUnlockPosition = 0;
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));
        findViews();
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return ShapeFragment.newInstance(pos);
        }

        @Override
        public int getCount() {
            // One page and one tab per category name. getPageTitle indexes the same array, so
            // positions run from 0 to length - 1.
            return Constants.shapeCategory.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Constants.shapeCategory[position];
        }
    }
}
