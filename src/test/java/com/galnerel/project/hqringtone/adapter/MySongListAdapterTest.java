/*
 * Checks that the download list's adapter shows no rows once the owned-songs list is cleared and
 * the adapter is notified.
 */
package com.galnerel.project.hqringtone.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16, the download list (list 16) on PAGE4. */
@RunWith(RobolectricTestRunner.class)
public class MySongListAdapterTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void removingTheLastSongEmptiesTheList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Song song = new Song();
        song.song_id = "1001";
        song.song_name = "晨光";
        song.artist = "林曉";
        SongBank.MYSONGLIST.add(song);
        // The MYSONGLIST object itself, not a copy, goes under key 16, so clearing MYSONGLIST
        // below empties that entry too.
        SongBank.total_song.put(16, SongBank.MYSONGLIST);
        ListView list = new ListView(activity);
        activity.setContentView(list);
        MySongListAdapter adapter = new MySongListAdapter(activity);
        list.setAdapter(adapter);
        // Idling the main looper lets the ListView lay out its single row before the children are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, list.getChildCount());

        SongBank.MYSONGLIST.clear();
        // The notification plus another idle make the ListView lay out again; a stale layout would
        // still report one child.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertEquals(0, list.getChildCount());
    }
}
