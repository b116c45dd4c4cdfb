// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.route;

public class RouteBusWalkItem {
    private float distance;
    private long duration;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
