package com.galnerel.project.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnerel.project.hqringtone.instance.PromoteListBank;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone_cut.Main;
import com.galnerel.project.hqringtone_cut.open.Open;

import org.robolectric.Robolectric;

import java.util.List;

/** Logs the host's account in through Open (a first use), the app's shared lists emptied first. */
public final class AppLogin {

    private AppLogin() {
    }

    /** Logs in through Open and returns what Open started next. */
    public static Intent throughOpen() {
        SongBank.total_song.values().forEach(List::clear);
        PromoteListBank.total_promoteObj.clear();
        Open open = Robolectric.buildActivity(Open.class).setup().get();
        AppHost.chooseAccount(open);
        AppHost.waitUntil(open::isFinishing);
        Intent next = shadowOf(open).getNextStartedActivity();
        while (shadowOf(open).getNextStartedActivity() != null) {
            // the account chooser: the started activities are the app's, not one activity's
        }
        return next;
    }

    /** Logs in and opens Main. Never destroy it: Main.onDestroy ends the process. */
    public static Main main() {
        throughOpen();
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /** The row view the list's adapter makes for a position, its listeners bound as on screen. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
