/*
 * A typed reply whose data member is a list of MyCar entries.
 */
package com.zt.publicmodule.core.model.parking;

import com.zt.publicmodule.core.model.ResultBean;
import java.util.List;

/**
 * Pairs the ResultBean fields with a list of MyCar entries under data.
 */
public class MyCarData extends ResultBean {
    private List<MyCar> data;

    public List<MyCar> getData() {
        return data;
    }
}
