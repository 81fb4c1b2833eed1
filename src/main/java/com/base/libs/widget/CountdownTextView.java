/*
 * start saves the current text and disables the view, then runs a 60-second timer that rewrites
 * the text every second. When the timer finishes, it restores the saved text and enables the view
 * again.
 */
package com.base.libs.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Once started, counts 60 seconds down in its text and can't be tapped until then.
 */
public class CountdownTextView extends TextView {

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        CharSequence label = getText();
        setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left shows "60s", and 400 ms left shows "1s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(label);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    public boolean performClick() {
        // While disabled, returns false and runs no click handling.
        return isEnabled() && super.performClick();
    }
}
