package com.android.actionbarcompat;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the ActionBarCompat sample's ActionBarActivity (no registry serves it), re-based on
 * AppCompat: an androidx FragmentActivity whose options menu shows in the action bar. Every screen
 * but the app's single-task main screen gets a home-as-up button; its android.R.id.home reaches
 * the screen's onOptionsItemSelected.
 */
public abstract class ActionBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isSingleTask());
        }
    }

    private boolean isSingleTask() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
