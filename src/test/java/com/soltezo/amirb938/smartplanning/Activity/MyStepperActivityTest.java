/*
 * Checks the first-run intro stepper. A fresh MainActivity start must launch it, its next button
 * pages through the ViewPager and then finishes it, and its close button finishes it too. Either
 * way the first-start flag is cleared, so a later MainActivity start launches nothing. Each test
 * first reports the network as absent.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyStepperActivityTest {

    /** Offline, so MainActivity asks no server for its keys. */
    @Before
    public void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Starts MainActivity the way the launcher does and returns what it started next. */
    private static Intent startMain() {
        // Robolectric gives each test fresh preferences, so the first call in a test sees a first
        // start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent MainActivity started from its setup, or null if it started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsStepperWhoseNextPagesThroughAndFinishes() {
        Intent stepper = startMain();
        // On a first start MainActivity must hand over to the stepper.
        assertEquals(MyStepperActivity.class.getName(), stepper.getComponent().getClassName());

        // The stepper is built with the very intent MainActivity sent.
        MyStepperActivity activity = Robolectric.buildActivity(MyStepperActivity.class, stepper).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager starts on page 0, and three presses move it to pages 1, 2 and 3 while the
        // stepper stays open.
        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.btn_next).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertFalse(activity.isFinishing());
        }
        Button next = activity.findViewById(R.id.btn_next);
        // On the last page the button reads GOT_IT, and one more press finishes the stepper.
        assertEquals(activity.getString(R.string.GOT_IT), next.getText().toString());
        next.performClick();
        assertTrue(activity.isFinishing());

        // Paging through to the end also cleared the first-start flag.
        assertNull(startMain());
    }

    @Test
    public void closeFinishesAndIsNotShownAgain() {
        MyStepperActivity activity = Robolectric.buildActivity(MyStepperActivity.class, startMain()).setup().get();
        activity.findViewById(R.id.bt_close).performClick();
        assertTrue(activity.isFinishing());
        // Closing early clears the flag just as finishing the pages does.
        assertFalse(new SharedPref(RuntimeEnvironment.getApplication()).isFristStartForStepper());

        assertNull(startMain());
    }
}
