/*
 * Holds a single tn string with a getter and setter.
 */
package com.zt.publicmodule.core.model;

public class TNEntity {
    private String tn;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
