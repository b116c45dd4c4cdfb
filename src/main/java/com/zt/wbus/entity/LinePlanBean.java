/*
 * Describes one route plan for display: a title, subtitle and right-side tag, plus trip time,
 * number of steps, walking distance and cost. The fields get only Java defaults, so unset numbers
 * read 0 and unset strings null, and each setter stores its value unchecked, negatives included.
 */
package com.zt.wbus.entity;

public class LinePlanBean {
    private String title;
    private String subTitle;
    private String rightTag;
    /**
     * Time is kept as whole minutes in a long, while distance and cost are floats.
     */
    private long timeMinutes;
    private int steps;
    private float walkDistance;
    private float cost;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRightTag() {
        return rightTag;
    }

    public void setRightTag(String rightTag) {
        this.rightTag = rightTag;
    }

    public long getTimeMinutes() {
        return timeMinutes;
    }

    public void setTimeMinutes(long timeMinutes) {
        this.timeMinutes = timeMinutes;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }
}
