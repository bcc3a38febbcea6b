/*
 * Supplies two pager pages: position 0 is a MySongListFragment and position 1 a CutFragment,
 * titled from CONTENT. getItem builds a new fragment each time it is called.
 */
package com.galnerel.project.hqringtone.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone_cut.CutFragment;
import com.galnerel.project.hqringtone_cut.MySongListFragment;

public class FragmentAdapter_MyAndCut extends FragmentPagerAdapter {
    private static final String TAG = "Adapter_MyAndCut";

    protected static final String[] CONTENT = new String[]{"下載紀錄", "鈴聲剪輯"};
    /**
     * The page count is fixed at the two titles; getItem returns null for any other position.
     */
    private int mCount = CONTENT.length;

    public FragmentAdapter_MyAndCut(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MyLog.i(TAG, "position: " + position);
        if (position == 0) {
            return new MySongListFragment();
        } else if (position == 1) {
            return new CutFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array, e.g. position 3 gives CONTENT[1].
        return CONTENT[position % CONTENT.length];
    }
}
