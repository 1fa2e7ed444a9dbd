/*
 * Listens for touches on the render view, turns each into a TouchEvent in frame-buffer coordinates
 * and queues it; getTouchEvents hands over the queue and empties it.
 */
package com.cytezo.circleattack.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.cytezo.circleattack.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches on the render view, scaled to frame-buffer coordinates.
 */
public class AndroidInput implements Input, View.OnTouchListener {
    private final int frameBufferWidth, frameBufferHeight;
    private final List<TouchEvent> touchEvents = new ArrayList<>();

    public AndroidInput(View view, int frameBufferWidth, int frameBufferHeight) {
        this.frameBufferWidth = frameBufferWidth;
        this.frameBufferHeight = frameBufferHeight;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchEvent touchEvent = new TouchEvent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchEvent.type = TouchEvent.TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is reported as a release, so it counts as a tap wherever taps
            // are checked.
            case MotionEvent.ACTION_CANCEL:
                touchEvent.type = TouchEvent.TOUCH_UP;
                break;
            default:
                // Other actions, such as a second finger going down, are not consumed.
                return false;
        }
        // For example on a 1080-px-wide view, x 540 becomes 540 * 480 / 1080 = 240.
        touchEvent.x = (int) (event.getX() * frameBufferWidth / v.getWidth());
        touchEvent.y = (int) (event.getY() * frameBufferHeight / v.getHeight());
        // The queue is only touched under its own lock, so adding and draining cannot interleave.
        synchronized (touchEvents) {
            touchEvents.add(touchEvent);
        }
        return true;
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (touchEvents) {
            // A copy is returned, so the caller can iterate it while new touches arrive.
            List<TouchEvent> events = new ArrayList<>(touchEvents);
            touchEvents.clear();
            return events;
        }
    }
}
