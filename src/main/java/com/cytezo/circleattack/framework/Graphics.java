/*
 * Exposes an Android Canvas for drawing, plus integer width and height.
 */
package com.cytezo.circleattack.framework;

import android.graphics.Canvas;

public interface Graphics {
    Canvas getCanvas();

    int getWidth();

    int getHeight();
}
