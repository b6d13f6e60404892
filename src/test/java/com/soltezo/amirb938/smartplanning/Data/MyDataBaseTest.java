package com.soltezo.amirb938.smartplanning.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.soltezo.amirb938.smartplanning.Activity.GetFreeTimePlainActivity;
import com.soltezo.amirb938.smartplanning.Activity.MainActivity;
import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * What the screens store through MyDataBase and SharedPref, read back from them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDataBaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyDataBase db = new MyDataBase(app);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Dialog dialog, int id, int value) {
        ((NumberPicker) dialog.findViewById(id)).setValue(value);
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
        activity.findViewById(R.id.btn_more_setting_for_free_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.np_start_time_hour, 8);
        pick(dialog, R.id.np_start_time_min, 0);
        pick(dialog, R.id.np_start_time_am_pm, 0);
        pick(dialog, R.id.np_end_time_hour, 0);
        pick(dialog, R.id.np_end_time_min, 0);
        pick(dialog, R.id.np_end_time_am_pm, 1);
        pick(dialog, R.id.np_each_time_study_hour, 1);
        pick(dialog, R.id.np_each_time_study_min, 30);
        pick(dialog, R.id.np_each_time_rest_hour, 0);
        pick(dialog, R.id.np_each_time_rest_min, 30);
        dialog.findViewById(R.id.btn_submit_more_setting_free_time).performClick();

        SharedPref pref = new SharedPref(app);
        assertEquals(8f, pref.getStartTime(), 0f);
        assertEquals(12f, pref.getEndTime(), 0f);
        assertEquals(1.5f, pref.getStudyTime(), 0f);
        assertEquals(0.5f, pref.getRestTime(), 0f);
        List<DMFreeTime> slots = db.getAllFreeTimes();
        assertEquals(2, slots.size());
        assertEquals("08:00", slots.get(0).getStartTime());
        assertEquals("09:30", slots.get(0).getEndTime());
        assertEquals("10:00", slots.get(1).getStartTime());
        assertEquals("11:30", slots.get(1).getEndTime());
        assertEquals(0, db.countStudyableSlots());

        clickInFirstRow(activity, R.id.recycler_view_free_plan, R.id.btn_day2);
        DMFreeTime first = db.getAllFreeTimes().get(0);
        assertTrue(first.getMonday());
        assertFalse(first.getSaturday() || first.getSunday() || first.getTuesday() || first.getFriday());
        assertEquals(1, db.countStudyableSlots());
        // opening the screen again keeps the stored slots and flags
        Robolectric.buildActivity(GetFreeTimePlainActivity.class).setup();
        assertEquals(2, db.getAllFreeTimes().size());
        assertTrue(db.getAllFreeTimes().get(0).getMonday());
        clickInFirstRow(activity, R.id.recycler_view_free_plan, R.id.btn_day2);
        assertFalse(db.getAllFreeTimes().get(0).getMonday());
    }

    @Test
    public void dailySentencesAreSeededOnFirstStartOnly() {
        // no network, so the start makes no server calls
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();

        List<DMDailySentence> sentences = db.getAllDailySentences();
        List<DMDailySentence> seed = DataGenerator.generateDailySentences(app);
        assertEquals(seed.size(), sentences.size());
        assertEquals(seed.get(0).getSentence(), sentences.get(0).getSentence());
        assertFalse(sentences.get(0).getRead());
    }
}
