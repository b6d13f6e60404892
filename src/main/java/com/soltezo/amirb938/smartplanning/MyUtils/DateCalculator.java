/*
 * Counts calendar days between two Calendar dates by turning each date into a day number at UTC
 * midnight and subtracting the two.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Day differences between calendar dates.
 */
public class DateCalculator {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole days from the date of the first calendar to the date of the second, positive when the
     * second is later. Only year, month and day are used, so the time of day and DST do not count.
     */
    public static long daysBetween(Calendar from, Calendar to) {
        return dayNumber(to) - dayNumber(from);
    }

    private static long dayNumber(Calendar calendar) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // At UTC midnight the millisecond value is an exact multiple of a day, so the division
        // loses nothing; 28 February 2019 to 2 March 2019 gives 2.
        return utc.getTimeInMillis() / DAY_MILLIS;
    }
}
