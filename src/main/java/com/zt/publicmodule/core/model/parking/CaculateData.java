/*
 * ResultBean wrapper whose data field carries one CaculateBean with the calculated amounts.
 */
package com.zt.publicmodule.core.model.parking;

import com.zt.publicmodule.core.model.ResultBean;

public class CaculateData extends ResultBean {

    private CaculateBean data;

    public CaculateBean getData() {
        return data;
    }

    public void setData(CaculateBean data) {
        this.data = data;
    }
}
