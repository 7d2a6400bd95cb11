/*
 * Shows poster templates by category as swipeable pages under a tab strip. The page count and
 * titles come from Constants.posterCategoryName, and each page is a PosterTemplateFragment built
 * for its position. onCreate sets the layout and then calls findViewById. That method wires the
 * back button, the pager and the tabs, and then restyles the tab labels. The tab listener added
 * afterwards only logs selection changes.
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

import com.beldero.postermaker.R;
import com.beldero.postermaker.fragment.PosterTemplateFragment;
import com.beldero.postermaker.utils.Constants;
import com.google.android.material.tabs.TabLayout;

public class AllTemplateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AllTemplateActivity";
    private ImageView IVBack;
    private TabLayout TLposterCategory;
    private ViewPager VPposter;
    /**
     * Six icons in an unselected set and a selected set, indexed by tab position and read by
     * setupTabIcons.
     */
    private int[] tabIconsArray = {R.drawable.ic_filter, R.drawable.ic_font, R.drawable.ic_style, R.drawable.ic_size, R.drawable.ic_shadow, R.drawable.ic_rotate};
    private int[] tabIconsSelectedArray = { R.drawable.ic_filter_selected, R.drawable.ic_font_selected, R.drawable.ic_style_selected, R.drawable.ic_size_selected, R.drawable.ic_shadow_selected, R.drawable.ic_rotate_selected};

    /**
     * The TabLayout's first child is the strip that holds one view group per tab. Every TextView
     * inside each tab gets the normal font. This must run after setupWithViewPager has created the
     * tabs; otherwise the strip has no children and nothing changes.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) TLposterCategory.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(BaseActivity.setNormalFont());
                }
            }
        }
    }

    /**
     * A no-argument overload of findViewById. The pager must have its adapter before
     * setupWithViewPager, which builds one tab per page title from that adapter.
     */
    private void findViewById() {
        this.IVBack = findViewById(R.id.btn_back);
        this.VPposter = findViewById(R.id.posterViewPager);
        this.TLposterCategory = findViewById(R.id.posterCategoryTab);
        this.IVBack.setOnClickListener(this);
        this.VPposter.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        this.TLposterCategory.setupWithViewPager(this.VPposter);
        changeTabsFont();
    }

    /**
     * Gives tab 0 its selected icon and tabs 1 to 5 their unselected ones. It relies on at least
     * six tabs existing, because getTabAt returns null past the last tab and setIcon would then
     * throw.
     */
    private void setupTabIcons() {
        TLposterCategory.getTabAt(0).setIcon(tabIconsSelectedArray[0]);
        TLposterCategory.getTabAt(1).setIcon(tabIconsArray[1]);
        TLposterCategory.getTabAt(2).setIcon(tabIconsArray[2]);
        TLposterCategory.getTabAt(3).setIcon(tabIconsArray[3]);
        TLposterCategory.getTabAt(4).setIcon(tabIconsArray[4]);
        TLposterCategory.getTabAt(5).setIcon(tabIconsArray[5]);
    }

    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_activity);
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));
        findViewById();
        // The listener only logs tab positions; it does not swap icons or change pages.
        TLposterCategory.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e(TAG, "onTabSelected: "+tab.getPosition() );
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e(TAG, "onTabUnselected: "+tab.getPosition() );
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager. getItem
     * therefore runs once per position, and later visits reuse that fragment.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public int getCount() {
            // The count and the titles come from the same array, so tab indices and page indices
            // stay aligned.
            return Constants.posterCategoryName.length;
        }
        public Fragment getItem(int position) {
            return PosterTemplateFragment.newInstance(position);
        }
        public CharSequence getPageTitle(int position) {
            return Constants.posterCategoryName[position];
        }
    }
}
