/*
 * Parses a stored time string once into an integer hour and minute.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * A daily alarm time of day.
 */
public class DMAlarm {
    private int hour;
    private int minute;

    /**
     * time as the week table stores it, "HH:MM".
     */
    public DMAlarm(String time) {
        // Reads only parts 0 and 1, so "07:30" gives 7 and 30; with no colon, parts[1] throws.
        String[] parts = time.split(":");
        hour = Integer.parseInt(parts[0]);
        minute = Integer.parseInt(parts[1]);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
