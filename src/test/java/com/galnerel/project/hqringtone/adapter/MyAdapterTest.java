/*
 * Drives a ranking row's download button in Main against the server's catalogue. Each test logs in
 * through AppLogin.throughOpen, builds Main, then calls tapDownload. That helper finds the song's
 * row in list 0 of SongBank.total_song, scrolls it into view, clicks its download button and
 * returns the dialog the click opened. The assertions read the shared static state the app changes
 * (MemberData.memberPoint and SongBank.MYSONGLIST) and MediaStore. They use text to read the
 * priced dialog's fields and shown to find a message dialog by its exact text.
 */
package com.galnerel.project.hqringtone.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone_cut.InfoBuyPack;
import com.galnerel.project.hqringtone_cut.Main;
import com.galnerel.project.hqringtone_cut.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 14, download: a ranking row's download button, its gates, the priced dialog and the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class MyAdapterTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void downloadChargesThePriceSavesTheSongAndOffersTheCut() {
        AppLogin.throughOpen();
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        // The priced dialog shows the song's price, 30, and the member's current points, 50, so a
        // successful purchase should leave 50 − 30 = 20.
        Dialog dialog = tapDownload(main, "晨光");
        assertEquals("30", text(dialog, R.id.text_dialog_decrease_point));
        assertEquals("50", text(dialog, R.id.text_left_point));
        // The left button confirms the purchase, and the charge, save and reply all arrive
        // asynchronously, hence the wait below.
        dialog.findViewById(R.id.button_dialog_left).performClick();

        // Waits for all three outcomes together: the success message dialog, the points dropping
        // from 50 to 20, and exactly one song in the owned list.
        AppHost.waitUntil(() -> shown("歌曲下載成功，是否開始剪輯鈴聲?") != null && MemberData.memberPoint == 20
                && SongBank.MYSONGLIST.size() == 1);
        assertEquals("5001", SongBank.MYSONGLIST.get(0).content_id);
        // The file must be registered in MediaStore under the OriginalSong folder of Ringtones,
        // named after the song, and it must appear exactly once.
        try (Cursor saved = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                "relative_path = ? AND _display_name = ?", new String[] { "Ringtones/HqRingtoneCut/OriginalSong/", "晨光.mp3" }, null)) {
            assertEquals(1, saved.getCount());
        }
        // Once the song is owned, a second tap prices the same song at 0.
        assertEquals("0", text(tapDownload(main, "晨光"), R.id.text_dialog_decrease_point));
    }

    @Test
    public void ownershipNeedsEqualContentIdsAndLowPointsAllowOnlyOwnedSongs() {
        AppLogin.throughOpen();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Song longerId = new Song();
        // Ownership must need an equal content id, so an id that merely contains 5001 still leaves
        // the price at 30.
        longerId.content_id = "15001"; // contains 晨光's content id 5001
        SongBank.MYSONGLIST.add(longerId);

        assertEquals("30", text(tapDownload(main, "晨光"), R.id.text_dialog_decrease_point));

        // With 20 points, below the price of 30, the tap opens the top-up message instead, and its
        // left button must start InfoBuyPack.
        MemberData.memberPoint = 20;
        tapDownload(main, "晨光");
        shown("目前點數不足，請先儲值點數後才能繼續下載鈴聲。").findViewById(R.id.button_dialog_left).performClick();
        assertEquals(InfoBuyPack.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Song owned = new Song();
        owned.content_id = "5001";
        // An exactly matching content id makes the song owned, so its price is 0 even though the
        // member has too few points.
        SongBank.MYSONGLIST.add(owned);
        assertEquals("0", text(tapDownload(main, "晨光"), R.id.text_dialog_decrease_point));
    }

    @Test
    public void serverRefusalShowsItsReasonAndDownloadsNothing() {
        AppLogin.throughOpen();
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        Dialog dialog = tapDownload(main, "花火");
        // The dialog still offers the song at 60 although the member has only 50, so the refusal
        // tested here comes from the server's reply.
        assertEquals("60", text(dialog, R.id.text_dialog_decrease_point));
        dialog.findViewById(R.id.button_dialog_left).performClick();

        // The server's reason becomes the message text. After it, the owned list must stay empty
        // and MediaStore must hold no audio at all.
        AppHost.waitUntil(() -> shown("點數不足：此歌曲需要 60 點，您目前有 50 點，請先儲值。") != null);
        assertEquals(0, SongBank.MYSONGLIST.size());
        try (Cursor saved = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, saved.getCount());
        }
    }

    /** Taps the download button of the song's row in the first ranking list (PAGE1, list 0); returns the latest dialog. */
    static Dialog tapDownload(Main main, String songName) {
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // this finds page 0 of pager1.
        ListView list = ((ListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager1 + ":0")).getListView();
        // Rows exist only once the ranking data has arrived and the list has laid out.
        AppHost.waitUntil(() -> list.getChildCount() > 0);
        int position = 0;
        // Finds the song's index in list 0 of SongBank; if the name is missing, the loop runs past
        // the list's end and the lookup fails.
        while (!SongBank.total_song.get(0).get(position).song_name.equals(songName)) {
            position++;
        }
        // setSelection scrolls the row into view, and the short idle lets the ListView lay its
        // children out again before they are read.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Children exist only for visible rows, so the child index is the position minus the first
        // visible one, e.g. position 9 with 5 first visible is child 4.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Guards against the list showing a different order than SongBank's list 0.
        assertEquals(songName, ((TextView) row.findViewById(R.id.song_name)).getText().toString());
        row.findViewById(R.id.download).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The showing message dialog (RingToneDialog.show) with this text, or null. */
    static Dialog shown(String message) {
        // getShownDialogs also returns dismissed dialogs, so only those still showing count, and
        // dialogs without the message view are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(R.id.custom_dialog_text) : null;
            if (text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }
}
