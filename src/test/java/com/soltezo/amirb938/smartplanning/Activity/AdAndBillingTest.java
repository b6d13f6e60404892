/*
 * Robolectric tests of the free account's limits. DefineLessonsActivity accepts five lessons and
 * then offers an upgrade or a rewarded video, SmartPlanningActivity stops at its allowed week
 * until an ad completes, and MainActivity starts while the store is installed. addLesson writes
 * lessons straight to MyDataBase, openBuyDialog reaches the buy dialog, and installStore makes
 * store-dependent paths run. Toasts are compared by exact text, and the main looper is idled so
 * posted work finishes before each assertion.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import static com.soltezo.amirb938.smartplanning.BackendProxy.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.BackendProxy;
import com.soltezo.amirb938.smartplanning.Data.DataGenerator;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The buy-or-watch flows behind the free account's limits, with the ad and billing stand-ins (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class AdAndBillingTest {

    /**
     * Exact toast text shown when an action needs the store app and its package is missing.
     */
    private static final String INSTALL_STORE = "لطفا ابتدا کافه بازار را نصب کنید";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sixthLessonNeedsAdAndStandInHasNone() {
        // Four lessons are written directly, so the one added through the dialog is the fifth.
        addLesson("lesson 1", 30);
        addLesson("lesson 2", 30);
        addLesson("lesson 3", 30);
        addLesson("lesson 4", 30);
        DefineLessonsActivity activity = Robolectric.buildActivity(DefineLessonsActivity.class).setup().get();

        // the fifth lesson is still free to add
        activity.findViewById(R.id.fab_add_lesson).performClick();
        Dialog lessonDialog = ShadowDialog.getLatestDialog();
        ((EditText) lessonDialog.findViewById(R.id.etxt_lesson_name)).setText("lesson 5");
        ((EditText) lessonDialog.findViewById(R.id.etxt_page_count)).setText("30");
        ((EditText) lessonDialog.findViewById(R.id.etxt_page_count_per_meet)).setText("10");
        lessonDialog.findViewById(R.id.btn_submit_lesson).performClick();
        assertEquals(5, new MyDataBase(app).getAllLessons().size());

        // With five lessons the add button opens the buy dialog instead of the lesson dialog.
        Dialog buyDialog = openBuyDialog(activity);
        buyDialog.findViewById(R.id.btn_dialog_show_add_video).performClick();
        assertFalse(buyDialog.isShowing());
        // Idling the main looper runs the posted ad result, after which the no-ad toast shows and
        // the progress bar is hidden again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("در حال حاضر تبلیغی برای نمایش وجود ندارد", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_add_video).getVisibility());

        // without a network the ad request ends too
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openBuyDialog(activity).findViewById(R.id.btn_dialog_show_add_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("لطفا از اتصال خود به اینترنت مطمپن شوید", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_add_video).getVisibility());
    }

    @Test
    public void upgradeNeedsStoreAndFailedPurchaseStaysFree() {
        // Five lessons fill the free allowance, so the first add click already opens the buy
        // dialog.
        for (int i = 1; i <= 5; i++) {
            addLesson("lesson " + i, 30);
        }
        DefineLessonsActivity activity = Robolectric.buildActivity(DefineLessonsActivity.class).setup().get();

        // Before the store is installed, upgrading only shows the install-store toast.
        openBuyDialog(activity).findViewById(R.id.btn_dialog_upgrade).performClick();
        assertEquals(INSTALL_STORE, ShadowToast.getTextOfLatestToast());

        installStore();
        // The toast count is saved so the check below proves that the purchase attempt adds no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        Dialog buyDialog = openBuyDialog(activity);
        buyDialog.findViewById(R.id.btn_dialog_upgrade).performClick();
        // The click closes the dialog, and because no purchase completes, the premium flag stays
        // false.
        assertFalse(buyDialog.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(new SharedPref(app).isPremiumAccount());
        // still free: the add button still asks to buy or watch
        openBuyDialog(activity);
    }

    @Test
    public void weekPastAllowanceNeedsAdAndFinishedAdMovesOn() {
        // one free row on every weekday and 40 sessions: six weeks of plan, three allowed
        DMFreeTime freeRow = new DMFreeTime();
        freeRow.setStartTime("8:00");
        freeRow.setEndTime("10:00");
        freeRow.setSaturday(true);
        freeRow.setSunday(true);
        freeRow.setMonday(true);
        freeRow.setTuesday(true);
        freeRow.setWednesday(true);
        freeRow.setThursday(true);
        freeRow.setFriday(true);
        new MyDataBase(app).setFreeTimeToWeekTable(Collections.singletonList(freeRow));
        // With one page per meeting, 40 pages give 40 sessions.
        addLesson("lesson", 40);
        SmartPlanningActivity activity = Robolectric.buildActivity(SmartPlanningActivity.class).setup().get();
        SharedPref pref = new SharedPref(app);
        View next = activity.findViewById(R.id.imgbtn_next);

        // Three clicks reach week 3, the last allowed week; a fourth click leaves it at 3 and
        // opens the buy dialog.
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals(3f, pref.getCurrentWeekShowSmartProgram(), 0f);
        next.performClick();
        assertEquals(3f, pref.getCurrentWeekShowSmartProgram(), 0f);
        Dialog buyDialog = ShadowDialog.getLatestDialog();
        buyDialog.findViewById(R.id.btn_dialog_show_add_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the ad SDK reports a finished rewarded video, then its closing
        activity.onProcessFinished(true);
        activity.onAdClosed();
        // The finished video followed by the close raises both the shown week and the allowed week
        // to 4, while the account stays free.
        assertEquals(4f, pref.getCurrentWeekShowSmartProgram(), 0f);
        assertEquals(4, pref.getAllowShowProgramWeek());
        // The title list is indexed by week number, so week 4 reads entry 4 of getWeekTitles.
        assertEquals("هفته " + DataGenerator.getWeekTitles(app).get(4),
                ((TextView) activity.findViewById(R.id.txt_what_week_number)).getText().toString());
        assertFalse(pref.isPremiumAccount());
    }

    @Test
    public void mainScreenWithStoreQueriesInventoryAndStaysFree() throws Exception {
        // The proxy is up before the activity starts so that its start-up requests reach it, and
        // stop in finally runs even when an assertion fails.
        BackendProxy backend = BackendProxy.up();
        try {
            installStore();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            assertFalse(new SharedPref(app).isPremiumAccount());
            assertEquals("ارتقا به نسخه طلایی",
                    ((TextView) activity.findViewById(R.id.txt_main_upgrade)).getText().toString());
            // the start's key requests go to the stand-in; let them finish before the proxy is cleared
            SharedPreferences prefs = app.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
            // Both keys being present in MAIN_PREF is taken as the sign that the start-up requests
            // have finished.
            await(() -> prefs.contains("_.tapsell_key") && prefs.contains("_.cafe_bazar_key"));
        } finally {
            backend.stop();
        }
    }

    /**
     * Stores a lesson directly in MyDataBase with one page per meeting, without going through the
     * lesson dialog.
     */
    private void addLesson(String name, int pages) {
        DMLesson lesson = new DMLesson();
        lesson.setName(name);
        lesson.setPageCount(pages);
        lesson.setPagesPerMeet(1);
        new MyDataBase(app).addLesson(lesson);
    }

    /**
     * Clicks the add button and returns the latest dialog, failing the test unless that dialog has
     * the upgrade button.
     */
    private static Dialog openBuyDialog(DefineLessonsActivity activity) {
        activity.findViewById(R.id.fab_add_lesson).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btn_dialog_upgrade));
        return dialog;
    }

    /**
     * Adds the store package to the shadow PackageManager, which is how these tests make the store
     * count as installed.
     */
    private void installStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.farsitel.bazaar";
        shadowOf(app.getPackageManager()).installPackage(store);
    }
}
