/*
 * A mutable pair of floats; dots move by changing x and y in place.
 */
package com.cytezo.circleattack;

/**
 * A 2-D vector of floats: a position or a speed in frame-buffer pixels.
 */
public class VectorF {
    public float x, y;

    public VectorF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
