/*
 * Touches since the previous getTouchEvents call come back as one batch, so each call sees a touch
 * only once.
 */
package com.cytezo.circleattack.framework;

import java.util.List;

public interface Input {
    /**
     * A touch on the screen, in frame-buffer coordinates.
     */
    class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
    }

    /**
     * The touches since the last call, oldest first.
     */
    List<TouchEvent> getTouchEvents();
}
