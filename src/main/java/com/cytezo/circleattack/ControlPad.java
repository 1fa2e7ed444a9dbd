package com.cytezo.circleattack;

/**
 *  This class represent the shield
 *  the direction the shield is currently facing
 *  and its initial position
 */
public class ControlPad {

    public VectorF coords; //initial position
    public float angle; //direction of the shield
    /**
     * Upper-case names, yet per-instance and writable; each ControlPad holds its own values.
     */
    public float SHIELD_RADIUS, ARC_RADIUS;

    public final static float SHIELD_WIDTH = 3f; //width of the shield in degrees
    public final static float GAP_ANGLE = 310f; //angle around the circle that isn't covered
}
