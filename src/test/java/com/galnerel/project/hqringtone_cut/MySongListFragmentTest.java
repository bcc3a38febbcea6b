/*
 * Fills Main's "my" page through the app's own download path and a cut file, then reads the lists
 * shown there. `download` finds a song by name in the first ranking list in SongBank and calls
 * RingManager with that position. It then waits for the completion runnable and for MYSONGLIST to
 * hold exactly one entry, so each test must start with an empty download list. `onlyRow` runs the
 * main looper until a list has rows, checks there is one and that the empty image is hidden, and
 * returns its name. The second test follows a row's set-ring menu through the write-settings
 * request and checks the song's MediaStore URI becomes the default ringtone.
 */
package com.galnerel.project.hqringtone_cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.RingManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 and 17 on PAGE4 (我的): the download list (16) and the cut list (23), and setting a ringtone from the download list. */
@RunWith(RobolectricTestRunner.class)
public class MySongListFragmentTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void myPageListsTheDownloadsAndTheCuts() throws Exception {
        // Runs before Main is built, so Main's setup sees whatever state throughOpen leaves.
        AppLogin.throughOpen();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Returns only once the song is in MYSONGLIST, so the download list has a row to show when
        // the tab opens.
        download(main, "晨光");
        // a cut as the editor saves it into the cut folder
        File cut = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "HqRingtoneCut/EditSong/晨光_1.mp3");
        // Files.write throws if the parent folder does not exist, so the folders are made first.
        cut.getParentFile().mkdirs();
        Files.write(cut.toPath(), new byte[] { 1, 2, 3 });
        // Scanned with an mp3 MIME type so the media store has a row for the cut, which
        // list_cutlist is expected to show.
        AppHost.mediaStore().scan(cut, "audio/mp3");

        // button4 switches to the page holding both lists; they fill after the click, which
        // onlyRow waits for.
        main.findViewById(R.id.button4).performClick();

        // The download row shows the bare song name, while the cut row below shows the file name
        // with its extension.
        assertEquals("晨光", onlyRow(main, R.id.list_mysonglist));
        assertEquals("晨光_1.mp3", onlyRow(main, R.id.list_cutlist));
    }

    @Test
    public void setRingtoneFromTheDownloadListReplaysAfterWriteSettingsIsAllowed() {
        AppLogin.throughOpen();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        download(main, "晨光");
        main.findViewById(R.id.button4).performClick();
        // Called only to wait until the row is drawn, so getChildAt(0) below is not null; the
        // returned name is ignored.
        onlyRow(main, R.id.list_mysonglist);
        ((ListView) main.findViewById(R.id.list_mysonglist)).getChildAt(0).findViewById(R.id.menu).performClick();
        // The row's menu opens one dialog; its set-ring entry opens a second, which is then the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_ring).performClick();

        // The second dialog's left button is expected to ask for the write-settings permission
        // with startActivityForResult and request code 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_left).performClick();
        ShadowActivity.IntentForResult writeSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.intent.getAction());
        assertEquals(1, writeSettings.requestCode);
        // The permission is granted before the result arrives, and the result code is
        // RESULT_CANCELED. The ringtone is still expected to be set, so the app must check the
        // permission again rather than trust the result code.
        AppHost.allowWriteSettings();
        shadowOf(main).receiveResult(writeSettings.intent, Activity.RESULT_CANCELED, null);
        // Drains the main looper so the replayed set-ring and its toast have run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The downloaded file is found by display name with ".mp3" added; the expected default
        // ringtone is its id appended to EXTERNAL_CONTENT_URI.
        try (Cursor song = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
                "_display_name = ?", new String[] { "晨光.mp3" }, null)) {
            song.moveToFirst();
            assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getLong(0)),
                    RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        }
        assertEquals("設定成功", ShadowToast.getTextOfLatestToast());
    }

    /** Gets the song of the first ranking list through the app's download code, without its prompt. */
    private static void download(Main main, String songName) {
        // The first ranking list fills asynchronously, so it is waited for before it is searched.
        AppHost.waitUntil(() -> !SongBank.total_song.get(0).isEmpty());
        int position = 0;
        // Linear scan by name; if no song matches, get runs past the end and throws
        // IndexOutOfBoundsException, which fails the test.
        while (!SongBank.total_song.get(0).get(position).song_name.equals(songName)) {
            position++;
        }
        // A one-element array because a lambda can only capture effectively final locals, yet the
        // flag must change.
        boolean[] done = { false };
        RingManager.getRealDownloadUrl(main, 0, position, false, false, () -> done[0] = true);
        // Both conditions are needed: the runnable marks that the call has finished, and the size
        // check confirms that exactly one song was stored.
        AppHost.waitUntil(() -> done[0] && SongBank.MYSONGLIST.size() == 1);
    }

    /** The name on the one row of the list, whose empty image is then hidden. */
    private static String onlyRow(Main main, int listId) {
        AppHost.waitUntil(() -> {
            // Each check advances the main looper by 50 ms so posted work can run; the null check
            // covers the list view not existing yet right after a tab switch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return main.findViewById(listId) != null && ((ListView) main.findViewById(listId)).getChildCount() > 0;
        });
        ListView list = main.findViewById(listId);
        assertEquals(1, list.getChildCount());
        // The empty image is looked up in the list's parent; assertNotEquals accepts both
        // INVISIBLE and GONE.
        assertNotEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.image_empty).getVisibility());
        return ((TextView) list.getChildAt(0).findViewById(R.id.song_name)).getText().toString();
    }
}
