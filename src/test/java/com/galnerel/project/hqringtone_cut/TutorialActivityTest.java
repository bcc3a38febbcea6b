/*
 * Starts TutorialActivity with the first-use type and checks that its pager has eight pages. It
 * checks that moving the bound indicator to the last page, index 7, moves the pager with it. It
 * also checks that the close button starts Main and finishes the tutorial.
 */
package com.galnerel.project.hqringtone_cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void firstUseTutorialPagesUnderItsIndicatorAndItsCloseOpensMain() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                new Intent().putExtra("type", TutorialActivity.FIRST_USE_TUTORIAL)).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        assertEquals(8, pager.getAdapter().getCount());
        ((CirclePageIndicator) tutorial.findViewById(R.id.indicator)).setCurrentItem(7);
        // The indicator was set, not the pager, so this shows the indicator drives the pager it is
        // bound to.
        assertEquals(7, pager.getCurrentItem());

        tutorial.findViewById(R.id.tutorial_close_btn).performClick();
        assertEquals(Main.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }
}
