/*
 * Mutable holder for one lesson row plus the transient category, with one derived value: the
 * number of study sessions still needed.
 */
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
    private int pageCount;
    /**
     * Pages per study session (column page_per_meet).
     */
    private int pagesPerMeet;
    /**
     * Pages already read (column page_is_readed).
     */
    private int pagesRead;
    private int seasonCount;
    private int timeNeedToRead;
    /**
     * Not stored; 0 for a lesson by page count, 1 for one built from title rows (the other category
     * of the lesson dialog) by ProductDMLessonFromDMTitles.
     */
    private int category;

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

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPagesPerMeet() {
        return pagesPerMeet;
    }

    public void setPagesPerMeet(int pagesPerMeet) {
        this.pagesPerMeet = pagesPerMeet;
    }

    public int getPagesRead() {
        return pagesRead;
    }

    public void setPagesRead(int pagesRead) {
        this.pagesRead = pagesRead;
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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * The study sessions needed: the pages from pagesRead to pageCount at pagesPerMeet pages per
     * session, rounded up so that no session has more than pagesPerMeet pages and a remainder still
     * gets one. A lesson built from title rows (pageCount = its row count, pagesPerMeet 1, pagesRead
     * 0) gets one session per row. Returns 0 when pagesPerMeet is not positive or no pages are left.
     */
    public int calculateCount() {
        // Remaining pages; for example, pageCount 100 and pagesRead 10 give 90.
        int pages = pageCount - pagesRead;
        // Guards the division below against a zero divisor, and returns 0 instead of a negative
        // count when pagesRead is past pageCount.
        if (pagesPerMeet <= 0 || pages <= 0)
            return 0;
        // Ceiling division without floating point: 90 pages at 20 per session is 90 / 20 = 4 full
        // sessions plus 1 for the 10-page remainder, so 5; 80 pages gives exactly 4.
        return pages / pagesPerMeet + (pages % pagesPerMeet == 0 ? 0 : 1);
    }
}
