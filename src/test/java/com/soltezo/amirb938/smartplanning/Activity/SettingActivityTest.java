/*
 * Drives SettingActivity through three cases: dragging the two text-size seek bars, ticking the
 * start and end reminders with their vibrate and sound switches, and reopening with stored values.
 * Taps are sent as raw touch events, so the seek bars go through their own touch handling. Alarms
 * are read from Robolectric's AlarmManager shadow, which records each schedule and can fire one.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.MyUtils.MyTimeConverter;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void draggedSeekBarsSaveBothTextSizes() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SharedPref pref = new SharedPref(activity);
        SeekBar big = activity.findViewById(R.id.seekbar_size1);
        SeekBar small = activity.findViewById(R.id.seekbar_size2);
        // The big bar opens at 15, and the small one at 12 as the check below implies.
        assertEquals(15, big.getProgress());

        // Taps at 90% and 25% of the track must move both bars off their defaults.
        tap(big, 0.9f);
        tap(small, 0.25f);
        assertNotEquals(15, big.getProgress());
        assertNotEquals(12, small.getProgress());
        // The sizes are saved as floats and compared with zero tolerance against the bars' integer
        // progress.
        assertEquals(big.getProgress(), pref.getBigFontSize(), 0f);
        assertEquals(small.getProgress(), pref.getSmallFontSize(), 0f);
        // The sample text ends with ": " and the big size, so it follows the bar.
        assertTrue(((TextView) activity.findViewById(R.id.txt_test1)).getText().toString()
                .endsWith(": " + big.getProgress()));
    }

    @Test
    public void tickedRemindersScheduleTheWeekTableTimesAndTheAlarmShowsTheStudyToast() {
        // a row of the week table that started a minute ago: today's time has passed, so its
        // first alarm is tomorrow's
        Calendar at = Calendar.getInstance();
        // A start time one minute in the past has already gone by today.
        at.add(Calendar.MINUTE, -1);
        DMFreeTime row = new DMFreeTime();
        // written as the free-times screen writes them
        MyTimeConverter time = new MyTimeConverter();
        // Hours as a fraction, as the free-times screen writes them: 14:37 becomes 14 + 37/60 ≈
        // 14.617.
        float hours = at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) / 60f;
        row.setStartTime(time.formatTime(hours));
        // The remainder by 24 wraps a late start, so 23.5 gives an end of 0.5.
        row.setEndTime(time.formatTime((hours + 1) % 24));
        new MyDataBase(RuntimeEnvironment.getApplication()).setFreeTimeToWeekTable(Collections.singletonList(row));
        // Taken before the activity is built, so the trigger must come after it.
        long now = System.currentTimeMillis();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SharedPref pref = new SharedPref(activity);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Opening the screen with no reminder ticked schedules nothing.
        assertEquals(0, alarms.getScheduledAlarms().size());

        activity.findViewById(R.id.ch_alarm_start_time).performClick();
        assertTrue(pref.isAlarmStartTime());
        // Ticking the start reminder saves the flag and schedules one alarm for the single row.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm is a wake-up alarm on the wall clock that repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        // It fires at the row's start hour and minute. That moment has passed today, so the
        // trigger falls after now and within 25 hours: a day ahead plus an hour of slack.
        assertEquals(at.get(Calendar.HOUR_OF_DAY), trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(at.get(Calendar.MINUTE), trigger.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 25 * 60 * 60 * 1000L);
        // No toast exists until the alarm fires.
        assertNull(ShadowToast.getTextOfLatestToast());
        alarms.fireAlarm(alarm);
        // Runs the work the fired alarm posted, so its toast is in place when read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("زمان شروع مطالعه فرا رسیده است", ShadowToast.getTextOfLatestToast());

        // Ticking the end reminder adds a second alarm. The vibrate and sound switches start on,
        // and these clicks turn both off.
        activity.findViewById(R.id.ch_alarm_end_time).performClick();
        activity.findViewById(R.id.sw_alarm_vibrate).performClick();
        activity.findViewById(R.id.sw_alarm_sound).performClick();
        assertTrue(pref.isAlarmEndTime());
        assertFalse(pref.isAlarmVibrate());
        assertFalse(pref.isAlarmSound());
        // Two alarms: the start reminder and the end reminder for the one row.
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void storedSettingsAreShownOnOpen() {
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        pref.setBigFontSize(22);
        pref.setSmallFontSize(9);
        // Font type 4 is the one the nazanin radio shows as checked.
        pref.setFontType(4);
        pref.setAlarmEndTime(true);
        pref.setAlarmSound(false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(22, ((SeekBar) activity.findViewById(R.id.seekbar_size1)).getProgress());
        assertEquals(9, ((SeekBar) activity.findViewById(R.id.seekbar_size2)).getProgress());
        assertTrue(checked(activity, R.id.rb_font_nazanin));
        // The start reminder was never stored, so it opens unchecked, and vibrate keeps its
        // default of on.
        assertFalse(checked(activity, R.id.ch_alarm_start_time));
        assertTrue(checked(activity, R.id.ch_alarm_end_time));
        assertTrue(checked(activity, R.id.sw_alarm_vibrate));
        assertFalse(checked(activity, R.id.sw_alarm_sound));
    }

    /** A tap on the bar at the given fraction of its width, as the touch screen sends it. */
    private static void tap(View bar, float fraction) {
        // Runs pending work first, so the bar's size and padding are in place before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The x position is inside the padded track. For a width of 200 with padding 10 on each
        // side, 0.9 gives 10 + 0.9 × 180 = 172.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, as a finger tap sends them, so the bar moves its
        // thumb and reports the change.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean checked(SettingActivity activity, int id) {
        // Serves both the radio buttons and the check boxes and switches, since all of them are
        // CompoundButtons.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }
}
