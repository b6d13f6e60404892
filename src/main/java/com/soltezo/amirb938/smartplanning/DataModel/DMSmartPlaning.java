/*
 * Two-string bean pairing a program entry's title with its content, both null until set.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * One entry of the smart program: a title and its content.
 */
public class DMSmartPlaning {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
