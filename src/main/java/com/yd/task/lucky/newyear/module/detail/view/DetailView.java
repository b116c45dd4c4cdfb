/*
 * Gives the presenter the ImageView that receives the detail picture.
 */
package com.yd.task.lucky.newyear.module.detail.view;

import android.widget.ImageView;

public interface DetailView {

    ImageView picImageView();

}
