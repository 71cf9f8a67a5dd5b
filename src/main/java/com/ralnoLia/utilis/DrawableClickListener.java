/*
 * Callback told which side's compound drawable was tapped.
 */
package com.ralnoLia.utilis;

public interface DrawableClickListener {

    enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT }

    void onClick(DrawablePosition target);
}
