/*
 * Read-only response holding the survey stop list; data is null unless filled from outside.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 线路调查的站点列表
 */
public class StationInvestResult {
    private List<StationInvestBean> data;

    public List<StationInvestBean> getData() {
        return data;
    }
}
