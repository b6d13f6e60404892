package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * A study course type received from the server.
 */
public class DMStudyCoursesType {
    private int id;
    private String name;
    private String code;
    private String category;
    private String level;
    private String description;
    private int units;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUnits(int units) {
        this.units = units;
    }
}
