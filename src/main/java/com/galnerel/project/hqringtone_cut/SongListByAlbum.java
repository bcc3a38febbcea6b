/*
 * Lists the songs of one album whose id arrives in the intent extra album_id. onCreate empties
 * SongBank.SONGLISTBYALBUM, builds the list and loading views, then starts a download for that
 * album. When the download ends, the loading view is hidden and the adapter is invalidated so the
 * list rebuilds its rows.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.adapter.MyAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.DownloadXmlTask;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MyLog;

public class SongListByAlbum extends ActionBarActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "SongListByAlbum";

	private MyAdapter mAdapter;
	private TextView no_song;
	private View loadingLayout;

	private String album_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.d(TAG, "SongListByAlbum onCreate");
		GA.setCurrentPageAndSendPageToGA("專輯曲目");
		this.setContentView(R.layout.song_list_by_album);
		// Emptied before any views are built or the download starts.
		SongBank.SONGLISTBYALBUM.clear();

		Intent intent = getIntent();
		album_id = intent.getStringExtra("album_id");

		setWidget();
		// setWidget must run first, because getData and its callbacks use no_song, loadingLayout
		// and mAdapter.
		getData();
	}
	
	@Override
	protected void onDestroy() {
		GA.leavePage("專輯曲目");
		super.onDestroy();
	}

	private void setWidget() {
		no_song = findViewById(R.id.textView_songList_nosong);
		View layout = findViewById(R.id.song_list_by_album_loading_layout);
		loadingLayout = layout.findViewById(R.id.loading_progressbar);
		ListView listView = findViewById(R.id.songList_listView);
		mAdapter = new MyAdapter(this, SongBank.SONG_LIST_BY_ALBUM);
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
	}

	/**
	 * 取得專輯曲目資料
	 */
	private void getData() {
		no_song.setVisibility(View.INVISIBLE);

		DownloadXmlTask downloadTask = new DownloadXmlTask(SongListByAlbum.this,
				new DownloadXmlTask.Callback() {
					@Override
					public void onDownloadXmlTaskFinish() {
						SongListByAlbum.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								loadingLayout.setVisibility(View.INVISIBLE);
								// notifyDataSetInvalidated makes the list drop its current rows
								// and rebuild them from the adapter.
								mAdapter.notifyDataSetInvalidated();
							}
						});
					}

					@Override
					public void onDownloadXmlTaskFailed(int positionInFragment) {
						loadingLayout.setVisibility(View.INVISIBLE);
					}
				});
		// The album id goes into the request together with the fixed values 100 and 2.
		String url = ApiBank.getSongListByAlbumUrl(album_id, 100, 2);
		downloadTask.execute(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home :
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
