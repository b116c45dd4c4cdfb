/*
 * Wraps the list of bookable dates; getData returns the stored list itself, or null if none was
 * set.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

public class CPlanResult {
    private List<CPlanBean> data;

    public List<CPlanBean> getData() {
        return data;
    }
}
