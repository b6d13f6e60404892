package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * A person introduced by the user.
 */
public class DMIntroduce {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
