/*
 * Drives the running app through its real screens to reach the ringtone editor, then acts on it as
 * a user would. Setup logs in, waits for the ranking list, confirms the download dialog and waits
 * for the editor to finish loading the song. main and editor are then shared by every test. The
 * helpers find the editor fragment and the showing dialogs through Robolectric shadows, and each
 * click idles the main looper so posted work runs before the next step. Results are checked in the
 * views, in SongBank's lists, in the files the editor writes and in the default ringtone.
 */
package com.ringdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.RingManager;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone_cut.Main;
import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.TutorialActivity;
import com.ringdroid.soundfile.CheapSoundFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/** The editor as a user reaches it: logged in, a song of the ranking list downloaded, "start cutting?" confirmed. */
@RunWith(RobolectricTestRunner.class)
public class RingdroidEditFragmentTest {

    /**
     * The rule whose static helpers waitUntil and allowWriteSettings the tests call.
     */
    @Rule
    public final AppHost host = new AppHost();

    private Main main;
    private View editor;

    @Before
    public void openADownloadedSongInTheEditor() {
        main = AppLogin.main();
        // The first list in SongBank must be filled before its first song can be downloaded.
        AppHost.waitUntil(() -> !SongBank.total_song.get(0).isEmpty());

        // What the download dialog's confirm button does
        RingManager.getRealDownloadUrl(main, 0, 0, false, false, null);
        AppHost.waitUntil(() -> dialogSays(RingToneDialog.M3_WORDING));
        // The left button confirms the dialog, which leads into the editor.
        click(RingToneDialog.M3_WORDING, R.id.button_dialog_left);

        // The end marker reads "0.00" until the song is loaded, so waiting for a different value
        // keeps tests from reading an empty editor.
        AppHost.waitUntil(() -> editorFragment() != null && !text(R.id.endtext).equals("0.00"));
        editor = editorFragment().requireView();
    }

    @Test
    public void downloadedSongOpensInTheEditor() throws IOException {
        // The editor is opened for the first song of list 0, passed in as the "shelf_content_id"
        // argument.
        assertEquals(SongBank.total_song.get(0).get(0).song_id, editorFragment().requireArguments().getString("shelf_content_id"));
        assertEquals("0.00", text(R.id.starttext));
        CheapSoundFile song = read(RingManager.getEditSongFileUri(main, SongBank.total_song.get(0).get(0).song_name, RingManager.Folder.ORIGINAL));
        // With the start at 0, end and length both show the whole file's duration, computed from
        // the downloaded file in the ORIGINAL folder.
        assertEquals(seconds(song), text(R.id.endtext));
        assertEquals(seconds(song), text(R.id.lengthtext));
    }

    @Test
    public void markersMovedAndSavedGiveANewCutOfThatLength() throws IOException {
        moveMarkers();
        // Captured before saving, so the saved file's duration can be compared with what the
        // editor showed.
        String length = text(R.id.lengthtext);
        save("my cut");

        click(R.id.dialog_cancel); // not set now
        // Confirming the exit prompt switches pager3 to page 1.
        click(main.getString(R.string.exit_edit), R.id.button_dialog_left);
        AppHost.waitUntil(() -> ((ViewPager) main.findViewById(R.id.pager3)).getCurrentItem() == 1);

        // List 23 of SongBank is filled asynchronously, so the test waits until it has an entry
        // before reading its first song.
        AppHost.waitUntil(() -> SongBank.total_song.get(23) != null && !SongBank.total_song.get(23).isEmpty());
        assertEquals("my cut.mp3", SongBank.total_song.get(23).get(0).song_name);
        // The cut file in the CUT folder must last as long as the selection, to two decimals.
        assertEquals(length, seconds(read(RingManager.getEditSongFileUri(main, "my cut", RingManager.Folder.CUT))));
    }

    @Test
    public void savedCutCanBeSetAsRingtone() {
        moveMarkers();
        save("ring cut");
        // Granted before clicking, so that setting the default ringtone, a write to system
        // settings, can go through.
        AppHost.allowWriteSettings();

        click(R.id.dialog_set_ring);

        Uri cut = RingManager.getEditSongFileUri(main, "ring cut", RingManager.Folder.CUT);
        assertEquals(cut, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertEquals("設定成功", ShadowToast.getTextOfLatestToast());
        // After the ringtone is set, the exit prompt is showing.
        assertTrue(dialogSays(main.getString(R.string.exit_edit)));
    }

    @Test
    public void resultForCode24AsksToLeaveAndLeadsToTheCutList() {
        Intent started = new Intent(Intent.ACTION_PICK);
        // receiveResult finds the request code by the intent that was started, so the same Intent
        // object is passed to both calls.
        main.startActivityForResult(started, 24);
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);

        click(main.getString(R.string.exit_edit), R.id.button_dialog_left);
        AppHost.waitUntil(() -> ((ViewPager) main.findViewById(R.id.pager3)).getCurrentItem() == 1);
    }

