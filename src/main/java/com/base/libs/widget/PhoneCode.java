/*
 * Draws four grey boxes in a row and lays a transparent number input of the same height over them.
 * Taps and typing go to the input, and its digits show in the boxes. After every text change the
 * boxes are refreshed from the input, and a full code is passed to the listener.
 */
package com.base.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One box a digit of the SMS code, over an input that takes the typing; the listener gets the code once every box
 * is filled.
 */
public class PhoneCode extends FrameLayout {
    /**
     * Sets both the number of boxes and the input's maximum length.
     */
    private static final int LENGTH = 4;
    private PhoneCodeListener listener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxes = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(24);
            box.setBackgroundColor(Color.LTGRAY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 150, 1);
            params.setMargins(15, 0, 15, 0);
            boxes.addView(box, params);
        }
        addView(boxes);
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typing stops at LENGTH digits.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Hiding the text and cursor leaves only the digits in the boxes visible.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setBackground(null);
        addView(input, LayoutParams.MATCH_PARENT, 150);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, input "12" fills the first two boxes and clears the other two.
                for (int i = 0; i < LENGTH; i++) {
                    ((TextView) boxes.getChildAt(i)).setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires each time the text reaches four digits, so deleting one digit and retyping
                // it reports the code again.
                if (s.length() == LENGTH && listener != null) listener.code(s.toString());
            }
        });
    }

    public void setOnPhoneCodeListener(PhoneCodeListener listener) {
        this.listener = listener;
    }

    public interface PhoneCodeListener {
        void code(String code);
    }
}
