package com.cytezo.circleattack;

/**
 * All fields are public and non-final, so any code can change them directly.
 */
public class Core {

        //initial position
        public VectorF coords;

        //angle in the center circle covered by shield
        public float angle;

        //initial radius of the shield and current radius
        public float shieldRadius;

        //can increase as the game progresses
        public float maxRadius;

        //shield weakens on hits
        public float shieldEnergy;

        //game is lost if reduced to zero
        public float health;

        /**
         * A separate constant from ControlPad.SHIELD_WIDTH (3f); changing one leaves the other as
         * it is.
         */
        public final static float SHIELD_WIDTH = 4f; //width of the shield in degrees
        public final static float GAP_ANGLE = 310f; //angle around the circle that isn't covered

}
