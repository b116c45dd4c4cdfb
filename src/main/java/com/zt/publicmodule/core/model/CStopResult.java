/*
 * Wraps the list of custom-route stops; getData returns the stored list itself, or null if none
 * was set.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

public class CStopResult {
    private List<CStopBean> data;

    public List<CStopBean> getData() {
        return data;
    }
}
