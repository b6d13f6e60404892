/*
 * Mutable holder for one row of the week table, which the export reads to fill one slot column.
 * Its start and end times form that column's header cell, one above the other.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * One free-time row of the week (table week): a time slot and, per weekday from Saturday to
 * Friday, whether it can be used for study (columns can_be_study0..6).
 */
public class DMFreeTime {
    private int id;
    private int dayNumber;
    private int timeNumber;
    /**
     * Kept as text; the export writes startTime and endTime exactly as stored, joined by a
     * newline, into row 0 of the slot's column.
     */
    private String startTime;
    private String endTime;
    /**
     * Seven separate flags rather than an array, so code that walks weekdays by index must pick
     * the matching getter or setter for each day from 0 to 6, with Saturday as 0.
     */
    private boolean saturday;
    private boolean sunday;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public int getTimeNumber() {
        return timeNumber;
    }

    public void setTimeNumber(int timeNumber) {
        this.timeNumber = timeNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean getSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean getSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public boolean getMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean getTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean getWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean getThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean getFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }
}
