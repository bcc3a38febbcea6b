/*
 * Supplies four pager pages where page i is ListFragment_sort.newInstance(i), so the arguments run
 * 0 to 3 and stay clear of the 4 to 6 used by FragmentAdapter_new; titles come from the public
 * CONTENT array.
 */
package com.galnerel.project.hqringtone.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone_cut.ListFragment_sort;

public class FragmentAdapter_sort extends FragmentPagerAdapter {

    private static final String TAG = "FragmentAdapter_sort";

    public static final String[] CONTENT = new String[]{"新曲推薦", "華語", "西洋", "日韓"};
    /**
     * The count follows the array length, so adding a title adds a page.
     */
    private int mCount = CONTENT.length;

    public FragmentAdapter_sort(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MyLog.i(TAG, "position: " + position);
        return ListFragment_sort.newInstance(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps out-of-range positions, e.g. position 5 gives CONTENT[1].
        return CONTENT[position % CONTENT.length];
    }
}
