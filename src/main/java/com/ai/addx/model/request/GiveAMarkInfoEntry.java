/*
 * Request body with a boxed id that stays null until set, and an int score that is 0 until set and
 * has no range check.
 */
package com.ai.addx.model.request;

/** The stars the user gave the app. */
public class GiveAMarkInfoEntry extends BaseEntry {
    private Integer id;
    private int score;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
