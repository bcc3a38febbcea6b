/*
 * Shows the free song list for members, backed by SongBank.total_song under FREE_MEMBER.
 * onCreateView builds the binding and adapter and then calls getData. getData either binds the
 * cached list at once or, when that list is empty, shows the spinner and downloads it. The reload
 * button reruns the same getData. The fragment is retained, so onCreate runs once while its views
 * are rebuilt.
 */
package com.galnerel.project.hqringtone_cut;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galnerel.project.hqringtone.adapter.MyAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.DownloadXmlTask;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone_cut.databinding.FreeLayoutBinding;

public class FreeFragment extends Fragment {
	public static final String TAG = "[FreeFragment]";
	private FreeLayoutBinding freeLayoutBinding;
	MyAdapter mAdapter_member;
	MyAdapter mAdapter_notmember;
	/**
	 * isDebug only gates the log line in getData.
	 */
	private boolean isDebug = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		freeLayoutBinding = FreeLayoutBinding.inflate(inflater, container, false);
		freeLayoutBinding.loadingLayout.loadingReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData(SongBank.FREE_MEMBER);
			}
		});
		mAdapter_member = new MyAdapter(getActivity(), SongBank.FREE_MEMBER);
		getData(SongBank.FREE_MEMBER);
		return freeLayoutBinding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	private void getData(int sType){
		if(isDebug)MyLog.i(TAG, TAG + " getData()");

		if(sType == SongBank.FREE_MEMBER){
			// Downloads only when the FREE_MEMBER entry exists and is empty. A non-empty list, and
			// also a missing (null) entry, take the else branch and bind the adapter directly; for
			// example, a cached list of 30 songs skips the download.
			if( SongBank.total_song.get(SongBank.FREE_MEMBER) != null && SongBank.total_song.get(SongBank.FREE_MEMBER).size() == 0) {
				freeLayoutBinding.loadingLayout.getRoot().setVisibility(View.VISIBLE);
				// Shows the spinner and hides reload, so a reload click after a failure returns to
				// the same loading state.
				freeLayoutBinding.loadingLayout.loadingProgressbar.setVisibility(View.VISIBLE);
				freeLayoutBinding.loadingLayout.loadingReload.setVisibility(View.INVISIBLE);
				DownloadXmlTask task_member = new DownloadXmlTask(
						getActivity(),
						new DownloadXmlTask.Callback() {
							@Override
							public void onDownloadXmlTaskFinish() {
								requireActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The adapter is attached only once data has arrived, so
										// the list has no adapter while the download runs.
										freeLayoutBinding.loadingLayout.getRoot().setVisibility(View.INVISIBLE);
										freeLayoutBinding.listViewFree.setAdapter(mAdapter_member);
										mAdapter_member.notifyDataSetChanged();
									}
								});
							}

							@Override
							public void onDownloadXmlTaskFailed(int positionInFragment) {
								// A failed download shows a short toast and the reload button in
								// place of the spinner, and leaves the list without an adapter. A
								// fragment no longer attached drops it.
								if (getActivity() == null) {
									return;
								}
								Toast.makeText(getActivity(), "get Data error", Toast.LENGTH_SHORT).show();
								freeLayoutBinding.loadingLayout.loadingProgressbar.setVisibility(View.INVISIBLE);
								freeLayoutBinding.loadingLayout.loadingReload.setVisibility(View.VISIBLE);
							}
						});
				task_member.execute(ApiBank.getSongListUrl(SongBank.getTypeOf(SongBank.FREE_MEMBER), 30, 2, 1));
			}else{
				freeLayoutBinding.loadingLayout.getRoot().setVisibility(View.INVISIBLE);
				freeLayoutBinding.listViewFree.setAdapter(mAdapter_member);
				mAdapter_member.notifyDataSetChanged();
			}
		}
		
	}
}
