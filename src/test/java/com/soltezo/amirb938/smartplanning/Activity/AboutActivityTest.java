/*
 * Robolectric tests of AboutActivity. Clicking its rows must start ACTION_VIEW intents for the
 * group link or the store pages, or show a toast when the store app is absent. The version and
 * premium texts must follow the build and the SharedPref premium flag.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void rowsOpenTheGroupAndTheStorePagesOrAskForTheStore() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.ly_go_telegram).performClick();
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertEquals("https://t.me/example_group", group.getDataString());

        activity.findViewById(R.id.ly_go_developer).performClick();
        // Without the store package, no activity starts and the install-store toast is shown
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("لطفا ابتدا کافه بازار را نصب کنید", ShadowToast.getTextOfLatestToast());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.farsitel.bazaar";
        // Registering the package with the shadow PackageManager is enough for the activity to
        // treat the store as installed.
        shadowOf(activity.getPackageManager()).installPackage(store);
        activity.findViewById(R.id.ly_go_developer).performClick();
        Intent developer = shadowOf(activity).getNextStartedActivity();
        // The intent is pinned to the store package so that only the store app handles it; the
        // developer and company rows open the same collection page.
        assertEquals("com.farsitel.bazaar", developer.getPackage());
        assertEquals("bazaar://collection?slug=by_author&aid=example_author", developer.getDataString());
        activity.findViewById(R.id.ly_go_developer_company).performClick();
        assertEquals(developer.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ly_go_my_app).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.farsitel.bazaar", page.getPackage());
        assertEquals("bazaar://details?id=com.soltezo.amirb938.smartplanning", page.getDataString());
    }

    @Test
    public void goldTextShowsOnlyForPremium() {
        AboutActivity free = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("نسخه طلایی = غیرفعال", text(free, R.id.txt_app_premium_account));
        assertEquals("2.8.3", text(free, R.id.txt_app_version_des));

        // The premium flag is set before a second activity is built, and that new activity is what
        // shows the changed text.
        new SharedPref(RuntimeEnvironment.getApplication()).setPremiumAccount(true);
        AboutActivity premium = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("نسخه طلایی = فعال", text(premium, R.id.txt_app_premium_account));
    }

    /**
     * Reads a TextView's current text as a String; an id that belongs to another view type fails
     * with ClassCastException.
     */
    private static String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
