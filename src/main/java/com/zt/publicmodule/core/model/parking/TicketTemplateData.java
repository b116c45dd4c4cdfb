/*
 * ResultBean wrapper whose data field carries a single TicketTemplate, which is null until set.
 */
package com.zt.publicmodule.core.model.parking;

import com.zt.publicmodule.core.model.ResultBean;

public class TicketTemplateData extends ResultBean {
    private TicketTemplate data;

    public TicketTemplate getData() {
        return data;
    }

    public void setData(TicketTemplate data) {
        this.data = data;
    }
}
