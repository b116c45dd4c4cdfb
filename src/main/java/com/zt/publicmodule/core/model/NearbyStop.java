/*
 * Groups one stop near a query point with the lines that pass it and the user's saved lines there.
 * Line and Favorite are inner, non-static classes, so each one must be created through an existing
 * NearbyStop, as stop.new Line(). Both lists start empty and grow only through addLines and
 * addFavorites. getLines and getFavorites hand back the live lists, so changes a caller makes to
 * them change this stop.
 */
package com.zt.publicmodule.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近站点，带经过的线路和收藏的线路。
 */
public class NearbyStop {
    private String stopId;
    private String stopName;
    private double jingdu;
    private double weidu;
    /**
     * Kept as a double here, while Nearby truncates its distance to an int.
     */
    private double distance;// 到查询点的距离
    /**
     * Created empty, so adding and reading never meet a null list.
     */
    private List<Line> lines = new ArrayList<Line>();
    private List<Favorite> favorites = new ArrayList<Favorite>();

    /**
     * Appends in call order with no duplicate check, so a Line added twice appears twice.
     */
    public void addLines(Line line) {
        lines.add(line);
    }

    /**
     * Appends in call order with no duplicate check.
     */
    public void addFavorites(Favorite favorite) {
        favorites.add(favorite);
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public double getJingdu() {
        return jingdu;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public double getWeidu() {
        return weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Line> getLines() {
        return lines;
    }

    public List<Favorite> getFavorites() {
        return favorites;
    }

    /**
     * An inner class that keeps a reference to its NearbyStop, so it is built as stop.new Line().
     * For one line name, the fields ending in 0 and in 1 form two parallel sets, each with its own
     * id, next stop and int distance.
     */
    public class Line {
        private String lineName;
        private String lineId0;
        private String nextStopName0;
        private int distance0;
        private String lineId1;
        private String nextStopName1;
        private int distance1;

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getLineId0() {
            return lineId0;
        }

        public void setLineId0(String lineId0) {
            this.lineId0 = lineId0;
        }

        public String getNextStopName0() {
            return nextStopName0;
        }

        public void setNextStopName0(String nextStopName0) {
            this.nextStopName0 = nextStopName0;
        }

        public int getDistance0() {
            return distance0;
        }

        public void setDistance0(int distance0) {
            this.distance0 = distance0;
        }

        public String getLineId1() {
            return lineId1;
        }

        public void setLineId1(String lineId1) {
            this.lineId1 = lineId1;
        }

        public String getNextStopName1() {
            return nextStopName1;
        }

        public void setNextStopName1(String nextStopName1) {
            this.nextStopName1 = nextStopName1;
        }

        public int getDistance1() {
            return distance1;
        }

        public void setDistance1(int distance1) {
            this.distance1 = distance1;
        }
    }

    /**
     * An inner class like Line. order has a getter but no setter, so nothing in this class sets it
     * and it reads 0 unless filled some other way.
     */
    public class Favorite {
        private String lineId;
        private String lineName;
        private String nextStopName;
        private int distance;
        private int order;

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getNextStopName() {
            return nextStopName;
        }

        public void setNextStopName(String nextStopName) {
            this.nextStopName = nextStopName;
        }

        public int getDistance() {
            return distance;
        }

        /**
         * An int, matching the stops-away count that Nearby.setDistance receives for saved-line
         * rows.
         */
        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getOrder() {
            return order;
        }
    }
}
