package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * A lesson to study (table lesson).
 */
public class DMLesson {
    private int id;
    private String name;
    /**
     * The page count, i.e. the last page (column page_count).
     */
    private int endTime;
    /**
     * Pages per study session (column page_per_meet).
     */
    private int period;
    /**
     * Pages already read (column page_is_readed).
     */
    private int startTime;
    private int seasonCount;
    private int timeNeedToRead;
    /**
     * Not stored; 1 marks a lesson built from title rows by ProductDMLessonFromDMTitles.
     */
    private int dayOfWeek;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getSeasonCount() {
        return seasonCount;
    }

    public void setSeasonCount(int seasonCount) {
        this.seasonCount = seasonCount;
    }

    public int getTimeNeedToRead() {
        return timeNeedToRead;
    }

    public void setTimeNeedToRead(int timeNeedToRead) {
        this.timeNeedToRead = timeNeedToRead;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * The study sessions needed: the pages from startTime to endTime at period pages per session,
     * rounded up so that no session has more than period pages and a remainder still gets one. A
     * lesson built from title rows (endTime = its row count, period 1, startTime 0) gets one
     * session per row. Returns 0 when period is not positive or no pages are left.
     */
    public int calculateCount() {
        int pages = endTime - startTime;
        if (period <= 0 || pages <= 0)
            return 0;
        return pages / period + (pages % period == 0 ? 0 : 1);
    }
}
