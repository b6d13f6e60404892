/*
 * Plain bean for one title row; id can be set but not read back through this class.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * One title row of a lesson (table lesson_gategory_other): the lesson name, the row text and the
 * row number.
 */
public class DMTitle {
    private int id;
    private String name;
    private String description;
    /**
     * The row number, stored as given, with no check here on range, order or uniqueness.
     */
    private int count;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
