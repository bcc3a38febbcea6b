/*
 * Shows the album list for the singer whose id arrives as the "singer_id" intent extra. onCreate
 * builds the list over SongBank's album-by-singer list and then starts a DownloadXmlTask for that
 * singer's album URL. When the download finishes, the callback hides the loading spinner on the UI
 * thread and invalidates the adapter, so the list rereads the shared SongBank data. A failed
 * download only hides the spinner and leaves the list as it was.
 */
package com.galnerel.project.hqringtone_cut;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.adapter.AlbumAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.DownloadXmlTask;
import com.galnerel.project.hqringtone.util.GA;

public class Album extends ActionBarActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "Album";
    private AlbumAdapter mAdapter;
    private TextView no_song;
    private View loadingLayout;
    private String singer_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GA.setCurrentPageAndSendPageToGA("歷年精選");

        setContentView(R.layout.album);

        SongBank.ALBUMLISTBYSINGER.clear();

        singer_id = getIntent().getStringExtra("singer_id");

        // setWidget has to run before getData, because getData uses no_song, loadingLayout and
        // mAdapter, and setWidget is what assigns them; in the other order they would still be
        // null.
        setWidget();

        getData();
    }

    @Override
    protected void onDestroy() {
        GA.leavePage("歷年精選");
        super.onDestroy();
    }

    private void setWidget(){
        no_song = findViewById(R.id.textView_nosong);

        // loadingLayout holds the progress bar nested inside the included loading layout, not the
        // layout itself, so hiding it hides only the spinner.
        loadingLayout = findViewById(R.id.album_loading_layout)
                .findViewById(R.id.loading_progressbar);

        ListView listView = findViewById(R.id.album_listView);

        mAdapter = new AlbumAdapter(this, SongBank.ALBUM_LIST_BY_SINGER);

        listView.setOnItemClickListener(this);

        listView.setAdapter(mAdapter);
    }

    private void getData(){
        no_song.setVisibility(View.INVISIBLE);

        DownloadXmlTask task = new DownloadXmlTask(
                this,
                new DownloadXmlTask.Callback() {
                    @Override
                    public void onDownloadXmlTaskFinish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.INVISIBLE);
                                // The finish callback is wrapped in runOnUiThread so the spinner
                                // and adapter are touched on the UI thread;
                                // notifyDataSetInvalidated makes the list rebuild from the
                                // adapter's data.
                                mAdapter.notifyDataSetInvalidated();
                            }
                        });
                    }

                    @Override
                    public void onDownloadXmlTaskFailed(int positionInFragment) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                    }
                });

        task.execute(ApiBank.getAlbumListBySingerUrl(singer_id));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The home (up) button closes the activity, and the call still falls through to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
