/*
 * ResultBean wrapper whose data field carries a single BookParkingListData page, so the rows are
 * reached through getData().getRows().
 */
package com.zt.publicmodule.core.model.parking;

import com.zt.publicmodule.core.model.ResultBean;

public class BookParkingListDataResult extends ResultBean {
    private BookParkingListData data;

    public BookParkingListData getData() {
        return data;
    }

    public void setData(BookParkingListData data) {
        this.data = data;
    }
}
