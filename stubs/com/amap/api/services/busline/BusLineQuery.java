// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.busline;

public class BusLineQuery {
    private final String queryString;
    private final SearchType category;
    private final String city;

    public enum SearchType {
        /**
         * Only the by-name type exists here; the SDK's SearchType also has BY_LINE_ID.
         */
        BY_LINE_NAME
    }

    public BusLineQuery(String queryString, SearchType category, String city) {
        this.queryString = queryString;
        this.category = category;
        this.city = city;
    }

    public String getQueryString() {
        return queryString;
    }

    public SearchType getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }
}
