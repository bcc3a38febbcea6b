/*
 * Runs the main screen as five bottom tabs: PAGE1, PAGE2 and PAGE4 each show a ViewPager with a
 * title indicator, and PAGE3, PAGE5 and the ringtone editor share one fragment container. Each tab
 * click goes through one listener, which first lets an attached editor confirm exit and then calls
 * changePage. changePage swaps the tab icons and calls setPageVisible, which hides everything,
 * removes the editor and reveals one page. GA page names are kept at two levels so onResume can
 * re-apply them. Back presses and menu actions use the same editor-exit handshake, through the
 * isExitEdit flag.
 */
package com.galnerel.project.hqringtone_cut;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.adapter.FragmentAdapter_MyAndCut;
import com.galnerel.project.hqringtone.adapter.FragmentAdapter_new;
import com.galnerel.project.hqringtone.adapter.FragmentAdapter_sort;
import com.galnerel.project.hqringtone.adapter.MyAdapter;
import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.DebugController;
import com.galnerel.project.hqringtone.util.FCM;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.QuickDB;
import com.galnerel.project.hqringtone.util.RingManager;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone.util.TelInfo;
import com.galnerel.project.hqringtone_cut.open.Open;
import com.ringdroid.RingdroidEditFragment;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Extends the compat ActionBarActivity; its getSupportFragmentManager hosts the editor, free and
 * promote fragments in R.id.fragment_layout, and the tab fragments behind the three pager
 * adapters.
 */
public class Main extends ActionBarActivity {
    public static final int REQUEST_CODE_RECORD = 1;
    /**
     * Request code for the write-settings screen. It has the same value as REQUEST_CODE_RECORD,
     * and both onActivityResult and onRequestPermissionsResult branch on it.
     */
    public static final int PERMISSION_WRITE_SETTINGS = 1;
    public static final int REQUEST_CODE_CHOOSE_CONTACT = 2;
    /**
     * Tab indices for setPageVisible. PAGE1, PAGE2 and PAGE4 show mPager1, mPager2 and mPager3;
     * PAGE3 and PAGE5 put a fragment into R.id.fragment_layout instead.
     */
    public static final int PAGE1 = 0;
    public static final int PAGE2 = 1;
    public static final int PAGE3 = 2;
    public static final int PAGE4 = 3;
    public static final int PAGE5 = 4;

    /**
     * Last position reported by each pager's onPageScrolled, or -1 before any scroll. While the
     * value is -1, the first scroll callback sends its page to GA at once; after that, a page is
     * sent only when scrolling goes idle. The values are static, so they outlive a pager rebuilt
     * by initPager3, and initPager3(-1) restores mPager3's value.
     */
    private static int mPager1ScrollPostition = -1;
    private static int mPager2ScrollPostition = -1;
    private static int mPager3ScrollPostition = -1;

    /**
     * Public static, so it can be reached without an activity reference. It is set in onCreate
     * before setWidget, because initPager1 passes it to the adapter.
     */
    public static Context mContext;
    /**
     * Back presses counted toward quitting; onBackPressed quits on the second. onResume,
     * changePage and gotoMyOrCutPage reset it to 0, so a press made before those starts over.
     */
    public static int quitCount = 0;
    public static String TAG = "[Main]";

    /**
     * Latest GA page names for the tab level and the sub-tab level. setPageVisible sets the first
     * and clears the second, sendViewPagerChildToGA fills the second, and onResume re-applies both
     * in that order.
     */
    private String forGAPage_lastMainFirstLayer = "";
    private String forGAPage_lastMainSecondLayer = "";

    /**
     * Non-null only from launchCutEdit until the next setPageVisible. Handlers also check that it
     * is still in the fragment manager's list, because the back stack can pop it while this field
     * still points at it.
     */
    private RingdroidEditFragment editFragment;
    private Fragment freeFragment;
    private Fragment songlistFragment;
    /**
     * Created in setWidget during onCreate, so it is bound to the main thread's looper.
     */
    public static android.os.Handler mHandler;
    /**
     * One-shot flag, set after the editor agrees to exit. The next onBackPressed clears it and
     * goes straight to the default back handling, which pops the editor's back-stack entry.
     */
    private boolean isExitEdit = false;
    private Fragment promoteFragment;
    /**
     * Read from the default shared preferences in onCreate; when true, the account-info dialog is
     * shown.
     */
    private boolean change_email;
    private SharedPreferences sp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setWidget, which looks up the pagers, indicators and tab
        // buttons in it.
        setContentView(R.layout.combine);

