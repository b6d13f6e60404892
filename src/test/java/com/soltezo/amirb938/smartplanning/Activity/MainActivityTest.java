/*
 * Exercises the home screen under Robolectric with the network reported absent. The tests cover
 * the daily sentence panel and its database, the one-time tutorial, drawer and tile navigation,
 * the double-back exit, the star-rating dialog, and the card of counters marked for the main
 * screen. Most tests first mark the user as returning, so neither the intro stepper nor the
 * tutorial covers the screen, then build the activity through start(), which also idles a second
 * of looper time. Navigation is checked through the next Intent Robolectric recorded. Colours are
 * checked by comparing an ImageView's colour filter with a multiply filter built from the expected
 * colour resource.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMCounterDay;
import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The package name the rating dialog looks for; installStore registers it and the store intent
     * must be addressed to it.
     */
    private static final String STORE = "com.farsitel.bazaar";
    /**
     * The toast text the first back press must show.
     */
    private static final String AGAIN_TO_LEAVE = "برای خروج از برنامه دوباره کلیک کنید";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Flags written through this are read by MainActivity when it is built, so every test sets
     * them before start().
     */
    private final SharedPref pref = new SharedPref(app);

    /** Offline, so the activity asks no server for its keys. */
    @Before
    public void offline() {
        // With no active network, MainActivity makes no request for its keys during setup.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A user who has seen the intro stepper and the tutorial. */
    private void returningUser() {
        // Clearing the stepper flag stops MainActivity from launching the intro stepper, and
        // clearing the help flag stops the tutorial overlay.
        pref.setFristStartForStepper(false);
        pref.setFristOpenHelpMainActivity(false);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles a second of simulated time, so delayed posts such as the tutorial's first step
        // have run before the test looks.
        settle();
        return activity;
    }

    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only what was
        // started since the previous one; it gives null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The tutorial step on screen: the last TapTargetView on the decor view, or null. */
    private static TapTargetView tutorialStep(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The scan runs from the last child, because the view added most recently sits on top.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the middle of the tile a tutorial step points at. */
    private static void tapTarget(TapTargetView step, View tile) {
        int[] at = new int[2];
        tile.getLocationOnScreen(at);
        // The centre of the tile in screen coordinates, which is where the step view expects its
        // target to be touched.
        float x = at[0] + tile.getWidth() / 2f;
        float y = at[1] + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form the tap. The settle() afterwards
        // lets the step close and the next one appear.
        step.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        step.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void installStore() {
        // Registering the package makes the package manager report the store as installed for the
        // rest of the test.
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = STORE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    private PorterDuffColorFilter tint(int color) {
        // PorterDuffColorFilter compares equal when colour and mode match, so this is matched
        // against the filter the activity set on the image.
        return new PorterDuffColorFilter(ContextCompat.getColor(app, color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Builds a counter whose target is day 1, month 1 of year 1400; only the title and the
     * main-screen mark differ between callers.
     */
    private static DMCounterDay counter(String title, int showInDesktop) {
        DMCounterDay counter = new DMCounterDay();
        counter.setTitle(title);
        counter.setDescription("");
        counter.setTargetDay(1);
        counter.setTargetMonth(1);
        counter.setTargetYear(1400);
        counter.setShowInDesktop(showInDesktop);
        return counter;
    }

    @Test
    public void sentenceNextAndPreviousVisitEverySentenceAndComeBackToTheFirst() {
        returningUser();
        MainActivity activity = start();
        TextView text = activity.findViewById(R.id.txt_daily_sentence);
        Set<String> all = new HashSet<>();
        // The set of distinct sentence texts in the database; its size is the number of presses
        // that must cycle once.
        for (DMDailySentence sentence : new MyDataBase(app).getAllDailySentences()) {
            all.add(sentence.getSentence());
        }
        String first = text.getText().toString();

        // In each direction, all.size() presses must show every sentence and land back on the
        // first. With five sentences, five presses show all five and end where they began.
        for (int button : new int[]{R.id.img_next_sentence, R.id.img_previous_sentence}) {
            Set<String> seen = new HashSet<>();
            for (int i = 0; i < all.size(); i++) {
                activity.findViewById(button).performClick();
                seen.add(text.getText().toString());
            }
            assertEquals(all, seen);
            assertEquals(first, text.getText().toString());
        }
    }

    @Test
    public void mainScreenOpensAfterEverySentenceIsDeleted() {
        returningUser();
        // The first start runs before the table is emptied, so the second start and the press
        // below must cope with an empty table and leave the text blank.
        start();
        MyDataBase dataBase = new MyDataBase(app);
        for (DMDailySentence sentence : dataBase.getAllDailySentences()) {
            dataBase.deleteDailySentence(sentence);
        }
        MainActivity activity = start();
        activity.findViewById(R.id.img_previous_sentence).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.txt_daily_sentence)).getText().toString());
    }

    @Test
    public void storedEmailIsWelcomed() {
        returningUser();
        pref.setEmail("sara@mail.ir");
        // The welcome line is the fixed greeting followed by the stored email, and it is made
        // visible because an email is stored.
        TextView welcome = start().findViewById(R.id.txt_welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals("خوش آمدید sara@mail.ir", welcome.getText().toString());
    }

    @Test
    public void favouriteTogglesAndIsKeptInTheDatabase() {
        returningUser();
        MainActivity activity = start();
        String sentence = ((TextView) activity.findViewById(R.id.txt_daily_sentence)).getText().toString();
        ImageView fav = activity.findViewById(R.id.img_fav_sentence);
        fav.performClick();
        // The red tint marks the sentence as a favourite.
        assertEquals(tint(R.color.red_A700), fav.getColorFilter());

        MainActivity again = start();
        TextView text = again.findViewById(R.id.txt_daily_sentence);
        // A new start may open on another sentence, so next is pressed up to eight times until the
        // marked text returns; the bound ends the loop if it never does.
        for (int i = 0; i < 8 && !text.getText().toString().equals(sentence); i++) {
            again.findViewById(R.id.img_next_sentence).performClick();
        }
        fav = again.findViewById(R.id.img_fav_sentence);
        // The favourite mark was kept in the database, because the new activity shows it red.
        assertEquals(tint(R.color.red_A700), fav.getColorFilter());
        fav.performClick();
        assertEquals(tint(R.color.grey_500), fav.getColorFilter());
        // After unmarking, no stored sentence is a favourite, so the one mark was both saved and
        // removed on its row.
        for (DMDailySentence stored : new MyDataBase(app).getAllDailySentences()) {
            assertFalse(stored.isFavorite());
        }
    }

    @Test
    public void sentencePanelCollapsesAndStaysCollapsed() {
        returningUser();
        MainActivity activity = start();
        // The toggle collapses the panel and saves the flag; settle() lets the collapse run before
        // the visibility is read.
        activity.findViewById(R.id.bt_toggle_text).performClick();
        settle();
        assertFalse(pref.isDailySentenceShow());
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_expand_text).getVisibility());

        // A fresh start reads the saved flag and opens collapsed, and toggling again expands the
        // panel and saves true.
        MainActivity again = start();
        assertEquals(View.GONE, again.findViewById(R.id.lyt_expand_text).getVisibility());
        again.findViewById(R.id.bt_toggle_text).performClick();
        settle();
        assertTrue(pref.isDailySentenceShow());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyt_expand_text).getVisibility());
    }

    @Test
    public void tutorialRunsThroughItsThreeTilesOnceOnly() {
        // Only the stepper flag is cleared; the help flag keeps its first-run value, so the
        // tutorial starts.
        pref.setFristStartForStepper(false);
        MainActivity activity = start();
        // The steps point at the three tiles in this order. The flag stays true until the last
        // step has been tapped.
        for (int tile : new int[]{R.id.imgbtn_ac_lesson, R.id.imgbtn_ac_times, R.id.imgbtn_ac_my_plan}) {
            assertTrue(pref.isFristOpenHelpMainActivity());
            tapTarget(tutorialStep(activity), activity.findViewById(tile));
        }
        // After the third tap no step remains, and the flag is now false.
        assertNull(tutorialStep(activity));
        assertFalse(pref.isFristOpenHelpMainActivity());

        // A later start shows no tutorial at all.
        assertNull(tutorialStep(start()));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        returningUser();
        MainActivity activity = start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_my_plan, R.id.nav_daily_sentence, R.id.nav_about, R.id.nav_settings, R.id.nav_add_friends};
        Class<?>[] screens = {SmartPlanningActivity.class, DailySentenceActivity.class, AboutActivity.class,
                SettingActivity.class, IntroduceToFriendsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the drawer's item handler as a tap on that item would.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), started(activity));
        }

        // The help item replays the tutorial even though the first-open flag is already false.
        drawer.getMenu().performIdentifierAction(R.id.nav_help, 0);
        settle();
        assertNotNull(tutorialStep(activity));

        // The contact item opens the rating dialog, recognised by its fifth star.
        drawer.getMenu().performIdentifierAction(R.id.nav_contact_us, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.img_star_5));
    }

    @Test
    public void backTwiceLeaves() {
        returningUser();
        MainActivity activity = start();
        // The first press only shows the toast and keeps the activity open; a second press soon
        // after finishes it.
        activity.onBackPressed();
        assertEquals(AGAIN_TO_LEAVE, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        returningUser();
        MainActivity activity = start();
        // The text buttons and image buttons of the three main tiles open the same screens.
        // Entries of tiles and screens are paired by index.
        int[] tiles = {R.id.btn_ac_lesson, R.id.btn_ac_times, R.id.btn_ac_my_plan,
                R.id.imgbtn_ac_lesson, R.id.imgbtn_ac_times, R.id.imgbtn_ac_my_plan,
                R.id.ly_go_setting, R.id.ly_go_about, R.id.ly_go_counter_day,
                R.id.ly_go_lesson_study_type, R.id.ly_go_introduce_friend, R.id.img_show_all};
        Class<?>[] screens = {DefineLessonsActivity.class, GetFreeTimePlainActivity.class, SmartPlanningActivity.class,
                DefineLessonsActivity.class, GetFreeTimePlainActivity.class, SmartPlanningActivity.class,
                SettingActivity.class, AboutActivity.class, CounterDayActivity.class,
                StudyCoursesTypeActivity.class, IntroduceToFriendsActivity.class, DailySentenceActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started(activity));
        }
    }

    @Test
    public void highRatingOpensTheStorePageWhenInstalled() {
        returningUser();
        // The store must be installed before the activity is built and the rating is given.
        installStore();
        MainActivity activity = start();
        activity.findViewById(R.id.ly_contact_us).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the fourth star rates four.
        dialog.findViewById(R.id.img_star_4).performClick();

        int[] stars = {R.id.img_star_1, R.id.img_star_2, R.id.img_star_3, R.id.img_star_4, R.id.img_star_5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = dialog.findViewById(stars[i]);
            // Stars up to the tapped one get the accent tint and the rest have no filter: indexes
            // 0 to 3 tinted, index 4 null.
            assertEquals(i < 4 ? tint(R.color.colorAccent) : null, star.getColorFilter());
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A rating of four or more opens the store with ACTION_EDIT, addressed to STORE.
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals(STORE, intent.getPackage());
    }

    @Test
    public void highRatingWithoutTheStoreAsksToInstallIt() {
        returningUser();
        // Nothing is installed under STORE in this test, so a high rating cannot open the store.
        MainActivity activity = start();
        activity.findViewById(R.id.ly_contact_us).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_star_5).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Instead of an intent, a toast asks the user to install the store app first.
        assertEquals("لطفا ابتدا کافه بازار را نصب کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void counterCardShowsMarkedCountersAndDeletingOneRemovesIt() {
        returningUser();
        MyDataBase dataBase = new MyDataBase(app);
        // One counter marked for the main screen and one not; the card lists only the marked one.
        dataBase.addCounterDay(counter("exam", 1));
        dataBase.addCounterDay(counter("hidden", 0));
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerview_counter_day_main_menu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_view_counter_day_recycler_view).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());

        // The delete icon opens a confirmation dialog, and its yes button performs the deletion.
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        settle();
        // The emptied card hides itself.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.card_view_counter_day_recycler_view).getVisibility());
        // The unmarked counter stays in the database, so the delete removed that one row and not
        // the whole table.
        assertEquals(1, dataBase.getAllCounterDays().size());
    }

    @Test
    public void backOnceMoreAfterTwoSecondsStillStays() {
        returningUser();
        MainActivity activity = start();
        activity.onBackPressed();
        // Two seconds pass, so the first press no longer counts. ShadowToast.reset clears the old
        // toast, so the assertion below sees a new one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowToast.reset();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(AGAIN_TO_LEAVE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void counterCardFollowsTheMainScreenMark() {
        returningUser();
        MyDataBase dataBase = new MyDataBase(app);
        DMCounterDay counter = counter("exam", 0);
        dataBase.addCounterDay(counter);
        // The controller is kept so the same activity instance can be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        View card = controller.get().findViewById(R.id.card_view_counter_day_recycler_view);
        assertEquals(View.GONE, card.getVisibility());

        counter.setShowInDesktop(1);
        // The counter is marked in the database while the activity is open. The pause and resume
        // below must reload the card and show it.
        dataBase.updateCounterDay(counter, "exam");
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, card.getVisibility());

        RecyclerView list = controller.get().findViewById(R.id.recyclerview_counter_day_main_menu);
        // The edit icon on a card row opens CounterDayActivity.
        list.getChildAt(0).findViewById(R.id.img_edit).performClick();
        assertEquals(CounterDayActivity.class.getName(), started(controller.get()));
    }

    @Test
    public void ratingRecoloursOnChangeOpensNoStoreBelowFourAndClosesTheDialog() {
        returningUser();
        installStore();
        MainActivity activity = start();
        activity.findViewById(R.id.ly_contact_us).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_star_5).performClick();
        // The five-star rating opens the store; this call takes that intent off the queue so the
        // check below sees only what follows.
        shadowOf(activity).getNextStartedActivity();
        // Lowering the rating to three must recolour the stars to match.
        dialog.findViewById(R.id.img_star_3).performClick();

        int[] stars = {R.id.img_star_1, R.id.img_star_2, R.id.img_star_3, R.id.img_star_4, R.id.img_star_5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = dialog.findViewById(stars[i]);
            // Only indexes 0 to 2 keep the accent tint, and the earlier tint on stars four and
            // five is cleared.
            assertEquals(i < 3 ? tint(R.color.colorAccent) : null, star.getColorFilter());
        }
        // A rating below four starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The dialog closes only after posted work runs, so it is checked after settle().
        settle();
        assertFalse(dialog.isShowing());
    }
}
