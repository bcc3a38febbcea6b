/*
 * Opens Search through Main's menu item and follows the intents it starts. The first test seeds
 * the history with one word through SearchRecordDBHelper and submits another from the search box.
 * It checks the history order, the SearchResult intent and the results that screen lists, then
 * that tapping the older history row searches that word again. The second test waits for the
 * recommended list and checks that a row starts SearchResult with that song's name.
 */
package com.galnerel.project.hqringtone_cut;

import static com.galnerel.project.host.AppLogin.row;
import static com.galnerel.project.hqringtone_cut.MainTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.util.SearchRecordDBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search from Main's menu: history, a submitted word, the recommended songs, the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void historyComesNewestFirstAndASubmittedWordListsItsMatches() {
        // Inserted before Search opens, so the history list already contains it.
        new SearchRecordDBHelper(RuntimeEnvironment.getApplication()).insert("晨光");
        Search search = openSearch();
        EditText box = search.findViewById(R.id.search_editText);
        box.setText("陳遠");
        // IME_ACTION_SEARCH submits the box as the keyboard's search key would; the word is
        // expected both in the history and as the searchWord extra.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView history = search.findViewById(R.id.record_listview);
        // Newest first: the word just submitted is row 0, and the seeded word is row 1.
        assertEquals("陳遠", text(row(history, 0), R.id.textViewKeywordOrRecord));
        assertEquals("晨光", text(row(history, 1), R.id.textViewKeywordOrRecord));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("陳遠", next.getStringExtra("searchWord"));

        SearchResult result = Robolectric.buildActivity(SearchResult.class, next).setup().get();
        ListView found = result.findViewById(R.id.search_listview);
        // Results arrive asynchronously; the no-song text must then be INVISIBLE, not GONE.
        AppHost.waitUntil(() -> found.getCount() == 2); // by singer: 1004 and 1005
        assertEquals("風箏", text(row(found, 1), R.id.song_name));
        assertEquals(View.INVISIBLE, result.findViewById(R.id.textView_nosong).getVisibility());

        // The submit's intent was already taken by getNextStartedActivity, so the next intent read
        // comes from this tap.
        history.performItemClick(row(history, 1), 1, 1);
        assertEquals("晨光", shadowOf(search).getNextStartedActivity().getStringExtra("searchWord"));
    }

    @Test
    public void aRecommendedRowSearchesThatSong() {
        Search search = openSearch();
        ListView recommended = search.findViewById(R.id.recommend_listview);
        AppHost.waitUntil(() -> recommended.getCount() == 4);
        // The third of the four recommended rows.
        recommended.performItemClick(row(recommended, 2), 2, 2);

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResult.class.getName(), next.getComponent().getClassName());
        assertEquals("Paper Boats", next.getStringExtra("searchWord"));
    }

    private static Search openSearch() {
        Main main = AppLogin.main();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        // clickMenuItem only records the started intent on the shadow, so the Search activity is
        // built from it by hand.
        return Robolectric.buildActivity(Search.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}