        // Assigned before the GA calls and setWidget, since both pass mContext on.
        mContext = this;

        // Sends one GA launch event per onCreate, with the category chosen by the store-version
        // flag and the device UID as the label.
        if (DebugController.IS_GOOGLEPLAY_VERSION) {
            GA.sendEventToGA("進線量", "GooglePlay", TelInfo.getUID(mContext));
        } else {
            GA.sendEventToGA("進線量", "非GooglePlay版", TelInfo.getUID(mContext));
        }

        // setWidget builds pager 1 and shows PAGE1 before any dialog opens, so the dialogs appear
        // over the first tab.
        setWidget();
        showWelcomDialog();

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        change_email = sp.getBoolean("change_email", false);

        if (change_email) {
            RingToneDialog.show(mContext, "訊息", "目前使用帳號為\n" + TelInfo.getUID(mContext) + "\n謝謝", "確定", "", true, new RingToneDialog.Callback() {
                @Override
                public void onPosBtnClick(DialogInterface dialog) {
                    // commit writes synchronously, so the dialog won't show on the next create.
                    // The negative button leaves the flag set, so the dialog reappears on every
                    // onCreate until it is confirmed.
                    sp.edit().putBoolean("change_email", false).commit();
                    dialog.dismiss();
                }

                @Override
                public void onNegBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }

        // Open.point_update must equal "1" exactly. TextUtils.isEmpty covers null, so a null or
        // empty value shows nothing.
        if (TextUtils.isEmpty(Open.point_update) == false && Open.point_update.equals("1")) {
            RingToneDialog.show(mContext, "訊息", "可以領月租點數囉！", "確定", "", true, new RingToneDialog.Callback() {
                @Override
                public void onPosBtnClick(DialogInterface dialog) {
                    GA.sendEventToGA("領月租點數", "確定");
                    // The positive button opens InfoBuyPack. Nothing here resets point_update, so
                    // if it stays "1" the prompt shows again on the next create.
                    Intent intent = new Intent();
                    intent.setClass(mContext, InfoBuyPack.class);
                    startActivity(intent);
                    dialog.dismiss();
                }

                @Override
                public void onNegBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }

    }

    private void showMarquee() {
        // An empty marquee skips the lookup and leaves the TextView as the layout defines it.
        if (MemberData.marquee.equals("")) {
            return;
        }
        TextView textView = findViewById(R.id.text_marquee);
        textView.setText(MemberData.marquee);
        // A TextView with marquee ellipsizing scrolls only while selected, so this line starts the
        // scrolling text.
        textView.setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.i("develop", " main onResume");
        MyLog.i("develop", " android.os.Build.MODEL=" + android.os.Build.MODEL);
        MyLog.i("develop", " android.os.Build.MANUFACTURER=" + android.os.Build.MANUFACTURER);

        // Resets the album flag and the quit counter each time the activity returns, so a back
        // press made before leaving doesn't count toward quitting.
        MyAdapter.is_first_go_album = false;
        quitCount = 0;
        // Re-applies the remembered GA pages, tab level first and sub-tab second. The second may
        // be empty when the current tab has no pager.
        GA.setCurrentPage(forGAPage_lastMainFirstLayer);
        GA.setCurrentPage(forGAPage_lastMainSecondLayer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.i(TAG, TAG + " into onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process once the activity is destroyed, so static state such as mContext,
        // quitCount and the scroll positions starts fresh on the next launch.
        System.exit(0);
    }

    private void showWelcomDialog() {
        // Shown only when MemberData.point_reward is positive; both buttons just dismiss it.
        if (MemberData.point_reward > 0) {
            RingToneDialog.show(mContext, "提醒", "首次使用可免費獲得50點試用，超棒體驗機會馬上享受!", "確定", "", true, new RingToneDialog.Callback() {
                @Override
                public void onPosBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNegBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Switches the visible tab. It first hides all three pagers, their indicators and the fragment
     * container and removes any editor, then reveals the chosen page. Pager tabs remove the free,
     * song-list and promote fragments. Fragment tabs reuse a lazily created fragment and replace
     * the container's content. Each case records the tab's GA name and clears the sub-tab name. A
     * page value outside PAGE1..PAGE5 leaves everything hidden.
     */
    public void setPageVisible(int page) {
        if (mPager1 != null) {
            mPager1.setVisibility(View.INVISIBLE);
        }
        if (indicator1 != null) {
            indicator1.setVisibility(View.INVISIBLE);
        }
        if (mPager2 != null) {
            mPager2.setVisibility(View.INVISIBLE);
        }
        if (indicator2 != null) {
            indicator2.setVisibility(View.INVISIBLE);
        }
        if (mPager3 != null) {
            mPager3.setVisibility(View.INVISIBLE);
        }
        if (indicator3 != null) {
            indicator3.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.fragment_layout).setVisibility(View.INVISIBLE);
        if (editFragment != null) {
            // commitAllowingStateLoss does not throw when state has already been saved.
            // editFragment is cleared next, so later checks see no editor.
            getSupportFragmentManager().beginTransaction().remove(editFragment).commitAllowingStateLoss();
        }
        editFragment = null;

        switch (page) {
            case PAGE1:
                GA.setCurrentPageAndSendPageToGA("排行");
                forGAPage_lastMainFirstLayer = "排行";
                forGAPage_lastMainSecondLayer = "";
                // Every tab sets RingToneDialog.showBuyPointDialog back to true.
                RingToneDialog.showBuyPointDialog = true;
                if (mPager1 != null) {
                    // Reports the sub-tab the pager already shows, so
                    // forGAPage_lastMainSecondLayer is refilled right after being cleared above.
                    sendViewPagerChildToGA(mPager1, mPager1.getCurrentItem());
                }
                if (freeFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(freeFragment).commitAllowingStateLoss();
                }
                if (songlistFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(songlistFragment).commitAllowingStateLoss();
                }
                if (promoteFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(promoteFragment).commitAllowingStateLoss();
                }

                if (mPager1 != null) {
                    mPager1.setVisibility(View.VISIBLE);
                }
                if (indicator1 != null) {
                    indicator1.setVisibility(View.VISIBLE);
                }
                break;
            case PAGE2:
                GA.setCurrentPageAndSendPageToGA("最新");
                forGAPage_lastMainFirstLayer = "最新";
                forGAPage_lastMainSecondLayer = "";
                RingToneDialog.showBuyPointDialog = true;
                if (mPager2 != null) {
                    sendViewPagerChildToGA(mPager2, mPager2.getCurrentItem());
                }
                if (freeFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(freeFragment).commitAllowingStateLoss();
                }
                if (songlistFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(songlistFragment).commitAllowingStateLoss();
                }
                if (promoteFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(promoteFragment).commitAllowingStateLoss();
                }

                if (mPager2 != null) {
                    mPager2.setVisibility(View.VISIBLE);
                }
                if (indicator2 != null) {
                    indicator2.setVisibility(View.VISIBLE);
                }
                break;
            case PAGE3:
                GA.setCurrentPageAndSendPageToGA("會員免費");
                forGAPage_lastMainFirstLayer = "會員免費";
                forGAPage_lastMainSecondLayer = "";
                RingToneDialog.showBuyPointDialog = true;
                // The same FreeFragment instance is kept across visits. replace puts it into the
                // container that the hiding step made invisible, and the next line shows the
                // container again.
                if (freeFragment == null) {
                    freeFragment = new FreeFragment();
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, freeFragment).commitAllowingStateLoss();
                findViewById(R.id.fragment_layout).setVisibility(View.VISIBLE);
                break;
            case PAGE4:
                GA.setCurrentPageAndSendPageToGA("我的");
                forGAPage_lastMainFirstLayer = "我的";
                forGAPage_lastMainSecondLayer = "";
                RingToneDialog.showBuyPointDialog = true;
                if (mPager3 != null) {
                    sendViewPagerChildToGA(mPager3, mPager3.getCurrentItem());
                }
                if (freeFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(freeFragment).commitAllowingStateLoss();
                }
                if (songlistFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(songlistFragment).commitAllowingStateLoss();
                }
                if (promoteFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(promoteFragment).commitAllowingStateLoss();
                }

                if (mPager3 != null) {
                    mPager3.setVisibility(View.VISIBLE);
                }
                if (indicator3 != null) {
                    indicator3.setVisibility(View.VISIBLE);
                }
                break;
            case PAGE5: {
                GA.setCurrentPageAndSendPageToGA("推薦");
                forGAPage_lastMainFirstLayer = "推薦";
                forGAPage_lastMainSecondLayer = "";
                RingToneDialog.showBuyPointDialog = true;
                if (promoteFragment == null) {
                    promoteFragment = new PromoteFragment();
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, promoteFragment).commitAllowingStateLoss();
                findViewById(R.id.fragment_layout).setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Shows the fragment container and opens the editor in it on filePath, tagged with it; category
     * is "original" or "cut".
     */
    public void launchCutEdit(Song song, String filePath, int itemPosition, String category) {
        // Only the container's visibility changes here; the pagers keep whatever visibility they
        // had.
        findViewById(R.id.fragment_layout).setVisibility(View.VISIBLE);

        Bundle args = new Bundle();
        // RingdroidEditFragment receives these values through setArguments; the song id goes under
        // the key shelf_content_id.
        args.putString("shelf_content_id", song.song_id);
        args.putString("filePath", filePath);
        args.putString("category", category);
        args.putInt("positionInFragment", itemPosition);
        args.putParcelable("song", song);
        // Each call creates a new editor and overwrites editFragment; this transaction replaces
        // any previous one in the container.
        editFragment = new RingdroidEditFragment();
        editFragment.setArguments(args);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Tagging with filePath lets the fragment be found by its path. addToBackStack makes a
        // back press pop this replacement, which onBackPressed relies on once the editor agrees to
        // exit.
        transaction.replace(R.id.fragment_layout, editFragment, filePath);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    private void setWidget() {

        // Created here, inside onCreate, so the handler uses the main thread's looper.
        mHandler = new android.os.Handler();
        // The indicators are looked up before initPager1, which calls indicator1.setViewPager.
        // Indicators 2 and 3 are wired later, by initPager2 and initPager3.
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        indicator3 = findViewById(R.id.indicator3);


        initPager1();
        // PAGE1 is the start tab, so its icon is set to the pressed image to match.
        setPageVisible(PAGE1);

        ImageView btn_order = findViewById(R.id.btn_google_payment);
        btn_order.setImageResource(R.mipmap.menu_order_press);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // While the editor is attached, a tab click waits for askExitEdit to call onExit
                // and changes page only then; otherwise the page changes at once. The view is
                // final so the callback can pass it on.
                if (editFragment != null && getSupportFragmentManager().getFragments().contains(editFragment)) {
                    editFragment.askExitEdit(new RingdroidEditFragment.CallbackAskExitEdit() {
                        @Override
                        public void onExit() {
                            changePage(v);
                        }
                    });
                } else {
                    changePage(v);
                }
            }
        };

        findViewById(R.id.btn_google_payment).setOnClickListener(listener);
        findViewById(R.id.btn_mycard_payment).setOnClickListener(listener);
        findViewById(R.id.button3).setOnClickListener(listener);
        findViewById(R.id.button4).setOnClickListener(listener);
        findViewById(R.id.button5).setOnClickListener(listener);

        showMarquee();
    }

    private void changePage(View v) {
        // Clears isExitEdit, so a stale true can't make the next back press skip the double-press
        // check.
        isExitEdit = false;
        restoreBtnList();

        ImageView btn;
        switch (v.getId()) {
            case R.id.btn_google_payment:
                quitCount = 0;
                btn = findViewById(R.id.btn_google_payment);
                btn.setImageResource(R.mipmap.menu_order_press);
                setPageVisible(PAGE1);
                break;
            case R.id.btn_mycard_payment:
                quitCount = 0;
                btn = findViewById(R.id.btn_mycard_payment);
                btn.setImageResource(R.mipmap.menu_new_press);
                setPageVisible(PAGE2);
                // On the first visit, mPager2 is still null during setPageVisible, so its null
                // checks skip it. initPager2 then builds the pager once, guarded by mAdapter2.
                initPager2();
                break;
            case R.id.button3:
                quitCount = 0;
                btn = findViewById(R.id.button3);
                btn.setImageResource(R.mipmap.menu_free_press);
                setPageVisible(PAGE3);
                break;
            case R.id.button4:
                quitCount = 0;
                btn = findViewById(R.id.button4);
                btn.setImageResource(R.mipmap.menu_mine_press);
                setPageVisible(PAGE4);
                // initPager3 rebuilds pager 3 with a new adapter on every visit; -1 restores the
                // last scrolled sub-tab.
                initPager3(-1);
                break;
            case R.id.button5:
                quitCount = 0;
                btn = findViewById(R.id.button5);
                btn.setImageResource(R.mipmap.menu_recommend_press);
                setPageVisible(PAGE5);
                break;
        }
    }

    private TitlePageIndicator indicator1;
    private TitlePageIndicator indicator2;
    private TitlePageIndicator indicator3;
    private ViewPager mPager1;
    private ViewPager mPager2;
    private ViewPager mPager3;
    private FragmentAdapter_sort mAdapter1;
    private FragmentAdapter_new mAdapter2;
    private FragmentAdapter_MyAndCut mAdapter3;

    /**
     * Attaches the GA scroll listener and binds indicator1; it is called once, from setWidget.
     */
    private void initPager1() {
        mAdapter1 = new FragmentAdapter_sort(mContext, getSupportFragmentManager());

        mPager1 = findViewById(R.id.pager1);
        mPager1.setAdapter(mAdapter1);
        mPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first scroll, while the static position is still -1, reports at once;
                // later reports come from the idle state below.
                if (mPager1ScrollPostition == -1) {
                    sendViewPagerChildToGA(mPager1, position);
                }
                mPager1ScrollPostition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Idle means the swipe has settled, so the last position seen in
                    // onPageScrolled is reported. For example, after settling on tab 2 of pager 1,
                    // position 2 is mapped to its GA page name.
                    sendViewPagerChildToGA(mPager1, mPager1ScrollPostition);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // Colors are ARGB ints; the same styling is repeated for indicators 2 and 3.
        indicator1.setViewPager(mPager1);
        indicator1.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
        indicator1.setSelectedColor(0xffdf0164);
        indicator1.setFooterColor(0xfffdd1de);
        indicator1.setFooterLineHeight(2);
        indicator1.setTopPadding(25);
        indicator1.setTextColor(0xffdf0164);
    }

    private void initPager2() {
        // Returns early after the first call, so pager 2, its listener and its indicator binding
        // are set up only once per activity.
        if (mAdapter2 != null) {
            return;
        }
        mAdapter2 = new FragmentAdapter_new(mContext, getSupportFragmentManager());
        mPager2 = findViewById(R.id.pager2);
        mPager2.setAdapter(mAdapter2);
        mPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPager2ScrollPostition == -1) {
                    sendViewPagerChildToGA(mPager2, position);
                }
                mPager2ScrollPostition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    sendViewPagerChildToGA(mPager2, mPager2ScrollPostition);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        indicator2.setViewPager(mPager2);
        indicator2.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
        indicator2.setSelectedColor(0xffdf0164);
        indicator2.setFooterColor(0xfffdd1de);
        indicator2.setFooterLineHeight(2);
        indicator2.setTopPadding(25);
        indicator2.setTextColor(0xffdf0164);
    }

    private void initPager3(int itemIndex) {
        // Unlike pagers 1 and 2, pager 3 gets a fresh adapter on every call, set on the same
        // ViewPager found by id.
        mAdapter3 = new FragmentAdapter_MyAndCut(mContext, getSupportFragmentManager());
        ((MySongListFragment) mAdapter3.getItem(0)).setCallback(new MySongListFragment.Callback() {
            @Override
            public void dataChanged() {
                CutFragment.notifyDataSetChanged(getApplicationContext());
            }
        });
        ((CutFragment) mAdapter3.getItem(1)).setCallback(new CutFragment.Callback() {
            @Override
            public void dataChanged() {
                MySongListFragment.notifyDataSetChanged();
            }
        });

        mPager3 = findViewById(R.id.pager3);
        mPager3.setAdapter(mAdapter3);
        mPager3.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPager3ScrollPostition == -1) {
                    sendViewPagerChildToGA(mPager3, position);
                }
                mPager3ScrollPostition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    sendViewPagerChildToGA(mPager3, mPager3ScrollPostition);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // -1 returns to the sub-tab last scrolled to, or to the first when there is none.
        // SongBank.MYSONG_LIST selects sub-tab 0 and SongBank.CUT selects sub-tab 1. Any other
        // value leaves the pager's default item.
        switch (itemIndex) {
            case -1:
                if (mPager3ScrollPostition == -1) {
                    mPager3.setCurrentItem(0);
                } else {
                    mPager3.setCurrentItem(mPager3ScrollPostition);
                }
                break;
            case SongBank.MYSONG_LIST:
                mPager3.setCurrentItem(0);
                break;
            case SongBank.CUT:
                mPager3.setCurrentItem(1);
                break;
        }
        // The indicator is bound after setCurrentItem, so it shows the chosen sub-tab.
        indicator3.setViewPager(mPager3);
        indicator3.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
        indicator3.setSelectedColor(0xffdf0164);
        indicator3.setFooterColor(0xfffdd1de);
        indicator3.setFooterLineHeight(2);
        indicator3.setTopPadding(25);
        indicator3.setTextColor(0xffdf0164);
    }

    /**
     * Maps a pager and a sub-tab index to a GA page name, sends it, and stores it as the
     * second-level name for onResume. A position without a case, such as 4 on pager 1, sends
     * nothing and keeps the previous second-level name.
     */
    private void sendViewPagerChildToGA(ViewPager viewPager, int position) {
        switch (viewPager.getId()) {
            case R.id.pager1:
                switch (position) {
                    case 0:
                        GA.setCurrentPageAndSendPageToGA("新曲推薦");
                        forGAPage_lastMainSecondLayer = "新曲推薦";
                        break;
                    case 1:
                        GA.setCurrentPageAndSendPageToGA("華語");
                        forGAPage_lastMainSecondLayer = "華語";
                        break;
                    case 2:
                        GA.setCurrentPageAndSendPageToGA("西洋");
                        forGAPage_lastMainSecondLayer = "西洋";
                        break;
                    case 3:
                        GA.setCurrentPageAndSendPageToGA("日韓");
                        forGAPage_lastMainSecondLayer = "日韓";
                        break;
                }
                break;
            case R.id.pager2:
                switch (position) {
                    case 0:
                        GA.setCurrentPageAndSendPageToGA("華語");
                        forGAPage_lastMainSecondLayer = "華語";
                        break;
                    case 1:
                        GA.setCurrentPageAndSendPageToGA("西洋");
                        forGAPage_lastMainSecondLayer = "西洋";
                        break;
                    case 2:
                        GA.setCurrentPageAndSendPageToGA("日韓");
                        forGAPage_lastMainSecondLayer = "日韓";
                        break;
                }
                break;
            case R.id.pager3:
                switch (position) {
                    case 0:
                        // Before the list sub-tabs of pager 3 are reported, the static list
                        // adapter is refreshed if it exists, so showing the tab redraws its data.
                        if (MySongListFragment.mAdapter != null) {
                            MySongListFragment.mAdapter.justNotify();
                        }
                        GA.setCurrentPageAndSendPageToGA("下載紀錄");
                        forGAPage_lastMainSecondLayer = "下載紀錄";
                        break;
                    case 1:
                        if (CutFragment.cutListAdapter != null) {
                            CutFragment.cutListAdapter.justNotify();
                        }
                        GA.setCurrentPageAndSendPageToGA("鈴聲剪輯");
                        forGAPage_lastMainSecondLayer = "鈴聲剪輯";
                        break;
                }
                break;
        }
    }

    /**
     * Public entry that opens PAGE4 directly on a chosen sub-tab. itemPosition follows
     * initPager3's codes, so SongBank.CUT opens the cut list.
     */
    public void gotoMyOrCutPage(int itemPosition) {
        restoreBtnList();
        ImageView btn;
        quitCount = 0;
        btn = findViewById(R.id.button4);
        btn.setImageResource(R.mipmap.menu_mine_press);
        setPageVisible(PAGE4);
        initPager3(itemPosition);
    }

    /**
     * Sets all five tab icons to their unpressed images; callers then set the pressed image on the
     * chosen one.
     */
    private void restoreBtnList() {
        ImageView btn;
        btn = findViewById(R.id.btn_google_payment);
        btn.setImageResource(R.mipmap.menu_order);
        btn = findViewById(R.id.btn_mycard_payment);
        btn.setImageResource(R.mipmap.menu_new);
        btn = findViewById(R.id.button3);
        btn.setImageResource(R.mipmap.menu_free);
        btn = findViewById(R.id.button4);
        btn.setImageResource(R.mipmap.menu_mine);
        btn = findViewById(R.id.button5);
        btn.setImageResource(R.mipmap.menu_recommend);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared and removes these six items before the menu is
        // shown.
        menu.removeItem(R.id.check_FCM);
        menu.removeItem(R.id.set_FCM);
        menu.removeItem(R.id.toggle_GA_display);
        menu.removeItem(R.id.get_GA_screen);
        menu.removeItem(R.id.get_last_GA_event);
        menu.removeItem(R.id.get_iab_info);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Final so the exit callbacks below can fill in and start this same intent later.
        final Intent intent = new Intent();

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Toast.makeText(this, "歡迎使用新易剪鈴B12", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_search:
                // If the editor is attached, search waits for exit confirmation. onExit shows
                // PAGE4, which removes the editor and clears editFragment. It then sets isExitEdit
                // and calls onBackPressed, so the back stack pops before Search starts.
                if (editFragment != null && getSupportFragmentManager().getFragments().contains(editFragment)) {
                    editFragment.askExitEdit(new RingdroidEditFragment.CallbackAskExitEdit() {
                        @Override
                        public void onExit() {
                            setPageVisible(PAGE4);
                            isExitEdit = true;
                            onBackPressed();
                            RingToneDialog.showBuyPointDialog = true;

                            // SongBank.SEARCHRECORDRECOMMEND is cleared on both paths before
                            // Search opens.
                            SongBank.SEARCHRECORDRECOMMEND.clear();

                            intent.setClass(mContext, Search.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    RingToneDialog.showBuyPointDialog = true;
                    SongBank.SEARCHRECORDRECOMMEND.clear();

                    intent.setClass(mContext, Search.class);
                    startActivity(intent);
                }
                break;
            case R.id.menu_info:
                if (editFragment != null && getSupportFragmentManager().getFragments().contains(editFragment)) {
                    editFragment.askExitEdit(new RingdroidEditFragment.CallbackAskExitEdit() {
                        @Override
                        public void onExit() {
                            setPageVisible(PAGE4);
                            isExitEdit = true;
                            onBackPressed();

                            intent.setClass(mContext, InfoBuyPack.class);
                            // -1 is passed as position_in_fragment on both paths.
                            intent.putExtra("position_in_fragment", -1);
                            startActivity(intent);
                        }
                    });
                } else {
                    intent.setClass(mContext, InfoBuyPack.class);
                    intent.putExtra("position_in_fragment", -1);
                    startActivity(intent);
                }
                break;
            case R.id.get_iab_info:
                if (QuickDB.getDbValue(mContext, "iab_failed_need_resend") == null) {
                    Toast.makeText(mContext, "不需重傳IAB結果回Server", Toast.LENGTH_SHORT).show();
                } else {
                    String info = "uid=" + QuickDB.getDbValue(mContext, "iab_failed_uid") + "\n";
                    info += "developer_payload=" + QuickDB.getDbValue(mContext, "iab_failed_developer_payload") + "\n";
                    info += "order_id=" + QuickDB.getDbValue(mContext, "iab_failed_order_id") + "\n";
                    info += "payment_type=" + QuickDB.getDbValue(mContext, "iab_failed_pay_type") + "\n";
                    info += "purchase_type=" + QuickDB.getDbValue(mContext, "iab_failed_purchasetype");
                    Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(mContext, "MemberData.googlepay_month_status=" + MemberData.googlepay_month_status, Toast.LENGTH_SHORT).show();
                Toast.makeText(mContext, "MemberData.subscribedToMonthlyFee=" + MemberData.subscribedToMonthlyFee, Toast.LENGTH_SHORT).show();
                break;
            case R.id.get_GA_screen:
                RingToneDialog.show(this, "GA最後的事件", GA.getCurrentPage(), "確定", null, new RingToneDialog.Callback() {
                    @Override
                    public void onPosBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.get_last_GA_event:
                RingToneDialog.show(this, "GA最後的事件", GA.getLastEvent(), "確定", null, new RingToneDialog.Callback() {
                    @Override
                    public void onPosBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.check_FCM:
                new AlertDialog.Builder(this)
                        .setTitle("FCM推播測試")
                        .setMessage(FCM.getStatus())
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.set_FCM:
                final CharSequence[] originItems = {"0_OnlyOpen", "1_NotUseFreePoint",
                        "2_UsedFreePoint", "3_Point200", "4_Point700", "5_Subscribe", "6_Unsubscribe", "7_OldUser"};
                final CharSequence[] items = {"0只開啟未註冊", "1贈點尚未使用", "2贈點已使用",
                        "3購買單次包200點", "4購買單次包700點", "5月租會員", "6已過期月租會員", "7舊用戶", "全退租"};
                new AlertDialog.Builder(this).setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (items[which].equals("全退租")) {
                            FCM.testAllUnsubscribe();
                        } else {
                            FCM.requestSetStatus(originItems[which].toString());
                        }

                    }
                }).setPositiveButton("沒事", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.toggle_GA_display:
                DebugController.DISPLAY_GA = !DebugController.DISPLAY_GA;
                break;
            default:
                break;
        }
        // Every case falls through to the superclass, so its handling also runs for these items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 24 with an editor present, the exit-edit dialog handles the result and leads
        // to the cut list; the request-23 refresh is skipped.
        if (requestCode == 24) {
            if (editFragment != null) {
                RingToneDialog.show_exit_edit_dialog(this, editFragment, 23, true);
                return;
            }
        }
        // Back from the write-settings screen that RingManager.setAudio opened: replay or explain.
        if (requestCode == PERMISSION_WRITE_SETTINGS) {
            // Empty arrays are enough, because the write-settings branch decides by
            // Settings.System.canWrite, not by grantResults.
            onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        }
        // Request 24 without an editor also reaches this point but matches neither check, so
        // nothing else happens for it.
        if (requestCode == 23) {
            CutFragment.notifyDataSetChanged(getApplicationContext());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_SETTINGS:
                // Below API level M the first test fails and the explanation dialog is shown.
                // canWrite is evaluated only from M on, where that API exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                    // RingManager.setAudio runs once write permission is granted.
                    RingManager.setAudio(this);
                } else {
                    RingToneDialog.show(this, this.getString(R.string.alert_dialog_permission_title),
                            this.getString(R.string.alert_dialog_permission_write_setting_disagree), "前往設定",
                            "再說", false, new RingToneDialog.Callback() {
                                @Override
                                public void onPosBtnClick(DialogInterface dialogInterface) {
                                    // Opens the system application-settings screen and then kills
                                    // this process, so returning to the app starts a new process.
                                    Main.this.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS));
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    dialogInterface.dismiss();
                                }

                                @Override
                                public void onNegBtnClick(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set by an editor exit confirmation. The flag is consumed here, and the default back
        // handling pops the editor's back-stack entry.
        if (isExitEdit) {
            isExitEdit = false;
            super.onBackPressed();
        } else if (editFragment != null && getSupportFragmentManager().getFragments().contains(editFragment)) {
            // The editor gets the first say. On confirm, the flag is set and this method re-enters
            // to take the branch above.
            editFragment.askExitEdit(new RingdroidEditFragment.CallbackAskExitEdit() {
                @Override
                public void onExit() {
                    isExitEdit = true;
                    onBackPressed();
                }
            });
        } else {
            // Double press to quit: the first press counts 1 and shows a toast; the second counts
            // 2, which exceeds 1, so the default back handling runs. A reset to 0 by onResume or a
            // page change makes the next press count as the first again.
            quitCount++;
            if (quitCount > 1) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, "再按一次關閉程式", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
