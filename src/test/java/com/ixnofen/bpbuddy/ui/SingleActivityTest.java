package com.ixnofen.bpbuddy.ui;

import android.view.View;

import com.ixnofen.bpbuddy.TestSupport;
import com.prilavo.kiwi_core.ui.account.AccountFragment;
import com.prilavo.kiwi_core.ui.knowledge.KnowledgeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

    /** The hub: the tabs and the add button switch the screen, and the login is reported to the server. */
    @Test
    public void tabsSwitchScreensAndLoginIsLogged() throws Exception {
        String userId = TestSupport.signIn("13900000001");
        SingleActivity activity = LaterHome.open();
        assertTrue(ServerStandIn.loginLog().contains(userId + " bp 1.0"));
        assertTrue(activity.singleHome.isSelected());

        activity.singleAnalysis.performClick();
        TestSupport.waitUntil("the analysis tab", () -> top(activity) instanceof AnalysisFragment);
        // Selecting a tab also clears the selection of the previous one.
        assertTrue(activity.singleAnalysis.isSelected() && !activity.singleHome.isSelected());
        activity.singleKnowledge.performClick();
        TestSupport.waitUntil("the knowledge tab", () -> top(activity) instanceof KnowledgeFragment);
        activity.singleAccount.performClick();
        TestSupport.waitUntil("the account tab", () -> top(activity) instanceof AccountFragment);
        assertEquals(View.VISIBLE, activity.singleBottomTab.getVisibility());

        activity.singleAddData.performClick();
        TestSupport.waitUntil("the new reading", () -> top(activity) instanceof AddDataFragment);
        // The new-reading screen hides the bottom tab bar.
        assertEquals(View.GONE, activity.singleBottomTab.getVisibility());
        activity.onBackPressed();
        TestSupport.waitUntil("the account tab again", () -> top(activity) instanceof AccountFragment);
        // Back from it restores both the tab bar and the Account tab's selection.
        assertEquals(View.VISIBLE, activity.singleBottomTab.getVisibility());
        assertTrue(activity.singleAccount.isSelected());

        activity.singleHome.performClick();
        TestSupport.waitUntil("home", () -> top(activity) instanceof HomeFragment);
    }

    /**
     * Gives the fragment in the activity's content container, or null when the container is empty.
     */
    private static Object top(SingleActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.containerViewId());
    }
}
