/*
 * Shows one song category as a list and pages in more songs as the user scrolls to its end. The
 * category index comes from the "num" argument. onActivityCreated attaches a loading footer, this
 * fragment as scroll listener and a MyAdapter for that index, then requests page 1 if the category
 * holds no songs yet. onScroll derives the page from the last visible row and, during a scroll
 * that reaches the footer, shows the footer and calls getData. The download callback refreshes the
 * adapter and hides the footer again. The isLoading flag, set only through setFooterVisible, keeps
 * a second page request from starting from onScroll while one is pending.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.galnerel.project.hqringtone.adapter.MyAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.DownloadXmlTask;
import com.galnerel.project.hqringtone.util.MyLog;

public class ListFragment_sort extends ListFragment implements OnScrollListener {

	private static final String TAG = "ListFragment_sort";
	/**
	 * Static, so every instance of this fragment shares it; onScroll writes it and
	 * onScrollStateChanged reads it.
	 */
	private static boolean isScrollFoot = false;
	/**
	 * Page sent by getData. It starts at 1, is raised by onScroll as rows further down become
	 * visible, and is resent as-is by the reload button.
	 */
	private int request_page = 1;
	private MyAdapter mAdapter;
	private int mPositionInFragment;
	private LinearLayout load_layout;
	private Button btn_reload;
	private int mScrollState;
	private View footer;
	boolean isLoading = false;

	public static ListFragment_sort newInstance(int num) {

		MyLog.w(TAG, "ListFragment_sort newInstance, num: " + num);

		ListFragment_sort fragment = new ListFragment_sort();

		Bundle args = new Bundle();
		args.putInt("num", num);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the category index defaults to 1.
		mPositionInFragment = getArguments() != null ? getArguments().getInt(
				"num") : 1;

		MyLog.w(TAG, "ListFragment_sort onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_pager_list, container,
				false);

		MyLog.w(TAG, "ListFragment_sort onCreateView");

		load_layout = v
				.findViewById(R.id.lodingLayout);

		btn_reload = v.findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getData(request_page);

			}
		});

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		MyLog.w(TAG, "ListFragment_sort onActivityCreated");

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The footer is added before setListAdapter, which older platform versions require, and
		// stays hidden until a page load starts.
		footer = inflater.inflate(R.layout.footer, null);
		getListView().addFooterView(footer);
		setFooterVisible(false);

		getListView().setOnScrollListener(this);

		mAdapter = new MyAdapter(getActivity(), mPositionInFragment);
		setListAdapter(mAdapter);

		// Only an existing but empty entry triggers the first request; a null entry starts no
		// download.
		if (SongBank.total_song.get(mPositionInFragment) != null && SongBank.total_song
				.get(mPositionInFragment).size() == 0) {
			getData(request_page);
		}

	}

	private void getData(final int nowPage) {

		// The reload button is hidden while a request runs and shown again only by the failure
		// callback.
		load_layout.setVisibility(View.VISIBLE);
		btn_reload.setVisibility(View.INVISIBLE);

		MyLog.i(TAG, "ListFragment_sort mPositionInFragment: "
				+ mPositionInFragment);

		String url;
		int count = 100;
		int sort_method = 2;

		MyLog.i(TAG, "ListFragment_sort nowPage: " + nowPage);

		url = ApiBank.getSongListUrl(SongBank
						.getTypeOf(mPositionInFragment), count,
				sort_method, nowPage);

		DownloadXmlTask download = new DownloadXmlTask(getActivity(),
				new DownloadXmlTask.Callback() {

					@Override
					public void onDownloadXmlTaskFinish() {

						// The view changes are posted to the main thread. Hiding the footer here
						// also resets isLoading, so the next scroll to the end can request another
						// page.
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								mAdapter.notifyDataSetChanged();
								load_layout.setVisibility(View.INVISIBLE);

								setFooterVisible(false);

							}
						});

					}

					@Override
					public void onDownloadXmlTaskFailed(int positionInFragment) {

						btn_reload.setVisibility(View.VISIBLE);

						load_layout.setVisibility(View.INVISIBLE);

					}
				});
		download.execute(url);
	}

	/**
	 * Footer visibility and isLoading always change together. Before onActivityCreated the footer
	 * is null, so only the flag is updated.
	 */
	public void setFooterVisible(boolean isLoading) {

		if (isLoading) {

			if (footer != null) {
				footer.setVisibility(View.VISIBLE);
			}

		} else {
			if (footer != null) {
				footer.setVisibility(View.GONE);
			}

		}

		ListFragment_sort.this.isLoading = isLoading;

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		MyLog.i(TAG, "Item clicked: " + id);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE) {
			// The end-of-list toast appears when scrolling stops with the last row on screen and
			// no page loading.
			if (isScrollFoot && !isLoading) {
				Toast.makeText(getActivity(), "歌曲已經到底了！",
						Toast.LENGTH_SHORT).show();
			}
		}

		mScrollState = scrollState;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		MyLog.v(TAG, "ListFragment_sort onDestroyView");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {

			isScrollFoot = true;

		} else {
			isScrollFoot = false;
		}

		// Index of the last visible row. Once added, the footer counts as a row in totalItemCount,
		// so lastItem equals totalItemCount - 1 exactly when the footer is on screen.
		int lastItem = firstVisibleItem + visibleItemCount - 1;

		if (lastItem >= ApiBank.everytime_song_count) {
			// Example with a page size of 100: lastItem 250 gives 250 / 100 + 1 = 3. While
			// lastItem is below one page size, the previous value is kept.
			request_page = (lastItem / ApiBank.everytime_song_count) + 1;
		}

		// Paging only starts while the list is moving, not from onScroll calls made during layout.
		if (mScrollState != SCROLL_STATE_IDLE) {

			if (lastItem == (totalItemCount - 1)) {

				if (isLoading) {
					return;
				}

				// Once the row count reaches the category total, the footer is removed and no
				// further pages are requested.
				if (totalItemCount >= SongBank.total_song_size
						.get(mPositionInFragment)) {
					// 全部加载完毕，将脚页布局移走
					getListView().removeFooterView(footer);
					return;
				}

				// 开启脚页布局，提示正在加载
				setFooterVisible(true);

				getData(request_page);

				return;

			}

		}
	}

}
