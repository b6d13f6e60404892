/*
 * Plain bean for one daily_sentence row: an int id, the text and two flags.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * A daily sentence (table daily_sentence).
 */
public class DMDailySentence {
    private int id;
    private String sentence;
    private boolean favorite;
    /**
     * Whether the sentence was already displayed; the seed rows from DataGenerator all start with
     * it false, as does any new instance by the boolean default.
     */
    private boolean shown;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    /**
     * The favourite flag (column is_favorite).
     */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
