/*
 * Mutable holder for one row of a program week: seven titles and seven contents, kept as fourteen
 * separate fields so each maps to one column. For day d the export joins the title and content
 * with suffix d, separated by a newline, into the cell in row d + 1 of this row's column.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * One row of a week of the smart program: lessonName0..6 hold the titles of days 0..6 (Saturday
 * first) and lessonDescription0..6 their contents, named like the columns of table smart_program_data.
 */
public class DMSmartPlaningV2 {
    /**
     * Titles per day. Suffix d runs from 0 for Saturday to 6 for the last day, so reordering days
     * means renaming fields and updating every caller that uses them.
     */
    private String lessonName0;
    private String lessonName1;
    private String lessonName2;
    private String lessonName3;
    private String lessonName4;
    private String lessonName5;
    private String lessonName6;
    /**
     * Contents for the same days, matched to the titles by suffix. A field left null is still
     * concatenated by the export as the text "null", which its dash pass then finds and replaces.
     */
    private String lessonDescription0;
    private String lessonDescription1;
    private String lessonDescription2;
    private String lessonDescription3;
    private String lessonDescription4;
    private String lessonDescription5;
    private String lessonDescription6;

    /**
     * The getters and setters below do no checking or trimming; null and empty strings pass
     * straight through.
     */
    public String getLessonName0() {
        return lessonName0;
    }

    public void setLessonName0(String lessonName0) {
        this.lessonName0 = lessonName0;
    }

    public String getLessonName1() {
        return lessonName1;
    }

    public void setLessonName1(String lessonName1) {
        this.lessonName1 = lessonName1;
    }

    public String getLessonName2() {
        return lessonName2;
    }

    public void setLessonName2(String lessonName2) {
        this.lessonName2 = lessonName2;
    }

    public String getLessonName3() {
        return lessonName3;
    }

    public void setLessonName3(String lessonName3) {
        this.lessonName3 = lessonName3;
    }

    public String getLessonName4() {
        return lessonName4;
    }

    public void setLessonName4(String lessonName4) {
        this.lessonName4 = lessonName4;
    }

    public String getLessonName5() {
        return lessonName5;
    }

    public void setLessonName5(String lessonName5) {
        this.lessonName5 = lessonName5;
    }

    public String getLessonName6() {
        return lessonName6;
    }

    public void setLessonName6(String lessonName6) {
        this.lessonName6 = lessonName6;
    }

    public String getLessonDescription0() {
        return lessonDescription0;
    }

    public void setLessonDescription0(String lessonDescription0) {
        this.lessonDescription0 = lessonDescription0;
    }

    public String getLessonDescription1() {
        return lessonDescription1;
    }

    public void setLessonDescription1(String lessonDescription1) {
        this.lessonDescription1 = lessonDescription1;
    }

    public String getLessonDescription2() {
        return lessonDescription2;
    }

    public void setLessonDescription2(String lessonDescription2) {
        this.lessonDescription2 = lessonDescription2;
    }

    public String getLessonDescription3() {
        return lessonDescription3;
    }

    public void setLessonDescription3(String lessonDescription3) {
        this.lessonDescription3 = lessonDescription3;
    }

    public String getLessonDescription4() {
        return lessonDescription4;
    }

    public void setLessonDescription4(String lessonDescription4) {
        this.lessonDescription4 = lessonDescription4;
    }

    public String getLessonDescription5() {
        return lessonDescription5;
    }

    public void setLessonDescription5(String lessonDescription5) {
        this.lessonDescription5 = lessonDescription5;
    }

    public String getLessonDescription6() {
        return lessonDescription6;
    }

    public void setLessonDescription6(String lessonDescription6) {
        this.lessonDescription6 = lessonDescription6;
    }
}
