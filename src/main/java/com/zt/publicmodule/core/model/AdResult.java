/*
 * Groups the whole ad config into one list of full ad records and four lists of slots by kind, so
 * a slot's ad ids are resolved by a lookup in the ad list.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 全局广告配置，Gson reads it from the cached config JSON. ad holds every ad's details; the slot
 * lists (normal, line, stop, location) refer to them by id.
 */
public class AdResult {
    /**
     * Any list whose key is missing from the JSON stays null, so check each list before iterating
     * it.
     */
    private List<Ad> ad;
    private List<AdNormal> normal;
    private List<AdLine> line;
    private List<AdStop> stop;
    private List<AdLocation> location;

    public List<Ad> getAd() {
        return ad;
    }

    public List<AdNormal> getNormal() {
        return normal;
    }

    public List<AdLine> getLine() {
        return line;
    }

    public List<AdStop> getStop() {
        return stop;
    }

    public List<AdLocation> getLocation() {
        return location;
    }
}
