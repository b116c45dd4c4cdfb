/*
 * Service result wrapper that adds a list of BookCoupon entries as data to the fields inherited
 * from ResultBean.
 */
package com.zt.publicmodule.core.model.parking;

import com.zt.publicmodule.core.model.ResultBean;

import java.util.List;

public class BookCouponData extends ResultBean {
    private List<BookCoupon> data;

    public List<BookCoupon> getData() {
        return data;
    }

    public void setData(List<BookCoupon> data) {
        this.data = data;
    }
}
