package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for tabs that are added after the adapter is set on the ViewPager, each with the
 * title shown in the TabLayout.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * mFragments and mTitles share indices and stay the same length, because every change updates
     * both before calling notifyDataSetChanged.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends a tab and refreshes the pager and its tabs.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    /**
     * Removes the tab with this title, if there is one. Callers pass a new fragment instance, so
     * the tab is matched by title only.
     */
    public void removeFragment(Fragment fragment, String title) {
        // indexOf finds the first match, so with duplicate titles only the first such tab is
        // removed.
        int position = mTitles.indexOf(title);
        if (position >= 0) {
            mFragments.remove(position);
            mTitles.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Position must be below getCount(), or the list get throws IndexOutOfBoundsException.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
