/*
 * Drives the game from View drawing: each onDraw runs one update and present on the game's current
 * screen and then invalidates itself, so frames follow each other as fast as the system redraws.
 * The activity's resume and pause start and stop that chain.
 */
package com.cytezo.circleattack.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import com.cytezo.circleattack.framework.Screen;

/**
 * The render loop: each draw updates and presents the current screen, shows the frame buffer
 * scaled onto the view and asks for the next frame.
 */
public class AndroidFastRenderView extends View {
    private final AndroidGame game;
    private final Bitmap frameBuffer;
    private final Rect dstRect = new Rect();
    private boolean running;
    private long startTime;

    public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
    }

    public void resume() {
        running = true;
        // Restarting the clock here keeps the time spent paused from arriving as one huge
        // deltaTime.
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running) {
            long now = SystemClock.uptimeMillis();
            // Elapsed milliseconds become seconds: 16 ms gives 0.016.
            float deltaTime = (now - startTime) / 1000f;
            startTime = now;
            Screen screen = game.getCurrentScreen();
            screen.update(deltaTime);
            screen.present(deltaTime);
            invalidate();
        }
        // The buffer is stretched over the whole view and is shown even while paused, so the last
        // frame stays visible.
        dstRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(frameBuffer, null, dstRect, null);
    }
}
