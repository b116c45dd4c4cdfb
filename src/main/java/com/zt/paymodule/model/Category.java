/*
 * Groups payment orders under a name and presents them as one list whose position 0 is the name,
 * followed by the orders.
 */
package com.zt.paymodule.model;

import com.xiaoma.TQR.accountcodelib.model.info.PaymentOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class Category {

    private String mCategoryName;
    private List<PaymentOrderInfo> mCategoryItem = new ArrayList<>();

    public Category(String categoryName) {
        mCategoryName = categoryName;

    }

    public String getmCategoryName(){
        return mCategoryName;
    }

    public void addItem(PaymentOrderInfo item){
        mCategoryItem.add(item);
    }

    /**
     * Index 0 is the name. With 3 orders, getItemCount() is 4 and getItem(2) returns the order at
     * list index 1.
     */
    public Object getItem(int index){
        if (index == 0){
            return mCategoryName;
        }
        return mCategoryItem.get(index -1);
    }

    public int getItemCount(){
        return mCategoryItem.size() +1;
    }
}
