package com.h5g.math;

/**
 * Scripted stops and replacements: base ones, then a row per bonus spin. What is absent is drawn at random.
 */
public class Gaffe {

    private int[] stops;
    private byte[] replacement;
    private int[][] bonusStops;
    private byte[][] bonusReplacements;

    public int[] getStops() {
        return stops;
    }

    public byte[] getReplacement() {
        return replacement;
    }

    public int[][] getBonusStops() {
        return bonusStops;
    }

    public byte[][] getBonusReplacements() {
        return bonusReplacements;
    }
}
