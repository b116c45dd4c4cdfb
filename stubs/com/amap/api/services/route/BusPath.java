// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个公交换乘方案。距离单位米，时间单位秒，费用单位元。
 */
public class BusPath {
    private float cost;
    private long duration;
    private float walkDistance;
    private float distance;
    private List<BusStep> steps = new ArrayList<>();

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public void setSteps(List<BusStep> steps) {
        this.steps = steps;
    }
}
