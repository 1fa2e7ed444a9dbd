package com.cytezo.circleattack;

public class Dot{
        /**
         * Static, so a single value is shared by every Dot; assigning it affects all dots.
         */
        public static float maxRadius; //should be same as core max radius :(
        public enum Type {Enemy, Health, Gunshot}
        public VectorF coords;
        public VectorF speed; //speed in components (I,J), depending on JVect radius
        public double angle_radians; //it's more convenient to keep the angle the dot approaches in radians
        public float energy;
        public Type type;

}
