/*
 * Each page's root view is also its key: instantiateItem attaches and returns it, isViewFromObject
 * matches it by identity, and destroyItem detaches the same object. getCount reads the list's size
 * live, so a change to that list has to be followed by notifyDataSetChanged.
 */
package com.galnerel.project.hqringtone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galnerel.project.hqringtone_cut.databinding.ViewpagerItemBinding;

import java.util.ArrayList;

/**
 * One page per image resource id, each inflated from viewpager_item.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final Context context;
	private final ArrayList<Integer> imageResIds;

	public ViewPagerAdapter(Context context, ArrayList<Integer> imageResIds) {
		this.context = context;
		this.imageResIds = imageResIds;
	}

	@Override
	public int getCount() {
		return imageResIds.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false so that the addView below attaches the root exactly
		// once.
		ViewpagerItemBinding binding = ViewpagerItemBinding.inflate(LayoutInflater.from(context), container, false);
		binding.flag.setImageResource(imageResIds.get(position));
		container.addView(binding.getRoot());
		return binding.getRoot();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the root returned by instantiateItem, so this cast always holds.
		container.removeView((View) object);
	}
}
