/*
 * Robolectric tests of two shared rules: turning pressures between mmHg and kPa and formatting
 * them to one decimal, and how SingleActivity keeps its fragment back stack when screens are
 * started with or without keeping the current one.
 */
package com.ixnofen.bpbuddy.ui;

import android.content.Context;

import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.service.BleService;
import com.prilavo.kiwi_common.common.WorkUtil;
import com.prilavo.kiwi_core.ui.main.MessageFragment;
import com.prilavo.kiwi_core.ui.main.ReportListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KiwiRulesTest {

    /** Pressures go between mmHg and kPa (7.5 mmHg a kPa) and are shown with at most one decimal. */
    @Test
    public void unitTransform() {
        Context context = RuntimeEnvironment.getApplication();
        // The target unit comes first and the source unit last: 120 mmHg divided by 7.5 gives 16
        // kPa, and the 0.001 tolerance absorbs float rounding.
        assertEquals(16.0f, WorkUtil.unitValueTransform(context, "kPa", 120f, "mmHg"), 0.001f);
        assertEquals(120f, WorkUtil.unitValueTransform(context, "mmHg", 16f, "kPa"), 0.001f);
        // When source and target units are equal, the value comes back unchanged, so a zero
        // tolerance is used.
        assertEquals(95f, WorkUtil.unitValueTransform(context, "mmHg", 95f, "mmHg"), 0f);
        // 95 / 7.5 is 12.666…, which formatDecimal rounds to "12.7".
        assertEquals("12.7", WorkUtil.formatDecimal(String.valueOf(WorkUtil.unitValueTransform(context, "kPa", 95f, "mmHg"))));
        // A whole value drops its ".0" instead of keeping a decimal.
        assertEquals("120", WorkUtil.formatDecimal("120.0"));
    }

    /**
     * The fragment stack: a screen started without keeping the current one replaces it, back goes
     * to the screen below and, from a main (tab) screen or the last one, leaves.
     */
    @Test
    public void fragmentStack() {
        // Both are prepared before setup(), which takes the activity through create, start and
        // resume at once.
        ServerStandIn.start();
        TestSupport.bindable(BleService.class);
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).setup().get();
        HomeFragment home = (HomeFragment) top(activity);
        // true keeps home under the messages screen, so back can return to it.
        activity.startFragment(new MessageFragment(), true);
        TestSupport.waitUntil("messages", () -> top(activity) instanceof MessageFragment);
        // With false, the messages screen is replaced. Back from the reports screen therefore
        // skips it and lands on home.
        activity.startFragment(new ReportListFragment(), false);
        TestSupport.waitUntil("reports", () -> top(activity) instanceof ReportListFragment);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        TestSupport.waitUntil("home", () -> top(activity) instanceof HomeFragment);
        // assertSame shows that back returns the very HomeFragment instance built at setup, not a
        // new one.
        assertSame(home, top(activity));
        // Returning to home also re-selects its tab.
        assertTrue(activity.singleHome.isSelected());

        activity.startFragment(new AddDataFragment(), true);
        TestSupport.waitUntil("the new reading", () -> top(activity) instanceof AddDataFragment);
        // popBackStack only leaves the new-reading screen, so the activity keeps running.
        activity.popBackStack();
        assertFalse(activity.isFinishing());
        // Back on home, a main tab screen, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Gives the fragment in the activity's content container, or null when the container is empty.
     */
    private static Object top(SingleActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.containerViewId());
    }
}
