/*
 * Declares a factory that turns a file name into a playable Sound.
 */
package com.cytezo.circleattack.framework;

public interface Audio {
    Sound newSound(String filename);
}
