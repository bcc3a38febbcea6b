/*
 * Shows search results for the word passed in the intent extra searchWord, with three buttons that
 * choose the kind of search. setWidget shows the raw word and URL-encodes it for requests. It then
 * attaches the result adapter and clicks the first button, so the first download runs with search
 * type 1. Each button click highlights its button, stores type 1, 2 or 3, empties
 * SongBank.SEARCHRESULTLIST and calls getData, which downloads results for the encoded word and
 * that type. When the download ends the list is redrawn, and a no-song message appears if nothing
 * came back.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.adapter.MyAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.DownloadXmlTask;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchResult extends ActionBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = "SearchResult";

	private MyAdapter mAdapter;
	private TextView search_result;
	/**
	 * Holds the raw word until setWidget, then its URL-encoded form used in request URLs.
	 */
	private String searchWord;
	/**
	 * 1, 2 or 3 as set by the button clicked last; read by getData when it builds the URL.
	 */
	private int search_type;
	private Button btn_by_singer, btn_by_song, btn_by_album;
	private View loadingLayout;
	private TextView no_song;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_result);
		GA.setCurrentPageAndSendPageToGA("搜尋結果");

		Intent intent = getIntent();
		searchWord = intent.getStringExtra("searchWord");

		setWidget();
	}

	private void setWidget() {
		btn_by_singer = findViewById(R.id.btn_google_payment);
		btn_by_song = findViewById(R.id.btn_mycard_payment);
		btn_by_album = findViewById(R.id.button3);
		
		btn_by_singer.setOnClickListener(this);
		btn_by_song.setOnClickListener(this);
		btn_by_album.setOnClickListener(this);

		btn_by_singer.setBackgroundColor(0xFFFDD1DE);
		btn_by_song.setBackgroundColor(0xFFFDD1DE);
		btn_by_album.setBackgroundColor(0xFFFDD1DE);

		btn_by_singer.setTextColor(0xFFDF0164);
		btn_by_song.setTextColor(0xFFDF0164);
		btn_by_album.setTextColor(0xFFDF0164);

		no_song = findViewById(R.id.textView_nosong);
		search_result = findViewById(R.id.search_result_text);
		// The label gets the raw word, so it must be set before the encoding below replaces the
		// field.
		search_result.setText(searchWord);
		try {
			// UTF-8 is a charset every Java platform must support, so the empty catch is not
			// reached in practice.
			searchWord = URLEncoder.encode(searchWord, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		View layout = findViewById(R.id.search_loading_layout);
		loadingLayout = layout.findViewById(R.id.loading_progressbar);
		
		ListView listView = findViewById(R.id.search_listview);
		mAdapter = new MyAdapter(this, SongBank.SEARCH_RESULT_LIST);
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
		
		// Runs onClick for this button, which starts the first download with type 1. Everything
		// onClick and getData use must already be assigned above this line.
		btn_by_singer.performClick();
	}

	/**
	 * 取得搜尋結果資料
	 */
	private void getData() {
		MyLog.i(TAG, "SearchResult mPositionInFragment: 22");
		// Hidden while loading, so a message from the previous search type does not stay on
		// screen.
		no_song.setVisibility(View.INVISIBLE);

		DownloadXmlTask downloadTask = new DownloadXmlTask(SearchResult.this, new DownloadXmlTask.Callback() {
					@Override
					public void onDownloadXmlTaskFinish() {
						SearchResult.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingLayout.setVisibility(View.INVISIBLE);
								mAdapter.notifyDataSetChanged();
								
								// The message appears only when both the result list and the
								// adapter are empty.
								if ((SongBank.SEARCHRESULTLIST.size() == 0)
										&& mAdapter.getCount() == 0) 
									no_song.setVisibility(View.VISIBLE);
								else 
									no_song.setVisibility(View.INVISIBLE);
							}
						});
					}

					@Override
					public void onDownloadXmlTaskFailed(int positionInFragment) {
						loadingLayout.setVisibility(View.INVISIBLE);
					}
				});
		String url = ApiBank.getSearchSongUrl(searchWord, search_type);
		downloadTask.execute(url);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * All three buttons are handled alike: the clicked one gets the lighter background 0xFFFEEAF6
	 * and the others 0xFFFDD1DE, text colour stays the same, old results are cleared and a new
	 * download starts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_google_payment:
			GA.setCurrentPageAndSendPageToGA("依歌手");
			search_type = 1;
			btn_by_singer.setBackgroundColor(0xFFFEEAF6);
			btn_by_song.setBackgroundColor(0xFFFDD1DE);
			btn_by_album.setBackgroundColor(0xFFFDD1DE);
			btn_by_singer.setTextColor(0xFFDF0164);
			btn_by_song.setTextColor(0xFFDF0164);
			btn_by_album.setTextColor(0xFFDF0164);
			SongBank.SEARCHRESULTLIST.clear();
			getData();
			break;

		case R.id.btn_mycard_payment:
			GA.setCurrentPageAndSendPageToGA("依歌曲");
			search_type = 2;
			btn_by_song.setBackgroundColor(0xFFFEEAF6);
			btn_by_singer.setBackgroundColor(0xFFFDD1DE);
			btn_by_album.setBackgroundColor(0xFFFDD1DE);
			btn_by_song.setTextColor(0xFFDF0164);
			btn_by_singer.setTextColor(0xFFDF0164);
			btn_by_album.setTextColor(0xFFDF0164);
			SongBank.SEARCHRESULTLIST.clear();
			getData();
			break;

		case R.id.button3:
			GA.setCurrentPageAndSendPageToGA("依專輯");
			search_type = 3;
			btn_by_album.setBackgroundColor(0xFFFEEAF6);
			btn_by_song.setBackgroundColor(0xFFFDD1DE);
			btn_by_singer.setBackgroundColor(0xFFFDD1DE);
			btn_by_album.setTextColor(0xFFDF0164);
			btn_by_song.setTextColor(0xFFDF0164);
			btn_by_singer.setTextColor(0xFFDF0164);
			SongBank.SEARCHRESULTLIST.clear();
			getData();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		GA.leavePage("搜尋結果");
		super.onDestroy();
	}	
}
