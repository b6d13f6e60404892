/*
 * Mutable holder for a course type: two titles, a description, two image URL strings and a reading
 * time, all filled through setters.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * A study course type received from the server.
 */
public class DMStudyCoursesType {
    /**
     * Can be set but not read back through this class, like lessonTimeNeedToRead: both have
     * setters and no getters.
     */
    private int id;
    private String lessonTitle1;
    private String lessonTitle2;
    private String lessonDescription;
    /**
     * Kept as plain strings; nothing here parses or checks them as URLs.
     */
    private String imageTitleUrl1;
    private String imageTitleUrl2;
    private int lessonTimeNeedToRead;

    public void setId(int id) {
        this.id = id;
    }

    public String getLessonTitle1() {
        return lessonTitle1;
    }

    public void setLessonTitle1(String lessonTitle1) {
        this.lessonTitle1 = lessonTitle1;
    }

    public String getLessonTitle2() {
        return lessonTitle2;
    }

    public void setLessonTitle2(String lessonTitle2) {
        this.lessonTitle2 = lessonTitle2;
    }

    public String getLessonDescription() {
        return lessonDescription;
    }

    public void setLessonDescription(String lessonDescription) {
        this.lessonDescription = lessonDescription;
    }

    public String getImageTitleUrl1() {
        return imageTitleUrl1;
    }

    public void setImageTitleUrl1(String imageTitleUrl1) {
        this.imageTitleUrl1 = imageTitleUrl1;
    }

    public String getImageTitleUrl2() {
        return imageTitleUrl2;
    }

    public void setImageTitleUrl2(String imageTitleUrl2) {
        this.imageTitleUrl2 = imageTitleUrl2;
    }

    public void setLessonTimeNeedToRead(int lessonTimeNeedToRead) {
        this.lessonTimeNeedToRead = lessonTimeNeedToRead;
    }
}
