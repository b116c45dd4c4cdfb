package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * Top-level response of the app info request; Gson puts the entries of its data array into this
 * list.
 */
public class AppInfoResult {
    private List<AppInfo> data;

    public List<AppInfo> getData() {
        return data;
    }
}
