/*
 * Schedules a repeating daily broadcast to the Tasks receiver at a given hour and minute: the one
 * method builds the first trigger time from the current calendar, wraps an intent in a
 * PendingIntent keyed by minute of day, and hands both to AlarmManager.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Daily alarms delivered to the Tasks receiver.
 */
public class AlarmManagement {

    /**
     * Repeats every day from the next hour:minute. The request code is the minute of the day, so
     * each time has its own alarm and scheduling the same time again replaces it.
     */
    public static void scheduleDailyAlarm(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already past today, or exactly now, moves to tomorrow, so at 14:00 a request for
        // 09:30 first fires at 09:30 the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent intent = new Intent(context, Tasks.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, hour * 60 + minute, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time even while the device sleeps, and INTERVAL_DAY
        // repeats every 24 hours after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
