/*
 * Gives screens a Canvas bound to the frame buffer, so what they draw lands in the bitmap the
 * render view shows; the reported size is the buffer's, not the display's.
 */
package com.cytezo.circleattack.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cytezo.circleattack.framework.Graphics;

public class AndroidGraphics implements Graphics {
    private final Bitmap frameBuffer;
    private final Canvas canvas;

    public AndroidGraphics(Bitmap frameBuffer) {
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
    }

    @Override
    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public int getWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }
}
