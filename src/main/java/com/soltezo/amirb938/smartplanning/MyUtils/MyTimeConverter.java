/*
 * Turns a fractional count of hours into a zero-padded HH:MM string, rounding to whole minutes
 * before splitting.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import java.util.Locale;

/**
 * Formats a time of day given in hours.
 */
public class MyTimeConverter {

    public MyTimeConverter() {
    }

    /**
     * The time as HH:MM, rounded to the nearest minute: 7.75 gives "07:45" and 8.999 gives "09:00".
     */
    public String formatTime(float hours) {
        int minutes = Math.round(hours * 60);
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
