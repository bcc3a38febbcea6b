package com.galnerel.project.fragment_tabhost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentActivity;

import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.databinding.ActivityTabMainBinding;

/**
 * Hosts a fragment tab bar. The "tab" extra chooses the opening tab, and tab icons switch between
 * normal and highlighted as the selection changes.
 */
public class TabMainActivity extends FragmentActivity implements TabHost.OnTabChangeListener{
    private String tab;

    // All Views
    private ActivityTabMainBinding tabMainBinding;

    @Override
    protected void  onCreate(Bundle inSavedInstanceState){
        super.onCreate(inSavedInstanceState);
        tabMainBinding= ActivityTabMainBinding.inflate(getLayoutInflater());
        setContentView(tabMainBinding.getRoot());

        tab =getIntent().getStringExtra("tab");
        // setup must run before any addTab call. Fragments for the selected tab are shown inside
        // contentLayout.
        tabMainBinding.tabhost.setup(this, super.getSupportFragmentManager(), R.id.contentLayout);
        tabMainBinding.tabhost.getTabWidget().setDividerDrawable(null);
        // The listener is set before the tabs are added and selected, so later selections refresh
        // the icons through updateTab.
        tabMainBinding.tabhost.setOnTabChangedListener(this);

        initTab();

        // Maps the extra to a tab index: "service" is 1, "provision" is 2, "moreapp" is 3, and
        // anything else, or no extra, is 0. This needs at least four tabs from TabDb.
        if("service".equals(tab))
            tabMainBinding.tabhost.setCurrentTab(1);
        else if("provision".equals(tab))
            tabMainBinding.tabhost.setCurrentTab(2);
        else if("moreapp".equals(tab))
            tabMainBinding.tabhost.setCurrentTab(3);
        else
            tabMainBinding.tabhost.setCurrentTab(0);
    }

    private void initTab(){
        // Tab texts, fragments and both image arrays share one index, so they must stay the same
        // length and order.
        String[] tabs=TabDb.getTabsTxt();

        for(int i=0;i<tabs.length;i++){
            TabHost.TabSpec spec=tabMainBinding.tabhost.newTabSpec(tabs[i]).setIndicator(this.getTabView(i));
            tabMainBinding.tabhost.addTab(spec,TabDb.getFragments()[i], null);
            tabMainBinding.tabhost.setTag(i);
        }
    }

    //Get the view of the tab
    private View getTabView(int position) {
        View v= LayoutInflater.from(this).inflate(R.layout.footer_tabs, null);
        // Tab 0 is built highlighted with its line hidden, to match the default selection before
        // any change event.
        if(position==0){
            v.findViewById(R.id.menu_line).setVisibility(View.INVISIBLE);
            ImageView iv=v.findViewById(R.id.ivImg);
            iv.setImageResource(TabDb.getTabsImgLight()[position]);
        }
        else {
            ImageView iv=v.findViewById(R.id.ivImg);
            iv.setImageResource(TabDb.getTabsImg()[position]);
        }
        return v;
    }

    // ACTION BAR MENU :
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes this activity, removing it from the back stack
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onTabChanged(String tabId) {
        updateTab();
    }

    /**
     * Highlights only the current tab and hides its line, and resets every other tab to its normal
     * icon and line. The widget's child order must match the TabDb order.
     */
    private void updateTab(){
        TabWidget tabw=tabMainBinding.tabhost.getTabWidget();
        for(int i=0;i<tabw.getChildCount();i++){
            View v=tabw.getChildAt(i);
            ImageView iv=v.findViewById(R.id.ivImg);
            if(i==tabMainBinding.tabhost.getCurrentTab()){
                iv.setImageResource(TabDb.getTabsImgLight()[i]);
                v.findViewById(R.id.menu_line).setVisibility(View.INVISIBLE);
            }else{
                iv.setImageResource(TabDb.getTabsImg()[i]);
                v.findViewById(R.id.menu_line).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabMainBinding = null;  // clear reference
    }
}
