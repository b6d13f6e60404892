/*
 * Mutable holder for one counter_day row, with a formatter that joins the target date fields into
 * one string.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * A day counter (table counter_day). The target date is in the Jalali calendar, months 1-based.
 * A fresh model has targetDay 0, which the counter dialog reads as "add" instead of "edit".
 */
public class DMCounterDay {
    private int id;
    private String title;
    private String description;
    /**
     * Stays at the default 0 until set, which is the add-versus-edit marker the class comment
     * describes; a real Jalali day set here is 1 or more.
     */
    private int targetDay;
    private int targetMonth;
    private int targetYear;
    private int viewState;
    private int showInDesktop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTargetDay() {
        return targetDay;
    }

    public void setTargetDay(int targetDay) {
        this.targetDay = targetDay;
    }

    public int getTargetMonth() {
        return targetMonth;
    }

    public void setTargetMonth(int targetMonth) {
        this.targetMonth = targetMonth;
    }

    public int getTargetYear() {
        return targetYear;
    }

    public void setTargetYear(int targetYear) {
        this.targetYear = targetYear;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }

    public int getShowInDesktop() {
        return showInDesktop;
    }

    public void setShowInDesktop(int showInDesktop) {
        this.showInDesktop = showInDesktop;
    }

    /**
     * The Jalali target date as year/month/day, e.g. 1398/1/5.
     */
    public String formatDate() {
        // Plain concatenation without zero-padding: month 1 and day 5 stay one digit. A fresh
        // model formats as 0/0/0 because all three int fields default to 0.
        return targetYear + "/" + targetMonth + "/" + targetDay;
    }
}
