/*
 * Both directions turn a date into a day count, find the year whose start is the latest one not
 * after that count, and split the remainder into month and day. gregorianToDays and
 * jalaliYearStart are the shared counters. Each call overwrites the three fields, so the getters
 * must be read right after the conversion wanted.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

/**
 * Converts dates between the Gregorian and the Jalali calendar through a day count; months are
 * counted from 1 on both sides (21 March 2019 is 1/1/1398). The result of the last conversion is
 * read through getYear, getMonth and getDay. Jalali leap years follow the 33-year rule (years whose
 * remainder by 33 is 1, 5, 9, 13, 17, 22, 26 or 30), which matches the official calendar for the
 * years the app handles.
 */
public class Roozh {

    private static final int[] GREGORIAN_MONTH_DAYS = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    private static final int[] JALALI_LEAP_REMAINDERS = { 1, 5, 9, 13, 17, 22, 26, 30 };
    /**
     * Moves the Jalali day count onto the Gregorian one, so that 1/1/1398 falls on 21 March 2019.
     */
    private static final long JALALI_SHIFT = gregorianToDays(2019, 3, 21) - jalaliYearStart(1398);

    private int year;
    private int month;
    private int day;

    /**
     * Sets this date to the Jalali date of the given Gregorian date.
     */
    public void gregorianToPersian(int year, int month, int day) {
        long days = gregorianToDays(year, month, day) - JALALI_SHIFT;
        // The estimate can be off by a year either way; the two loops correct it so that y ends as
        // the year that contains the day.
        int y = (int) (days / 365.2424) + 1;
        while (jalaliYearStart(y + 1) <= days)
            y++;
        while (jalaliYearStart(y) > days)
            y--;
        int dayOfYear = (int) (days - jalaliYearStart(y));
        this.year = y;
        // Months 1 to 6 have 31 days (186 in all) and months 7 to 12 have 30; day of year 200
        // gives month 14/30+7 = 7 and day 15.
        if (dayOfYear < 186) {
            this.month = dayOfYear / 31 + 1;
            this.day = dayOfYear % 31 + 1;
        } else {
            this.month = (dayOfYear - 186) / 30 + 7;
            this.day = (dayOfYear - 186) % 30 + 1;
        }
    }

    /**
     * Sets this date to the Gregorian date of the given Jalali date.
     */
    public void setFromPersian(int year, int month, int day) {
        // Inverse of the split above: day 15 of month 7 gives 186 + 0 + 14 = 200.
        int dayOfYear = (month <= 6 ? (month - 1) * 31 : 186 + (month - 7) * 30) + day - 1;
        long days = JALALI_SHIFT + jalaliYearStart(year) + dayOfYear;
        int y = (int) (days / 365.2425) + 1;
        while (gregorianToDays(y + 1, 1, 1) <= days)
            y++;
        while (gregorianToDays(y, 1, 1) > days)
            y--;
        int rest = (int) (days - gregorianToDays(y, 1, 1));
        int m = 1;
        // Subtracts whole months of year y, with February's leap length from gregorianMonthLength,
        // until the remainder fits inside one month.
        while (rest >= gregorianMonthLength(y, m)) {
            rest -= gregorianMonthLength(y, m);
            m++;
        }
        this.year = y;
        this.month = m;
        this.day = rest + 1;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }

    /**
     * Days from 1 January of year 1 (proleptic Gregorian calendar) to the given date.
     */
    private static long gregorianToDays(int year, int month, int day) {
        long y = year - 1;
        // Every earlier year adds 365 days, plus one for each leap year under the 4, 100 and 400
        // rule; for year 2001, y is 2000 and the count is 730000+500-20+5 = 730485.
        long days = 365 * y + y / 4 - y / 100 + y / 400;
        for (int m = 1; m < month; m++)
            days += gregorianMonthLength(year, m);
        return days + day - 1;
    }

    private static int gregorianMonthLength(int year, int month) {
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        return month == 2 && leap ? 29 : GREGORIAN_MONTH_DAYS[month - 1];
    }

    /**
     * Days from 1 Farvardin of year 1 to 1 Farvardin of the given Jalali year.
     */
    private static long jalaliYearStart(int year) {
        long y = year - 1;
        // Each full 33-year cycle holds eight leap years, and the loop adds those in the partial
        // cycle up to y mod 33; for year 35, y is 34, so one cycle gives 8 and remainder 1 adds
        // one more, making 9.
        long leapYears = (y / 33) * JALALI_LEAP_REMAINDERS.length;
        for (int remainder : JALALI_LEAP_REMAINDERS) {
            if (remainder <= y % 33)
                leapYears++;
        }
        return 365 * y + leapYears;
    }
}
