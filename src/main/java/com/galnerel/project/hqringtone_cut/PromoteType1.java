/*
 * Lists the songs of one promotion. onCreate clears SongBank.PROMOTEDETAILLIST, binds a MyAdapter
 * to SongBank.PROMOTE_DETAIL_LIST, and then starts a DownloadXmlTask on the detail URL built from
 * the "promote_id" extra. A finished download makes the adapter redraw; a failure is only logged.
 */
package com.galnerel.project.hqringtone_cut;

import android.os.Bundle;
import android.view.MenuItem;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.adapter.MyAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.DownloadXmlTask;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone_cut.databinding.RecommandType1Binding;

/**
 * Promotion detail screen for promotions whose type is not "2": it loads the detail list of the
 * "promote_id" extra and lists its songs with MyAdapter index 17.
 */
public class PromoteType1 extends ActionBarActivity {

	private static final String TAG = "[PromoteType1]";

	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecommandType1Binding binding = RecommandType1Binding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		SongBank.PROMOTEDETAILLIST.clear();
		mAdapter = new MyAdapter(this, SongBank.PROMOTE_DETAIL_LIST);
		binding.recommandList.setAdapter(mAdapter);

		// The adapter is refreshed only in onDownloadXmlTaskFinish; nothing else here tells it
		// that its data changed.
		DownloadXmlTask downloadTask = new DownloadXmlTask(this, new DownloadXmlTask.Callback() {
			@Override
			public void onDownloadXmlTaskFinish() {
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDownloadXmlTaskFailed(int positionInFragment) {
				MyLog.i(TAG, TAG + " onDownloadXmlTaskFailed " + positionInFragment);
			}
		});
		// getStringExtra returns null when the extra is absent, and that null is passed to the URL
		// builder.
		downloadTask.execute(ApiBank.getPromoteDetailUrl(getIntent().getStringExtra("promote_id")));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes the screen, and the item is still passed on to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
