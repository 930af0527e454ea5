/*
 * Records one spin. Its stops and replacement are fixed when it is built and its window is set
 * later, while addOutcomes keeps a running total of the bonus spins won, which bonusTriggered
 * tests for being above zero.
 */
package com.h5g.math.util.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * What one spin showed and won.
 */
public class SpinRecord {

    private final int[] stops;
    private final byte[] replacement;
    private boolean isBonus;
    private byte[][] visibleWindow;
    private final List<EvalStruct> outcomes = new ArrayList<>();
    /**
     * This is the sum of spins over every outcome ever added; line and stack outcomes carry 0, so
     * a base spin with two line wins and a bonus award of 8 totals 8.
     */
    private int spinsWon;

    public SpinRecord(int[] stops, byte[] replacement) {
        // The arrays are kept as passed, not copied, so a caller that changes them later also
        // changes this record.
        this.stops = stops;
        this.replacement = replacement;
    }

    public void setIsBonus() {
        isBonus = true;
    }

    public void setVisibleWindow(byte[][] visibleWindow) {
        this.visibleWindow = visibleWindow;
    }

    /**
     * Records the outcomes and counts the bonus spins they won.
     */
    public void addOutcomes(List<EvalStruct> newOutcomes) {
        // Each call adds to the outcomes already held, so outcomes can arrive in several batches
        // and the total still covers them all.
        for (EvalStruct outcome : newOutcomes) {
            outcomes.add(outcome);
            spinsWon += outcome.spins;
        }
    }

    public int getSpinsWon() {
        return spinsWon;
    }

    public boolean bonusTriggered() {
        return spinsWon > 0;
    }

    public int[] getStops() {
        return stops;
    }

    public byte[] getReplacement() {
        return replacement;
    }

    public boolean isBonus() {
        return isBonus;
    }

    public byte[][] getVisibleWindow() {
        return visibleWindow;
    }

    public List<EvalStruct> getOutcomes() {
        return outcomes;
    }
}
