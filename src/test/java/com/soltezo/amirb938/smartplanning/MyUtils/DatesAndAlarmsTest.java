/*
 * Checks Roozh's Gregorian-to-Jalali conversion and its inverse, and DateCalculator.daysBetween.
 * Fixed dates pin year starts, month ends and the 30-day Esfand of leap years. A day-by-day walk
 * from 2010 through 2035 checks that every Jalali date follows the one before and converts back.
 * daysBetween is checked with Asia/Tehran Calendars built by at, across that zone's
 * daylight-saving changes.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Jalali and day-gap rules the counter days rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DatesAndAlarmsTest {

    @Test
    public void roozhConvertsAcrossYearAndMonthEndsAndLeapEsfand() {
        assertPersian("1398/1/1", 2019, 3, 21);
        assertPersian("1397/12/29", 2019, 3, 20);
        assertPersian("1398/6/31", 2019, 9, 22);
        assertPersian("1398/7/1", 2019, 9, 23);
        assertPersian("1398/12/10", 2020, 2, 29);
        assertPersian("1399/1/1", 2020, 3, 20);
        // 1399 and 1403 end on Esfand 30, the leap case, while 1397 ends on Esfand 29, and the
        // next day is Farvardin 1 each time.
        assertPersian("1399/12/30", 2021, 3, 20);
        assertPersian("1400/1/1", 2021, 3, 21);
        assertPersian("1403/12/30", 2025, 3, 20);
        assertPersian("1404/1/1", 2025, 3, 21);

        // Every day of 2010-2035: the Jalali date steps by one day, month lengths 31 x 6, 30 x 5,
        // then 29 or 30, and converts back to the same Gregorian date.
        Calendar day = new GregorianCalendar(2010, Calendar.JANUARY, 1);
        Roozh roozh = new Roozh();
        int[] previous = null;
        while (day.get(Calendar.YEAR) < 2036) {
            int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
            roozh.gregorianToPersian(y, m, d);
            int[] jalali = {roozh.getYear(), roozh.getMonth(), roozh.getDay()};
            if (previous != null) {
                boolean nextDay = jalali[0] == previous[0] && jalali[1] == previous[1] && jalali[2] == previous[2] + 1;
                // This is the previous Jalali month's length: 31 for months 1-6 and 30 for 7-11,
                // while month 12 takes the previous day itself, so Esfand may end on 29 or 30. For
                // example, 1398/6/31 to 1398/7/1 passes as nextMonth because 31 equals month 6's
                // length.
                int length = previous[1] <= 6 ? 31 : previous[1] <= 11 ? 30 : previous[2];
                boolean nextMonth = jalali[2] == 1 && previous[2] == length && (previous[1] < 12
                        ? jalali[0] == previous[0] && jalali[1] == previous[1] + 1
                        : jalali[0] == previous[0] + 1 && jalali[1] == 1 && (length == 29 || length == 30));
                assertTrue(y + "/" + m + "/" + d + " -> " + roozh, nextDay || nextMonth);
            }
            // The same instance is reset from the Jalali triple, overwriting what
            // gregorianToPersian left, and toString then gives the Gregorian y/m/d without zero
            // padding.
            roozh.setFromPersian(jalali[0], jalali[1], jalali[2]);
            assertEquals(y + "/" + m + "/" + d, roozh.toString());
            previous = jalali;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Test
    public void daysBetweenCountsCalendarDaysAcrossDstAndMonthEnds() {
        TimeZone tehran = TimeZone.getTimeZone("Asia/Tehran");
        // Tehran skipped 22 March 2019 00:00-01:00 and repeated 21 September 23:00-24:00.
        assertEquals(1, DateCalculator.daysBetween(at(tehran, 2019, 3, 21, 23, 30), at(tehran, 2019, 3, 22, 1, 10)));
        assertEquals(1, DateCalculator.daysBetween(at(tehran, 2019, 3, 21, 12, 0), at(tehran, 2019, 3, 22, 11, 0)));
        assertEquals(2, DateCalculator.daysBetween(at(tehran, 2019, 9, 20, 23, 50), at(tehran, 2019, 9, 22, 0, 5)));
        // 31 January to 1 March 2019 spans February's 28 days plus one, giving 29, and swapped
        // arguments give -29.
        assertEquals(29, DateCalculator.daysBetween(at(tehran, 2019, 1, 31, 23, 59), at(tehran, 2019, 3, 1, 0, 0)));
        assertEquals(-29, DateCalculator.daysBetween(at(tehran, 2019, 3, 1, 0, 0), at(tehran, 2019, 1, 31, 23, 59)));
        assertEquals(2, DateCalculator.daysBetween(at(tehran, 2020, 2, 28, 8, 0), at(tehran, 2020, 3, 1, 7, 0)));
        assertEquals(1, DateCalculator.daysBetween(at(tehran, 2019, 12, 31, 22, 0), at(tehran, 2020, 1, 1, 1, 0)));
    }

    private static void assertPersian(String expected, int year, int month, int day) {
        Roozh roozh = new Roozh();
        roozh.gregorianToPersian(year, month, day);
        assertEquals(expected, roozh.toString());
        roozh.setFromPersian(roozh.getYear(), roozh.getMonth(), roozh.getDay());
        assertEquals(year + "/" + month + "/" + day, roozh.toString());
    }

    private static Calendar at(TimeZone zone, int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(zone);
        // clear zeroes the seconds and milliseconds taken from now, and month - 1 is needed
        // because Calendar months start at 0.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }
}
