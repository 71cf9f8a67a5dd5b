/*
 * Stand-in for the Android-SpinKit library (com.github.ybq), which no registry here serves:
 * an animated drawable that a ProgressBar shows as its indeterminate drawable.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public abstract class Sprite extends Drawable implements Animatable {

    private boolean running;
    private long startTime;
    protected int alpha = 255;

    /** Fraction 0..1 of the current animation cycle. */
    protected float fraction() {
        // Every sprite here shares one fixed one-second cycle, whereas each SpinKit style sets its
        // own animation timing.
        return ((SystemClock.uptimeMillis() - startTime) % 1000) / 1000f;
    }

    @Override
    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    protected void nextFrame() {
        if (running) {
            scheduleSelf(new Runnable() {
                @Override
                public void run() {
                    invalidateSelf();
                }
            }, SystemClock.uptimeMillis() + 16);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
