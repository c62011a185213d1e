/*
 * Builds the sign-in screen the way the app launches it, with the server started, checks that the
 * Google sign-in, policy and two help controls are visible, and prints the screen's view tree.
 */
package com.quanotia.spinluckyspingame;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher screen, built as the app starts, with its server running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSignInScreen() throws Exception {
        TestSupport.startServer();
        SpinLuckyWheelLoginActivity activity = Robolectric.buildActivity(SpinLuckyWheelLoginActivity.class).setup().get();

        for (int id : new int[]{R.id.iv_gplus, R.id.policy, R.id.tv_problem_help, R.id.tv_more_help}) {
            assertTrue(activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
        // Prints each view's type, id name and text, indented by depth, as TestSupport.screen
        // builds them.
        System.out.println("Sign-in screen:\n" + TestSupport.screen(activity));
    }
}
