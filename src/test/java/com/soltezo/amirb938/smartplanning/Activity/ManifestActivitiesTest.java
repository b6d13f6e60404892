/*
 * Builds every activity the app's manifest declares and checks that each reaches a decor view
 * attached to a window after create, start and resume. Server calls made while they start go to
 * BackendProxy, which is brought up before the loop and stopped in the finally block even when an
 * activity fails.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.soltezo.amirb938.smartplanning.BackendProxy;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    /**
     * Issue 3: every activity of the manifest opens with its layout and views (the app's server
     * calls go to the backend stand-in, as in the start command).
     */
    @Test
    public void everyManifestActivityOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // More than one entry is required, so an empty or unread activity list cannot pass without
        // building anything.
        assertTrue(activities.length > 1);
        BackendProxy backend = BackendProxy.up();
        try {
            for (ActivityInfo info : activities) {
                // asSubclass throws ClassCastException at once if a declared name is not an
                // Activity.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class)).setup().get();
                // The activity name is the failure message, so a failing run says which screen did
                // not attach.
                assertTrue(info.name, activity.getWindow().getDecorView().isAttachedToWindow());
            }
        } finally {
            backend.stop();
        }
    }
}
