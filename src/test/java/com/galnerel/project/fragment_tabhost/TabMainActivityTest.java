/*
 * Checks the tabs of TabMainActivity other than the charge tab. openTab starts the activity with a
 * "tab" extra, checks that the current tab's tag equals the expected title, and uses that same
 * title to find the tab's fragment. pageOf reads the URL that a tab's WebView last loaded. The
 * tests cover the layout of the tab bar and clicks on each tab, the default tab when no extra is
 * given, the pages of the service and terms tabs, and the tutorial gallery dialog on the custom
 * ringtone tab, paged to its end and then skipped.
 */
package com.galnerel.project.fragment_tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.galnerel.project.hqringtone_cut.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The tabs of TabMainActivity besides the charge tab, opened by the "tab" extra InfoBuyPack sends. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    /** The fragment of the tab the extra opens, after checking that tab's title is the one named. */
    private static Fragment openTab(String extra, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class).putExtra("tab", extra);
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        // Each tab's tag is its title, so the same string both checks the tab and finds its
        // fragment.
        assertEquals(title, ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        return tabs.getSupportFragmentManager().findFragmentByTag(title);
    }

    private static String pageOf(Fragment tab, int webViewId) {
        // Robolectric's WebView shadow records the URL it was given instead of loading it.
        return shadowOf((WebView) tab.requireView().findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void theBarShowsTheFourTabsSideBySideAndATapOpensEachTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class).putExtra("tab", "service");
        // visible() attaches the window, so layout runs and the tabs get real widths and
        // positions.
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, intent).setup().visible().get();
        FragmentTabHost host = tabs.findViewById(android.R.id.tabhost);
        TabWidget bar = host.getTabWidget();
        String[] titles = TabDb.getTabsTxt();
        assertEquals(titles.length, bar.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            View tab = bar.getChildTabViewAt(i);
            // A positive width and a left edge at or past the previous tab's right edge mean the
            // tabs lie in one row without overlap.
            assertTrue(tab.getWidth() > 0 && (i == 0 || tab.getLeft() >= bar.getChildTabViewAt(i - 1).getRight()));
            tab.performClick();
            // Idling runs the main-looper work the tab change posts, so the new fragment is in
            // place before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], host.getCurrentTabTag());
            // The tab's fragment view must hang directly under contentLayout.
            assertSame(tabs.findViewById(R.id.contentLayout), tabs.getSupportFragmentManager().findFragmentByTag(titles[i]).requireView().getParent());
        }
    }

    @Test
    public void withoutATabExtraTheChargeTabOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class);
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        // With no extra, the activity falls back to the charge tab's title.
        assertEquals("資費說明", ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void serviceAndTermsTabsLoadTheirPages() {
        assertEquals("https://sell.vendor.example/mp3cut/operation.jsp", pageOf(openTab("service", "服務說明"), R.id.service_webView));
        assertEquals("https://sell.vendor.example/mp3cut/expenses.jsp", pageOf(openTab("provision", "使用條款"), R.id.webView));
    }

    @Test
    public void customRingtoneTabPagesTheLineTutorialUntilSkip() {
        Fragment teaching = openTab("moreapp", "自訂鈴聲");
        teaching.requireView().findViewById(R.id.layout_line).performClick();
        // Showing the gallery is a fragment transaction; idling commits it so it appears among the
        // child fragments.
        shadowOf(Looper.getMainLooper()).idle();

        // The gallery is the only child fragment once shown, hence index 0.
        TutorialGalleryDialog gallery = (TutorialGalleryDialog) teaching.getChildFragmentManager().getFragments().get(0);
        ViewPager pager = gallery.requireView().findViewById(R.id.view_pager);
        String dir = "file:///android_asset/settingringtonetutorial/line/";
        // The adapter's image list for this tutorial: three asset pages, numbered 1 to 3, in
        // order.
        assertEquals(List.of(dir + "1.png", dir + "2.png", dir + "3.png"), ReflectionHelpers.getField(pager.getAdapter(), "images"));
        // false skips the scroll animation, so the page changes at once.
        pager.setCurrentItem(2, false);
        CirclePageIndicator indicator = gallery.requireView().findViewById(R.id.indicator);
        // The indicator follows the pager to index 2, the last of the three pages.
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));

        gallery.requireView().findViewById(R.id.btn_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Skip dismisses the gallery, leaving the tab with no child fragments.
        assertTrue(teaching.getChildFragmentManager().getFragments().isEmpty());
    }
}
