/*
 * Declares accessors for the order screen's widgets: an image, title and description text, four
 * editable fields for name, phone, city and address, and a submit button.
 */
package com.yd.task.lucky.newyear.module.order.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface OrderView {

    ImageView picImageView();

    TextView titleTextView();

    TextView descTextView();

    EditText nameFixedEditText();

    EditText phoneFixedEditText();

    EditText cityFixedEditText();

    EditText addressFixedEditText();

    Button submitButton();
}
