/*
 * Declares one call that requests vibration for the given number of milliseconds.
 */
package com.cytezo.circleattack.framework;

public interface Vibration {
    void vibrate(int milliseconds);
}
