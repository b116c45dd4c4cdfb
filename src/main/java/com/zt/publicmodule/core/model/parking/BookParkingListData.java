/*
 * One page of parking appointment rows, plus nextFlag and total strings, added on top of the
 * ResultBean fields.
 */
package com.zt.publicmodule.core.model.parking;

import com.zt.publicmodule.core.model.ResultBean;

import java.util.List;

public class BookParkingListData extends ResultBean {

    /**
     * nextFlag and total are strings, so paging code must parse them. rows is null when it was
     * never set.
     */
    private String nextFlag;
    private String total;
    private List<BookParkingList> rows;

    public List<BookParkingList> getRows() {
        return rows;
    }

    public void setRows(List<BookParkingList> rows) {
        this.rows = rows;
    }

    public String getNextFlag() {
        return nextFlag;
    }

    public void setNextFlag(String nextFlag) {
        this.nextFlag = nextFlag;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


}
