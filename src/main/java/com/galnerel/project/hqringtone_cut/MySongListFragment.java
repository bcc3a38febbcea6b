/*
 * Shows the user's own song list from the SongBank entry at MYSONG_LIST, with an empty-list image
 * and a reload button that refetches the list through MemberData. The adapter and the empty image
 * are static fields, so other code can refresh the list with the static notifyDataSetChanged
 * without holding the fragment. Each onCreateView replaces them with the ones for the newest view.
 * Edits reported by the adapter are forwarded to the single static Callback set through
 * setCallback. The instance is retained across configuration changes while its views are rebuilt.
 */
package com.galnerel.project.hqringtone_cut;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerel.project.hqringtone.adapter.MySongListAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.MyLog;

public class MySongListFragment extends Fragment {

    public static final String TAG = "MySongListFragment";

    public static MySongListAdapter mAdapter;
    private View loadingLayout;
    public static ImageView emptySongAlertView;
    private Button btnSongListReload;

    /**
     * Static, so setCallback on any instance replaces the listener for all of them. It is read
     * each time the adapter reports a change.
     */
    private static Callback callback;

    public interface Callback {
        public void dataChanged();
    };

    @Override public void onActivityCreated(final Bundle savedInstanceState) {
        MyLog.i(TAG, "MySongListFragment into onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, "MySongListFragment into onCreate()");

        setRetainInstance(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        MyLog.i(TAG, "MySongListFragment into onCreateView()");

        View v = inflater.inflate(R.layout.mysonglist, container, false);
        ListView mylist = v.findViewById(R.id.list_mysonglist);

        // A new adapter is made for each view. Its onModify forwards to callback only when one has
        // been set.
        mAdapter = new MySongListAdapter(getActivity());
        mAdapter.setModify(new MySongListAdapter.Callback() {
            @Override public void onModify() {
                if (callback != null)
                    callback.dataChanged();
            }
        });

        mylist.setAdapter(mAdapter);

        emptySongAlertView = v.findViewById(R.id.image_empty);

        // The progress bar and the reload button both sit inside the included loading layout; the
        // bar starts hidden.
        loadingLayout = v.findViewById(R.id.mysonglist_loading_layout).findViewById(R.id.loading_progressbar);
        loadingLayout.setVisibility(View.INVISIBLE);

        // The empty image is only made visible here. When songs exist, its visibility is left as
        // the layout defines it.
        if (SongBank.total_song.get(SongBank.MYSONG_LIST) != null &&
                SongBank.total_song.get(SongBank.MYSONG_LIST).size() != 0) {

        } else {
            emptySongAlertView.setVisibility(View.VISIBLE);
        }

        btnSongListReload = v.findViewById(R.id.mysonglist_loading_layout).findViewById(R.id.loading_reload);
        btnSongListReload.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getData();
            }
        });

        return v;
    }

    @Override public void onResume() {
        super.onResume();
        // Refreshes on each resume so list changes made elsewhere show up.
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static void notifyDataSetChanged() {
        // The adapter is null before any view has been created; the call then does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the reload button calls this, so the first display relies on data already present in
     * SongBank.
     */
    private void getData() {

        MyLog.i(TAG, "MySongListFragment getData()");
        MyLog.i(TAG, "MySongListFragment mPositionInFragment: 16");

        loadingLayout.setVisibility(View.VISIBLE);
        btnSongListReload.setVisibility(View.INVISIBLE);

        MemberData.getDownloadList(getActivity(), new MemberData.Callback() {

            @Override public void onGetDataSuccess(String xml) {

                loadingLayout.setVisibility(View.INVISIBLE);

                // After a successful fetch, the empty image is shown if index 16 is still missing
                // or empty, and hidden otherwise.
                if (SongBank.total_song != null &&
                        SongBank.total_song.get(SongBank.MYSONG_LIST) != null &&
                        SongBank.total_song.get(SongBank.MYSONG_LIST).size() != 0) {
                    emptySongAlertView.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                } else {
                    emptySongAlertView.setVisibility(View.VISIBLE);
                }

            }

            @Override public void onGetDataFailed(String httpStatus) {
                // On failure the empty image is hidden so that the reload button is what the user
                // sees.
                emptySongAlertView.setVisibility(View.INVISIBLE);
                btnSongListReload.setVisibility(View.VISIBLE);

                loadingLayout.setVisibility(View.INVISIBLE);

            }

        });

    }

}
