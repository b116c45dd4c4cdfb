/*
 * Callback handed a View so a layout can be customised.
 */
package com.yd.task.lucky.newyear.module.order.widget.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
