/*
 * Shows a swipeable set of tutorial images chosen by the int intent extra type: FIRST_USE_TUTORIAL
 * gives eight first-use images and EDIT_TUTORIAL gives nine edit images. The image resource ids
 * feed a ViewPagerAdapter, and a CirclePageIndicator follows the pager's current page. Leaving
 * through the close button or the back key first opens Main when the type is FIRST_USE_TUTORIAL;
 * otherwise it only finishes.
 */
package com.galnerel.project.hqringtone_cut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerel.project.hqringtone.adapter.ViewPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TutorialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indicator_tutorial);
        // Defaults to -1 when the extra is missing, which matches neither tutorial type.
        type = getIntent().getIntExtra("type", -1);
        ArrayList<Integer> imageitems = new ArrayList<Integer>();
        if (type == FIRST_USE_TUTORIAL){
            for (int i = 0; i<images_first_use_tutorial.length; i++){
                imageitems.add(images_first_use_tutorial[i]);
            }
        } else if (type == EDIT_TUTORIAL){
            for (int i = 0; i<images_edit_tutorial.length; i++){
                imageitems.add(images_edit_tutorial[i]);
            }
        }
        // finish only schedules the close, so the pager, indicator and button below are still set
        // up, with an empty list.
        if(imageitems.size() == 0)
            finish();

        mViewPager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(this, imageitems);
        mViewPager.setAdapter(adapter);

        mIndicator = findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        imgBtn = findViewById(R.id.tutorial_close_btn);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == FIRST_USE_TUTORIAL){
                    Intent intent = new Intent();
                    intent.setClass(TutorialActivity.this, Main.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }
    /**
     * These fields sit below onCreate, but their initialisers run when the object is built, so
     * both image arrays are filled before onCreate reads them.
     */
    private PagerAdapter adapter;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private int type = -1;
    private ImageButton imgBtn;

    private Integer[] images_first_use_tutorial = {
            R.mipmap.tutorial_first01,
            R.mipmap.tutorial_first02,
            R.mipmap.tutorial_first03,
            R.mipmap.tutorial_first04,
            R.mipmap.tutorial_first05,
            R.mipmap.tutorial_first06,
            R.mipmap.tutorial_first07,
            R.mipmap.tutorial_first08,
    };

    public static final int FIRST_USE_TUTORIAL = 0;
    public static final int EDIT_TUTORIAL = 1;

    private Integer[] images_edit_tutorial = {
            R.mipmap.tutorial_edit01,
            R.mipmap.tutorial_edit02,
            R.mipmap.tutorial_edit03,
            R.mipmap.tutorial_edit04,
            R.mipmap.tutorial_edit05,
            R.mipmap.tutorial_edit06,
            R.mipmap.tutorial_edit07,
            R.mipmap.tutorial_edit08,
            R.mipmap.tutorial_edit09,
    };

    @Override
    public void onBackPressed() {
        if(type == FIRST_USE_TUTORIAL){
            Intent intent = new Intent();
            intent.setClass(TutorialActivity.this, Main.class);
            startActivity(intent);
        }
        // finish runs before super.onBackPressed, which also finishes the activity by default.
        finish();
        super.onBackPressed();
    }
}
