/*
 * Catches taps that end over one of the four compound drawables and sends that side to the
 * registered DrawableClickListener, consuming the event. Every other touch goes to the normal
 * EditText handling.
 */
package com.ralnoLia.utilis;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reports a tap on one of its compound drawables to its DrawableClickListener.
 */
public class CustomEditText extends AppCompatEditText {

    private DrawableClickListener clickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is checked, so down and move events still reach the text field, and
        // nothing is intercepted while no listener is set.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            DrawableClickListener.DrawablePosition target = drawableAt((int) event.getX(), (int) event.getY());
            if (target != null) {
                clickListener.onClick(target);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private DrawableClickListener.DrawablePosition drawableAt(int x, int y) {
        Drawable[] drawables = getCompoundDrawables();
        // Sides are tested in the order right, left, top, bottom, and the first hit wins; the
        // indexes follow getCompoundDrawables (0 left, 1 top, 2 right, 3 bottom). In a 300-wide
        // field with 16 right padding and a 24-wide icon, any x from 260 up counts as RIGHT, and
        // the padding beyond the icon counts too.
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
            return DrawableClickListener.DrawablePosition.RIGHT;
        }
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return DrawableClickListener.DrawablePosition.LEFT;
        }
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return DrawableClickListener.DrawablePosition.TOP;
        }
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
            return DrawableClickListener.DrawablePosition.BOTTOM;
        }
        return null;
    }
}
