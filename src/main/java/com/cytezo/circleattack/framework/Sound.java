/*
 * Declares a sound that plays at a given volume and can be disposed.
 */
package com.cytezo.circleattack.framework;

public interface Sound {
    void play(float volume);

    void dispose();
}
