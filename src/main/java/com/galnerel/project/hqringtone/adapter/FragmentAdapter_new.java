/*
 * Supplies three pager pages, each a ListFragment_sort built with an argument shifted from the
 * page position, and titled from NEW_CONTENT.
 */
package com.galnerel.project.hqringtone.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone_cut.ListFragment_sort;

public class FragmentAdapter_new extends FragmentPagerAdapter {
    private static final String TAG = "FragmentAdapter_new";
    protected static final String[] NEW_CONTENT = new String[]{"華語", "西洋", "日韓"};
    private int mNew_Count = NEW_CONTENT.length;

    public FragmentAdapter_new(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MyLog.i(TAG, "position: " + position);
        // Positions 0 to 2 become arguments 4 to 6, e.g. page 1 gets newInstance(5);
        // ListFragment_sort decides what each value selects.
        return ListFragment_sort.newInstance(position + 4);
    }

    @Override
    public int getCount() {
        return mNew_Count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps out-of-range positions, e.g. position 4 gives NEW_CONTENT[1].
        return NEW_CONTENT[position % NEW_CONTENT.length];
    }
}
