/*
 * Shows a search screen with recommended songs downloaded from the server and a history of past
 * search words read from a local database through SearchRecordDBHelper. onCreate opens the helper
 * and its cursor and starts the recommendation download before setWidget runs. The download
 * callbacks use loadingLayout and mAdapter, which setWidget assigns right after the download
 * starts. Submitting text in the edit box saves the word, refreshes the history cursor, resizes
 * the history list and opens SearchResult with the word. Tapping a history row or a recommended
 * row also opens SearchResult.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.adapter.MyAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.DownloadXmlTask;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.SearchRecordDBHelper;
import com.norvino.utility.SystemManager;

public class Search extends ActionBarActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "Search";

	private ListView recommend_list;
	private LinearLayout record_layout;
	private LinearLayout rec_layout;
	private ListView record_listview;
	private EditText editText;
	private SearchRecordDBHelper helper;
	/**
	 * Current history cursor, shared by the history adapter, onItemClick and onDestroy, and
	 * replaced on each submitted search.
	 */
	private Cursor cursor;
	private SimpleCursorAdapter mSimpleCursorAdapter;
	private MyAdapter mAdapter;
	/**
	 * Layout params of the history list, kept so its height can be set again after every new
	 * search.
	 */
	private ViewGroup.LayoutParams params;

	private View loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GA.setCurrentPageAndSendPageToGA("搜尋");
		this.setContentView(R.layout.search);
		helper = new SearchRecordDBHelper(getApplicationContext());
		cursor = helper.select();
		getData();
		setWidget();
	}

	private void setWidget() {
		record_layout = findViewById(R.id.record_layout);
		recommend_list = findViewById(R.id.recommend_listview);
		mAdapter = new MyAdapter(Search.this, SongBank.SEARCH_RECORD_RECOMMEND);
		recommend_list.setOnItemClickListener(this);
		recommend_list.setAdapter(mAdapter);

		record_listview = findViewById(R.id.record_listview);
		mSimpleCursorAdapter = new SimpleCursorAdapter(this,
				R.layout.search_keyword_or_record_list, cursor, new String[] {
						"data_value1" },
				new int[] { R.id.textViewKeywordOrRecord }, 0);

		params = record_listview.getLayoutParams();

		// With no saved words the history block is hidden and no adapter or listener is attached
		// to the history list yet; the first submit attaches them.
		if (cursor.getCount() == 0) {
			record_layout.setVisibility(View.GONE);
		} else {
			record_layout.setVisibility(View.VISIBLE);

			// Measure one row so the record list can show at most three rows
			View item = mSimpleCursorAdapter.getView(0, null, record_listview);
			// UNSPECIFIED specs let the row report its natural height, regardless of the list's
			// current size.
			item.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Height fits the rows exactly. With row height 40 and divider 1, two rows give 40*2 +
			// 1*1 = 81 and one row gives 40 + 0 = 40. Three or more rows are capped at 40*3 + 1*2
			// = 122, so the rest scroll.
			if (cursor.getCount() < 3) {
				params.height = (item.getMeasuredHeight() * (cursor
						.getCount() % 3))
						+ (record_listview.getDividerHeight() * ((cursor.getCount() % 3) - 1));
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				record_listview.setLayoutParams(params);
			} else {
				params.height = (item.getMeasuredHeight() * 3)
						+ (record_listview.getDividerHeight() * 2);
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				record_listview.setLayoutParams(params);
			}
			record_listview.setOnItemClickListener(this);
			record_listview.setAdapter(mSimpleCursorAdapter);
		}

		View layout = findViewById(R.id.search_loading_layout);
		loadingLayout = layout.findViewById(R.id.loading_progressbar);
		editText = findViewById(R.id.search_editText);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Empty text changes nothing, but true is still returned, so the editor action
				// counts as handled either way.
				String text = editText.getText().toString();

				if (!text.equals("")) {
					helper.insert(text);
					// The field is reassigned before changeCursor, which closes the old cursor, so
					// onItemClick and onDestroy only see the new one.
					cursor = helper.select();
					mSimpleCursorAdapter.changeCursor(cursor);
					mSimpleCursorAdapter.notifyDataSetChanged();
					editText.setText("");

					// Measures and sizes again with the same rule as setWidget, because the
					// history count may have grown since the last height was set.
					View item = mSimpleCursorAdapter.getView(0, null,
							record_listview);
					item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
							View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
					if (cursor.getCount() < 3) {
						params.height = (item.getMeasuredHeight() * (cursor
								.getCount() % 3))
								+ (record_listview.getDividerHeight() * ((cursor
										.getCount() % 3) - 1));
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						record_listview.setLayoutParams(params);
					} else {
						params.height = (item.getMeasuredHeight() * 3)
								+ (record_listview.getDividerHeight() * 2);
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						record_listview.setLayoutParams(params);
					}
					// Set again here because an empty history at start left the list without
					// listener or adapter.
					record_listview.setOnItemClickListener(Search.this);
					record_listview.setAdapter(mSimpleCursorAdapter);

					SystemManager.closeKeyboard(Search.this, v);
					// Shown now in case it was hidden for an empty history in setWidget.
					record_layout.setVisibility(View.VISIBLE);

					Intent intent = new Intent();
					intent.putExtra("searchWord", text);
					intent.setClass(Search.this, SearchResult.class);
					startActivity(intent);
				}
				return true;
			}
		});
	}

	private void getData() {
		DownloadXmlTask downloadTask = new DownloadXmlTask(Search.this,
				new DownloadXmlTask.Callback() {
					@Override
					public void onDownloadXmlTaskFinish() {
						// The finish callback switches to the UI thread before touching the
						// loading view and the adapter.
						Search.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingLayout.setVisibility(View.INVISIBLE);
								mAdapter.notifyDataSetChanged();
							}
						});
					}

					@Override
					public void onDownloadXmlTaskFailed(int positionInFragment) {
						loadingLayout.setVisibility(View.INVISIBLE);
					}
				});
		String url = ApiBank.getSearchRecommendSongUrl();
		downloadTask.execute(url);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For history rows the shared cursor is moved to the tapped row and column 1 is the search
		// word; a recommended row searches its song's name.
		String searchWord;
		if (parent == record_listview) {
			cursor.moveToPosition(position);
			searchWord = cursor.getString(1);
		} else {
			searchWord = mAdapter.getItem(position).song_name;
		}
		Intent intent = new Intent();
		intent.putExtra("searchWord", searchWord);
		intent.setClass(Search.this, SearchResult.class);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		GA.leavePage("搜尋");
		// The helper and the current cursor are closed here; earlier cursors were already closed
		// by changeCursor.
		helper.close();
		cursor.close();
		super.onDestroy();
	}
}
