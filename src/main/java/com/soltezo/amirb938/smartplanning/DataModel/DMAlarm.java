package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * A daily alarm time of day.
 */
public class DMAlarm {
    private int hour;
    private int minute;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
