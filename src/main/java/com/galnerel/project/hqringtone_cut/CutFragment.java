/*
 * Lists the ringtone files in the cut folder. Each refresh reads the folder's file names through
 * RingManager into SongBank.total_song under the CUT key, toggles the empty-list image and redraws
 * the adapter. A refresh runs on resume, when the adapter reports a modification, or through the
 * static notifyDataSetChanged. The adapter and the empty image are static fields set in
 * onCreateView, so a refresh needs a view to have been created first; the static entry point
 * checks the adapter for null for that reason. One static Callback is told after modifications and
 * outside refreshes, but not after onResume.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerel.project.hqringtone.adapter.CutListAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.RingManager;

import java.util.ArrayList;

public class CutFragment extends Fragment {
    public static final String TAG = "CutFragment";
    public static CutListAdapter cutListAdapter;
    public static ImageView emptySongAlertView;
    private static Callback callback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, "CutFragment into onCreate()");
        // Retained across configuration changes, so onCreate runs once while onCreateView runs
        // again and reassigns the static views and adapter.
        setRetainInstance(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.i(TAG, "CutFragment into onCreateView()");
        View rootView = inflater.inflate(R.layout.cutlist, container, false);
        emptySongAlertView = rootView.findViewById(R.id.image_empty);
        ListView cutListView = rootView.findViewById(R.id.list_cutlist);
        cutListAdapter = new CutListAdapter(requireActivity());
        cutListAdapter.setModify(new CutListAdapter.Callback() {
            @Override
            public void onModify() {
                // After the adapter changes a file, the folder is read again first, so the
                // callback sees the updated list.
                getLocalData(requireContext());
                if (callback != null) {
                    callback.dataChanged();
                }
            }
        });
        cutListView.setAdapter(cutListAdapter);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        getLocalData(requireContext());
    }
    public static void notifyDataSetChanged(Context context) {
        if (cutListAdapter != null) {
            getLocalData(context);
            if (callback != null) {
                callback.dataChanged();
            }
        }
    }
    public void setCallback(Callback callback) {
        // The callback is stored in a static field, so the latest setCallback call on any instance
        // replaces it for all of them.
        CutFragment.callback = callback;
    }
    private static void getLocalData(Context context) {
        //建立一新ArrayList準備放入待使用歌曲
        ArrayList songArray = new ArrayList<>();
        //取得剪輯資料夾中的所有檔名，然後把他們放進songArray
        songArray.addAll(RingManager.getFileNameArray(context, RingManager.Folder.CUT));
        // The CUT entry is replaced with a newly built list on every refresh.
        SongBank.total_song.put(SongBank.CUT, songArray);
        //如果資料長度不等於零，表示有資料要顯示，把提示圖片關掉
        if (SongBank.total_song.get(SongBank.CUT) != null &&
                SongBank.total_song.get(SongBank.CUT).size() != 0) {
            emptySongAlertView.setVisibility(View.INVISIBLE);
        } else {
            //如果資料長度等於零，表示沒有資料要顯示，把提示圖片開啟
            emptySongAlertView.setVisibility(View.VISIBLE);
        }
        //通知Adapter資料改變，請重繪列表。
        cutListAdapter.notifyDataSetChanged();
    }
    
    public interface Callback {
        void dataChanged();
    }
}
