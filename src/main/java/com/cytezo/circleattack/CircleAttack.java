/*
 * Gives the framework its first screen; AndroidGame's onCreate calls getStartScreen only after
 * graphics, input and audio exist.
 */
package com.cytezo.circleattack;

import com.cytezo.circleattack.framework.Screen;
import com.cytezo.circleattack.framework.implementation.AndroidGame;

/**
 * The app's launcher: the Game, starting with the game screen.
 */
public class CircleAttack extends AndroidGame {
    @Override
    public Screen getStartScreen() {
        return new GameScreen(this);
    }
}
