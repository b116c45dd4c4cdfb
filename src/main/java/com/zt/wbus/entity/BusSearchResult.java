/*
 * Carries a search response: Result's code and description, plus a data object holding the
 * matching lines and stops.
 */
package com.zt.wbus.entity;

import java.util.List;

/**
 * 模糊搜索结果：data 中包含匹配的线路 lines 和站点 stops
 */
public class BusSearchResult extends Result {

    private SearchData data;

    public SearchData getData() {
        return data;
    }

    public void setData(SearchData data) {
        this.data = data;
    }

    /**
     * Both lists stay null until set, since no default is given.
     */
    public static class SearchData {

        private List<BusLine> lines;
        private List<BusStop> stops;

        public List<BusLine> getLines() {
            return lines;
        }

        public void setLines(List<BusLine> lines) {
            this.lines = lines;
        }

        public List<BusStop> getStops() {
            return stops;
        }

        public void setStops(List<BusStop> stops) {
            this.stops = stops;
        }
    }
}
