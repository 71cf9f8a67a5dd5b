/*
 * Stand-in for Android-SpinKit's MultiplePulse style: three rings growing out from the centre.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float max = Math.min(bounds.width(), bounds.height()) / 2f;
        for (int i = 0; i < 3; i++) {
            float f = (fraction() + i / 3f) % 1f;
            // The ring colour is fixed here; SpinKit sprites take theirs from setColor.
            paint.setColor(Color.argb((int) (alpha * (1 - f)), 0x3F, 0x51, 0xB5));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), max * f, paint);
        }
        nextFrame();
    }
}
