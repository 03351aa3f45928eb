/*
 * Feeds the selection ViewPager: each position becomes a SelectionPageFragment for the same
 * picture number, and the page count comes from SelectionActivity.PAGES_N.
 */
package com.dalrelio.coloringglitterkawaii.selection;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Page p shows picture number p. */
public class SelectionPagerAdapter extends FragmentPagerAdapter {
    public SelectionPagerAdapter(FragmentManager fm) {
        // With this behaviour only the page in view reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return SelectionPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return SelectionActivity.PAGES_N;
    }
}
