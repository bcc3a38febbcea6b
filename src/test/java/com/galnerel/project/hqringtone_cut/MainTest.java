/*
 * Walks Main's screens against the server's catalogue: the ranking and newest pagers, the
 * free-song fragment and its failure paths, a row's preview player, and the path from a row to a
 * singer's albums and an album's songs. Everything loads asynchronously, so each step waits with
 * AppHost.waitUntil before reading views. The helpers find a pager page by its
 * FragmentPagerAdapter tag or the fragment shown in fragment_layout. drainTasks flushes
 * AsyncTask's serial executor and then the main looper. The ranking and newest lists carry a
 * footer row, so n songs give a count of n + 1.
 */
package com.galnerel.project.hqringtone_cut;

import static com.galnerel.project.host.AppLogin.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.util.MediaManager;
import com.viewpagerindicator.TitlePageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** Main's pages and what their song rows lead to, against the stand-in server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void rankingsListTheirSongsWithThumbnailsAndHideTheLoadingRow() {
        Main main = AppLogin.main();
        ViewPager pager = main.findViewById(R.id.pager1);
        assertEquals("新曲推薦", pager.getAdapter().getPageTitle(0));

        View page = page(main, R.id.pager1, 0);
        ListView list = page.findViewById(android.R.id.list);
        // A count of 8 means loading has finished, so the loading layout must be hidden by then.
        AppHost.waitUntil(() -> list.getCount() == 7 + 1); // list 825 and the footer
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.lodingLayout).getVisibility());
        View row = row(list, 2);
        assertEquals("遠方的信", text(row, R.id.song_name));
        assertEquals("陳遠", text(row, R.id.artist));
        ImageView thumb = row.findViewById(R.id.imageView1);
        Drawable loading = main.getDrawable(R.mipmap.empty_photo_music);
        // The thumbnail starts as the empty_photo_music placeholder. The wait compares pixels with
        // sameAs, because a new BitmapDrawable object could still hold the placeholder image.
        AppHost.waitUntil(() -> thumb.getDrawable() instanceof BitmapDrawable
                && !((BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(((BitmapDrawable) loading).getBitmap()));

        TitlePageIndicator indicator = main.findViewById(R.id.indicator1);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Selecting a page on the indicator must move the pager, which shows the two are linked.
        indicator.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void newestPagesListTheirOwnTypes() {
        Main main = AppLogin.main();
        // Clicking btn_mycard_payment shows pager2 and leaves pager1 INVISIBLE, as the asserts
        // below check.
        main.findViewById(R.id.btn_mycard_payment).performClick();
        ViewPager pager = main.findViewById(R.id.pager2);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pager1).getVisibility());
        assertEquals("日韓", pager.getAdapter().getPageTitle(2));

        ListView list = list(main, R.id.pager2, 0);
        AppHost.waitUntil(() -> list.getCount() == 2 + 1); // list 57: 1001 and 1004
        assertEquals("遠方的信", text(row(list, 1), R.id.song_name));
    }

    @Test
    public void freeSongsListTheMembersList() {
        Main main = AppLogin.main();
        main.findViewById(R.id.button3).performClick();
        View free = shownFragment(main, FreeFragment.class);
        ListView list = free.findViewById(R.id.listView_free);
        // The adapter must be set first, since a list without one also reports a count and gives
        // no sign that loading has finished.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getCount() == 3);
        assertEquals("Night Drive", text(row(list, 1), R.id.song_name));
        assertNotEquals(View.VISIBLE, free.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void aFailedFreeListOffersReload() {
        Main main = AppLogin.main();
        // With the server stopped, the free list's request fails, and the fragment must then offer
        // reload and hide its progress bar.
        AppHost.stopServer();
        main.findViewById(R.id.button3).performClick();
        View free = shownFragment(main, FreeFragment.class);
        AppHost.waitUntil(() -> free.findViewById(R.id.loading_reload).getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, free.findViewById(R.id.loading_progressbar).getVisibility());
    }

    @Test
    public void leavingTheFreePageBeforeItsListFailsKeepsTheAppRunning() {
        Main main = AppLogin.main();
        // The server stops before the free page opens, and the page is left at once, so the
        // failure arrives after FreeFragment is removed.
        AppHost.stopServer();
        main.findViewById(R.id.button3).performClick();
        // Running each transaction at once makes the removal happen before the failure is
        // delivered. The test passes if delivering it throws nothing.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.btn_google_payment).performClick();
        main.getSupportFragmentManager().executePendingTransactions();

        drainTasks(); // the failure reaches the removed fragment
    }

    @Test
    public void aRowsPlayButtonStartsItsPreview() {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Keeps each new player's shadow so the test can read its data source and listeners.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // preparing takes a moment, as streaming does: the app sets its listeners after prepareAsync
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 1));
        ListView list = list(AppLogin.main(), R.id.pager1, 0);
        AppHost.waitUntil(() -> list.getCount() == 8);

        View row = row(list, 2);
        row.findViewById(R.id.img_play_layout).performClick();
        // The OnPreparedListener is only set after prepareAsync, so the wait ensures it exists
        // before the clock is advanced.
        AppHost.waitUntil(() -> players.size() == 1 && players.get(0).getOnPreparedListener() != null);
        assertEquals(DataSource.toDataSource("https://img.ringtone.example/listen/1004.mp3"), players.get(0).getDataSource());
        // Advancing the 1 ms of preparation fires onPrepared and starts playback, after which the
        // row must switch to its pause image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        AppHost.waitUntil(() -> row.findViewById(R.id.img_musicpause).getVisibility() == View.VISIBLE);
        assertTrue(MediaManager.isPlaying());
    }

    @Test
    public void aRowLeadsToItsSingersAlbumsAndAnAlbumsSongs() {
        Main main = AppLogin.main();
        ListView ranking = list(main, R.id.pager1, 0);
        AppHost.waitUntil(() -> ranking.getCount() == 8);
        // The listen button opens a dialog whose album button starts Album. Its intent is handed
        // to buildActivity so Album receives the same extras.
        row(ranking, 0).findViewById(R.id.listen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonAlbum).performClick();

        Album album = Robolectric.buildActivity(Album.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView albums = album.findViewById(R.id.album_listView);
        AppHost.waitUntil(() -> albums.getCount() == 2); // singer 1: albums 101 and 102
        assertEquals("夜航", text(row(albums, 1), R.id.album_name));
        row(albums, 0).findViewById(R.id.album_listen).performClick();

        SongListByAlbum songs = Robolectric.buildActivity(SongListByAlbum.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ListView list = songs.findViewById(R.id.songList_listView);
        AppHost.waitUntil(() -> list.getCount() == 2); // album 101: 1001 and 1002
        assertEquals("雨後", text(row(list, 1), R.id.song_name));

        assertTrue((songs.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item must finish the activity, acting as up navigation.
        shadowOf(songs).clickMenuItem(android.R.id.home);
        assertTrue(songs.isFinishing());
    }

    /** Lets the app's AsyncTasks, which run one after another, finish and deliver their results. */
    static void drainTasks() {
        AtomicBoolean drained = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in submit order, so this marker runs only after
        // every AsyncTask queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
        AppHost.waitUntil(drained::get);
        // Idling then delivers those tasks' results on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of a pager's page, once its fragment has made its view. */
    private static ListView list(Main main, int pagerId, int position) {
        return page(main, pagerId, position).findViewById(android.R.id.list);
    }

    private static View page(Main main, int pagerId, int position) {
        String tag = "android:switcher:" + pagerId + ":" + position;
        // Waits for both the fragment's creation and its view, since the pager creates pages
        // lazily.
        AppHost.waitUntil(() -> {
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(tag);
            return page != null && page.getView() != null;
        });
        // The fragment is looked up again because the wait's lambda can only return a boolean.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static View shownFragment(Main main, Class<? extends Fragment> type) {
        AppHost.waitUntil(() -> {
            // Only the fragment now in fragment_layout counts, and it must be of the requested
            // type, so a fragment still showing from before cannot satisfy the wait.
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
            return type.isInstance(shown) && shown.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
