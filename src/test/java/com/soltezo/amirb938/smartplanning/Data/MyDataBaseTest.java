/*
 * Checks, through MyDataBase, what two screens write. These are GetFreeTimePlainActivity's
 * free-time slots with the day flags toggled in its list, and the daily sentences MainActivity
 * seeds. Robolectric gives each test its own application, and the db field opened on it reads back
 * what the activities stored. clickInFirstRow idles before and after the click so the list has
 * rows and the click's effects have run.
 */
package com.soltezo.amirb938.smartplanning.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.soltezo.amirb938.smartplanning.Activity.GetFreeTimePlainActivity;
import com.soltezo.amirb938.smartplanning.Activity.MainActivity;
import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * What the screens store through MyDataBase, read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDataBaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyDataBase db = new MyDataBase(app);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view by id in the first row of the activity's list. */
    private static void clickInFirstRow(Activity activity, int listId, int id) {
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.getChildAt(0).findViewById(id).performClick();
        idle();
    }

    @Test
    public void freeSlotsAreBuiltFromTheSettingsAndTheirDayFlagsStored() {
        GetFreeTimePlainActivity activity = Robolectric.buildActivity(GetFreeTimePlainActivity.class).setup().get();
        // the first open builds the slots from the default settings: 7:00 to 23:00, study 1:45, rest 0:15
        List<DMFreeTime> slots = db.getAllFreeTimes();
        // Each slot takes 1:45 of study plus 0:15 of rest, a two-hour step, so 7:00 to 23:00 holds
        // 16 / 2 = 8 slots, from 07:00-08:45 up to one starting at 21:00.
        assertEquals(8, slots.size());
        assertEquals("07:00", slots.get(0).getStartTime());
        assertEquals("08:45", slots.get(0).getEndTime());
        assertEquals("21:00", slots.get(7).getStartTime());
        // No day flag is set yet, so no slot counts as studyable.
        assertEquals(0, db.countStudyableSlots());

        // btn_day2 in the first row sets Monday, as the next asserts show, and one flagged day
        // makes the count 1.
        clickInFirstRow(activity, R.id.recycler_view_free_plan, R.id.btn_day2);
        DMFreeTime first = db.getAllFreeTimes().get(0);
        assertTrue(first.getMonday());
        assertFalse(first.getSaturday() || first.getSunday() || first.getTuesday() || first.getFriday());
        assertEquals(1, db.countStudyableSlots());
        // opening the screen again keeps the stored slots and flags
        Robolectric.buildActivity(GetFreeTimePlainActivity.class).setup();
        assertEquals(8, db.getAllFreeTimes().size());
        assertTrue(db.getAllFreeTimes().get(0).getMonday());
        // Clicking the same button again on the first activity clears the flag, so the button
        // toggles.
        clickInFirstRow(activity, R.id.recycler_view_free_plan, R.id.btn_day2);
        assertFalse(db.getAllFreeTimes().get(0).getMonday());
    }

    @Test
    public void dailySentencesAreSeededOnFirstStartOnly() {
        // no network, so the start makes no server calls
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two starts; the size equal to the generator's list shows the second start added no
        // duplicate rows.
        Robolectric.buildActivity(MainActivity.class).setup();

        List<DMDailySentence> sentences = db.getAllDailySentences();
        List<DMDailySentence> seed = DataGenerator.generateDailySentences(app);
        assertEquals(seed.size(), sentences.size());
        assertEquals(seed.get(0).getSentence(), sentences.get(0).getSentence());
        assertFalse(sentences.get(0).isFavorite());
    }
}
