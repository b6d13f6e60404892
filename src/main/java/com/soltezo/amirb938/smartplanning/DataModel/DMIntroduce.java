/*
 * Carries the two introduction codes as plain strings; both stay null until their setters are
 * called.
 */
package com.soltezo.amirb938.smartplanning.DataModel;

/**
 * An introduction: the code of the introducer and the code of the person introduced.
 */
public class DMIntroduce {
    private String introducer;
    private String introduced;

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public void setIntroduced(String introduced) {
        this.introduced = introduced;
    }
}
