/*
 * Shows sticker categories as swipeable pages under a tab strip, with a banner ad and a fullscreen
 * ad loaded on creation. onCreate resets two shared Constants counters before findViews wires the
 * back button, the pager, the adapter and the tabs. The adapter makes one StickerFragment per name
 * in Constants.stickerCatName and uses the name as the tab title. The pager, tabs and adapter are
 * static, so updateSticker can refresh the pages from anywhere once findViews has run.
 */
package com.beldero.postermaker.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldero.postermaker.AdAdmob;
import com.beldero.postermaker.R;
import com.beldero.postermaker.fragment.StickerFragment;
import com.beldero.postermaker.utils.Constants;
import com.google.android.material.tabs.TabLayout;

public class StickerActivivy extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "StickerActivivy";
    static ViewPagerAdapter viewPagerAdapter;
    private ImageView btnBack;
    private static ViewPager VPstickerViewPager;
    private static TabLayout TLstickerCategoryTab;


    /**
     * Gives every TextView inside each tab the typeface from setNormalFont. It assumes the
     * TabLayout's first child holds the tabs and that each tab is a ViewGroup. Tabs rebuilt by
     * setupWithViewPager lose the font, so this is called again after each such call.
     */
    private static void changeTabsFont() {
        ViewGroup vg = (ViewGroup) TLstickerCategoryTab.getChildAt(0);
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

    /**
     * Re-setting the adapter resets the pager to page 0, so the current index is saved and
     * restored; page 4 stays on page 4. Passing true as autoRefresh makes the TabLayout follow
     * later adapter data changes.
     */
    public static void updateSticker() {
        int currentItem = VPstickerViewPager.getCurrentItem();
        VPstickerViewPager.setAdapter(viewPagerAdapter);
        VPstickerViewPager.setCurrentItem(currentItem);
        TLstickerCategoryTab.setupWithViewPager(VPstickerViewPager, true);
        changeTabsFont();
    }

    public void findViews() {

        btnBack = findViewById(R.id.btn_back);
        VPstickerViewPager = findViewById(R.id.stickerViewPager);
        TLstickerCategoryTab = findViewById(R.id.stickerCategoryTab);

        btnBack.setOnClickListener(this);

        // Only onPageSelected changes state, copying the chosen index into
        // Constants.categoryPosition; the other callbacks only log.
        VPstickerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e(TAG, "onPageScrolled: " + position);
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
        VPstickerViewPager.setAdapter(viewPagerAdapter);
        TLstickerCategoryTab.setupWithViewPager(VPstickerViewPager);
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
        setContentView(R.layout.sticker_activity);

        // The banner is placed into the bannerAd container from the layout, so setContentView must
        // come first.
        AdAdmob admob = new AdAdmob(this);
        RelativeLayout relativeLayout = findViewById(R.id.bannerAd);
        admob.BannerAd(relativeLayout, this);
        admob.FullscreenAd(this);

        // Reset on each opening so the shared position matches the pager's first page before any
        // swipe.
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
            return StickerFragment.newInstance(pos);
        }

        @Override
        public int getCount() {
            // The page count and the titles come from the same array, so valid positions are 0 to
            // length - 1.
            return Constants.stickerCatName.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Constants.stickerCatName[position];
        }
    }

}
