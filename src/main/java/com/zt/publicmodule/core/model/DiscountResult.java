/*
 * Wraps the list of discounts; getData returns the stored list itself, or null if none was set.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

public class DiscountResult {
    private List<DiscountBean> data;

    public List<DiscountBean> getData() {
        return data;
    }
}
