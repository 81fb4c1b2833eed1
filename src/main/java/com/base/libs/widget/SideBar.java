/*
 * Draws 27 letters in equal-height cells. onTouchEvent maps the finger's height to a cell, stores
 * it in selected, shows the letter in the optional TextView and tells the listener. It then
 * redraws, so onDraw colours the selected letter. Lifting or cancelling the touch clears the
 * selection and hides the TextView.
 */
package com.base.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letters A to Z and #, top to bottom; the touched one is reported, drawn in the select colour and shown in the
 * dialog while touched.
 */
public class SideBar extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultColor = Color.GRAY;
    private int selectColor = Color.BLUE;
    /**
     * -1 means no letter is selected.
     */
    private int selected = -1;
    private TextView textDialog;
    private OnSelectListener onSelectListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 540 px view gives 20 px cells, 14 px text, and the baseline of A at 16
        // px.
        float height = getHeight() / (float) LETTERS.length();
        paint.setTextSize(height * 0.7f);
        for (int i = 0; i < LETTERS.length(); i++) {
            String letter = String.valueOf(LETTERS.charAt(i));
            paint.setColor(i == selected ? selectColor : defaultColor);
            // Each letter is centred across the view's width.
            canvas.drawText(letter, (getWidth() - paint.measureText(letter)) / 2, height * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, a touch at y 100 on a 540 px view gives 100/540*27 = 5, which is F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            if (textDialog != null) textDialog.setVisibility(GONE);
        } else if (index != selected && index >= 0 && index < LETTERS.length()) {
            selected = index;
            String letter = String.valueOf(LETTERS.charAt(index));
            if (textDialog != null) {
                textDialog.setText(letter);
                textDialog.setVisibility(VISIBLE);
            }
            if (onSelectListener != null) onSelectListener.onSelect(letter);
        }
        invalidate();
        // Consuming every event keeps the moves and the lift coming to this view.
        return true;
    }

    public interface OnSelectListener {
        void onSelect(String key);
    }
}
