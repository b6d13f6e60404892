/*
 * Holds one flag; a new instance starts disabled because boolean fields default to false.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * One weekday slot of a free-time row, enabled when it can be used for study.
 */
public class DMFreeTimeV2 {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
