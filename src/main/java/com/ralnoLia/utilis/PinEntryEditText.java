/*
 * Draws its own row of square boxes in onDraw in place of the usual text rendering. The boxes are
 * sized from the view's padded width and height, and their number comes from the maxLength filter.
 */
package com.ralnoLia.utilis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText drawn as a row of PIN boxes, one per character its maxLength allows,
 * each typed character shown as a dot.
 */
public class PinEntryEditText extends AppCompatEditText {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int boxCount() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        // Without a LengthFilter, as when no maxLength is set, four boxes are drawn.
        return 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = boxCount();
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // Each box is a square at 80% of the smaller of its slot width and the content height.
        // Example: a 400-wide view with 20 padding on each side and 4 boxes gets 90-wide slots,
        // and with 60 of content height the squares are 48 across.
        float size = Math.min(width, getHeight() - getPaddingTop() - getPaddingBottom()) * 0.8f;
        int typed = getText() == null ? 0 : getText().length();
        paint.setColor(getCurrentTextColor());
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + width * i + width / 2;
            float cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2, paint);
            // Only the count of typed characters is drawn, as a filled dot a third of the box size
            // wide, so the characters themselves never appear.
            if (i < typed) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, size / 6, paint);
            }
        }
    }
}
