/*
 * Supplies four parallel arrays for the tabs: labels, normal icons, highlighted icons and fragment
 * classes, all indexed by tab position. The four arrays must therefore keep the same length and
 * order, and each call builds fresh arrays.
 */
package com.galnerel.project.fragment_tabhost;

import com.galnerel.project.hqringtone_cut.R;

public class TabDb{



    public static String[] getTabsTxt() {
        String[] tabs = new String[]{"資費說明", "服務說明", "使用條款","自訂鈴聲"};
        return tabs;
    }

    public static int[] getTabsImg() {
        int[] ids = { R.drawable.ic_expenses, R.drawable.ic_service ,R.drawable.ic_terms,R.drawable.ic_custom_music};
        return ids;
    }

    public static int[] getTabsImgLight() {
        int[] ids = { R.drawable.ic_expenses_yellow, R.drawable.ic_service_yellow
                ,R.drawable.ic_terms_yellow,R.drawable.ic_custom_music_yellow};
        return ids;
    }

    /**
     * Position 3 pairs 自訂鈴聲 and its icons with MusicTeachingFragment.
     */
    public static  Class[] getFragments()
    {
        return new Class[]{
                ChargeFragment.class, ServiceFragment.class, ProvisionFragment.class, MusicTeachingFragment.class
        };

    }
}