    @Test
    public void playsTheSelectionAndStopsAtTheEndMarker() {
        moveMarkers();
        double length = Double.parseDouble(text(R.id.lengthtext));
        editor.findViewById(R.id.play).performClick();
        // A playing editor shows the stop icon on the play button.
        assertEquals(R.mipmap.editor_stop, shadowOf(((android.widget.ImageButton) editor.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());

        // Advances the clock past the selection's length plus a 200 ms margin: a 2.35 s selection
        // gives 2550 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (length * 1000) + 200));

        assertEquals(R.mipmap.editor_play, shadowOf(((android.widget.ImageButton) editor.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpOpensTheEditTutorialAndBackAsksBeforeLeaving() {
        editor.findViewById(R.id.editor_help).performClick();
        ShadowActivity.IntentForResult help = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TutorialActivity.class.getName(), help.intent.getComponent().getClassName());
        assertEquals(TutorialActivity.EDIT_TUTORIAL, help.intent.getIntExtra("type", -1));
        // The editor starts the tutorial for a result with request code 23.
        assertEquals(23, help.requestCode);

        main.onBackPressed();
        click(RingToneDialog.M7_WORDING, R.id.button_dialog_left);
        // Runs the fragment removal the confirm button posts, so the editor is gone when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editorFragment() == null);
    }

    /** Drags the start marker right by a sixth of the waveform and steps the end back by 0.5 s. */
    private void moveMarkers() {
        // The end text is kept so the test can prove the end marker moved.
        String end = text(R.id.endtext);
        View marker = editor.findViewById(R.id.startmarker);
        // The drag starts at the marker's horizontal centre and ends a sixth of the waveform's
        // width to the right.
        float from = marker.getX() + marker.getWidth() / 2f, to = from + editor.findViewById(R.id.waveform).getWidth() / 6f;
        long now = SystemClock.uptimeMillis();
        // DOWN is sent at the start point, MOVE and UP at the end point, all at y 10. Each event
        // is recycled once dispatched.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], step[1] == 0 ? from : to, 10, 0);
            marker.dispatchTouchEvent(event);
            event.recycle();
        }
        for (int i = 0; i < 5; i++) {
            editor.findViewById(R.id.edit_end_time_down).performClick();
        }
        // Both checks make sure the moves took effect before a test relies on the selection.
        assertNotEquals("0.00", text(R.id.starttext));
        assertNotEquals(end, text(R.id.endtext));
    }

    /** Saves under the name and waits for the offer to set the cut at once. */
    private void save(String name) {
        editor.findViewById(R.id.editor_save).performClick();
        // Finds the naming dialog by its filename field, whichever dialog is newest.
        EditText fileName = dialog(R.id.filename, null).findViewById(R.id.filename);
        assertNotNull(fileName.getText().toString());
        fileName.setText(name);
        click(R.id.save);
        // Saving ends with a dialog holding the set-ring button, so waiting for it means the file
        // is written.
        AppHost.waitUntil(() -> dialog(R.id.dialog_set_ring, null) != null);
    }

    private RingdroidEditFragment editorFragment() {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        // Null when the container holds no fragment or another one; the help test relies on this
        // to tell that the editor closed.
        return fragment instanceof RingdroidEditFragment ? (RingdroidEditFragment) fragment : null;
    }

    private String text(int id) {
        // Reads through the current fragment rather than the cached editor view.
        return ((TextView) editorFragment().requireView().findViewById(id)).getText().toString();
    }

    /** The showing dialog, the latest first, that has the view (and, for a message, that wording). */
    private static Dialog dialog(int id, String wording) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog stacked on another wins. Dialogs no longer showing are
        // skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            // With a wording given, the view must be a TextView holding exactly that text.
            if (view != null && (wording == null || ((TextView) view).getText().toString().equals(wording))) return dialogs.get(i);
        }
        return null;
    }

    private static boolean dialogSays(String wording) {
        return dialog(R.id.custom_dialog_text, wording) != null;
    }

    private static void click(String wording, int id) {
        // With no matching dialog this throws a NullPointerException, which fails the test.
        dialog(R.id.custom_dialog_text, wording).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(int id) {
        // Clicks the view with that id in the newest showing dialog containing it.
        dialog(id, null).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CheapSoundFile read(Uri uri) throws IOException {
        // Reads through the content resolver, as the editor's files are addressed by Uri, and
        // closes the stream once parsed.
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            return CheapSoundFile.create(in);
        }
    }

    private static String seconds(CheapSoundFile file) {
        // Duration is frames × samples per frame / sample rate, with two decimals and a US decimal
        // point to match the editor's texts. For example, 60 × 1152 / 44100 = 1.567 gives "1.57".
        return String.format(java.util.Locale.US, "%.2f", (double) file.getNumFrames() * file.getSamplesPerFrame() / file.getSampleRate());
    }
}
