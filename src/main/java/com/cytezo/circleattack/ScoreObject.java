/*
 * Pairs a name with a score; the empty constructor leaves name null and score zero.
 */
package com.cytezo.circleattack;

public class ScoreObject {
        public String name;
        public int score;

        ScoreObject(){}

        ScoreObject(String new_name, int new_score) {
                name = new_name;
                score = new_score;
        }
}
