/*
 * Keeps a TabLayout and a pager in step over one ordered list of fragments. Each add method
 * appends a fragment together with a tab built from the same custom layout, so tab index and page
 * index stay equal. Selecting a tab hides its tip badge and moves the pager, and selecting a page
 * marks only that page's fragment as visible to the user. The add methods return the adapter for
 * chaining and must all run before showPage, which attaches the adapter and picks the first page
 * shown.
 */
package com.lordavia.ad.ui;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordavia.ad.AdManager2;
import com.lordavia.ad.R;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final TabLayout tabLayout;
    private final NoScrollViewPager viewPager;
    private FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();


    public TabPagerAdapter(@NonNull FragmentManager fm, NoScrollViewPager viewPager, TabLayout tabLayout) {
        // The flag 1 is FragmentPagerAdapter's resume-only-current-fragment behavior.
        super(fm, 1);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        // Keeps up to ten pages on each side alive, so fragments of a small tab set are not torn
        // down when switching tabs.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            public void onPageSelected(int position) {
                // List index is used as page index; the hint is true for the selected page and
                // false for every other one.
                for (int i = 0; i < fragments.size(); i++) {
                    fragments.get(i).setUserVisibleHint(position == i);
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position is read from the TabLayout, not from the tab argument. Every tab built
                // by this class uses the tip layout, so its custom view and the R.id.tip child are
                // present.
                int pos = TabPagerAdapter.this.tabLayout.getSelectedTabPosition();
                View customView = tab.getCustomView();
                View tipView = customView.findViewById(R.id.tip);
                tipView.setVisibility(View.GONE);
                TabPagerAdapter.this.viewPager.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public TabPagerAdapter addNovelTab() {
        Fragment f = AdManager2.getBannerAd().getNovelFragment();
        // With no fragment available, neither a fragment nor a tab is added, so tabs and pages
        // stay aligned.
        if (f == null) return this;
        f.setUserVisibleHint(true);
        fragments.add(f);
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tip_tab_laout).setText(R.string.novel).setIcon(R.drawable.novel_slector);
        View customView = tab.getCustomView();
        View tipView = customView.findViewById(R.id.tip);
        // The badge starts visible and is hidden the first time the tab is selected.
        tipView.setVisibility(View.VISIBLE);
        tabLayout.addTab(tab);
        return this;
    }

    public TabPagerAdapter addTab(Fragment fragment, @StringRes int tabNameId, @DrawableRes int tabIconId) {
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tip_tab_laout).setText(tabNameId).setIcon(tabIconId));
        fragments.add(fragment);
        return this;
    }

    public TabPagerAdapter addVideoTab() {
        Fragment f = AdManager2.getBannerAd().getVideoFragment();
        if (f == null) return this;
        fragments.add(f);
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tip_tab_laout).setText(R.string.video).setIcon(R.drawable.video_slector);
        View customView = tab.getCustomView();
        View tipView = customView.findViewById(R.id.tip);
        tipView.setVisibility(View.VISIBLE);
        tabLayout.addTab(tab);
        return this;
    }

    public void showPage(int position) {
        // Call after all add methods, because the page count is read from the fragment list when
        // the adapter is attached here.
        viewPager.setAdapter(this);
        viewPager.setCurrentItem(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
