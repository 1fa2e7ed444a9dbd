/*
 * Base for game screens: each keeps the Game passed at construction, updates and presents with a
 * time delta, and handles pause, resume and dispose.
 */
package com.cytezo.circleattack.framework;

public abstract class Screen {
    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
}
