/*
 * Before each test, opens Main's fifth tab and waits until the promotion list holds three banners.
 * Tapping a banner is expected to start PromoteType2 or PromoteType1 with that banner's
 * promote_id. The tests then build the started activity from the captured intent and check its
 * list. The last test points a banner at an id without a detail and checks that no activity starts
 * once the app's serial AsyncTask queue and the main looper are drained.
 */
package com.galnerel.project.hqringtone_cut;

import static com.galnerel.project.host.AppLogin.row;
import static com.galnerel.project.hqringtone_cut.MainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.instance.PromoteListBank;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** Main's promotions page (PAGE5): banners sorted by promote_sort, each opening its promotion. */
@RunWith(RobolectricTestRunner.class)
public class PromoteFragmentTest {

    @Rule
    public final AppHost host = new AppHost();

    private Main main;
    /**
     * The ListView inside the PromoteFragment that Main shows, set in openPromotions.
     */
    private ListView banners;

    @Before
    public void openPromotions() {
        main = AppLogin.main();
        main.findViewById(R.id.button5).performClick();
        banners = MainTest.shownFragment(main, PromoteFragment.class).findViewById(R.id.recommand_listview);
        // The adapter check comes first so the count is read only once the fragment has attached
        // its data.
        AppHost.waitUntil(() -> banners.getAdapter() != null && banners.getCount() == 3);
    }

    @Test
    public void bannersLoadAndATypeTwoPromotionOpensPromoteType2AfterItsDetail() {
        for (int i = 0; i < 3; i++) {
            // Each of the three rows is fetched before waiting on the banner images.
            row(banners, i);
        }
        // Waits until every promotion's image view has a drawable, meaning all banner images have
        // loaded.
        AppHost.waitUntil(() -> PromoteListBank.total_promoteObj.stream().allMatch(p -> p.img.getDrawable() != null));

        tap(0);
        // The intent is expected only after the detail arrives, so the test waits for it; peek
        // leaves it queued for getNextStartedActivity.
        AppHost.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoteType2.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("promote_id"));

        // Built from the captured intent, so the detail screen receives promote_id "11".
        PromoteType2 detail = Robolectric.buildActivity(PromoteType2.class, next).setup().get();
        assertEquals(1 + 3, ((ListView) detail.findViewById(R.id.recommand_list)).getCount());
        assertEquals("本週最新上架的歌曲，搶先下載！", text(detail.getWindow().getDecorView(), R.id.promote_textView));
    }

    @Test
    public void anotherTypeOpensPromoteType1WhichListsItsSongs() {
        tap(2);
        // Unlike the type-two case, there is no wait: this intent is expected to be queued as soon
        // as the tap returns.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoteType1.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra("promote_id"));

        PromoteType1 detail = Robolectric.buildActivity(PromoteType1.class, next).setup().get();
        // The detail screen's content view is itself the ListView, taken as the first child of
        // android.R.id.content.
        ListView songs = (ListView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // The songs load asynchronously; three are expected.
        AppHost.waitUntil(() -> songs.getCount() == 3);
        assertEquals("Night Drive", text(row(songs, 1), R.id.song_name));
    }

    @Test
    public void aFailedDetailDownloadOpensNothing() {
        // The id is changed on the shared PromoteListBank object after loading, so the tap reads
        // "99".
        PromoteListBank.total_promoteObj.get(0).promote_id = "99"; // listed, but the server has no such detail
        tap(0);

        AtomicBoolean drained = new AtomicBoolean(); // the app's AsyncTasks run one after another
        // Queued on SERIAL_EXECUTOR behind any task the tap started, this runnable runs only after
        // those tasks finish. The idle that follows then delivers their main-thread results.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
        AppHost.waitUntil(drained::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void tap(int position) {
        // The row's position is passed as both the position and the id.
        banners.performItemClick(row(banners, position), position, position);
    }
}
