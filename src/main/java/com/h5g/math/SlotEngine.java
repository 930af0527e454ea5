/*
 * Base of the game models: it holds the settings every game shares, which Gson fills from the
 * settings file in Runner.start, and declares the three calls that Runner makes. initializeEngine
 * must run once after loading and before doSpin or calculate, and the getters hand out the loaded
 * arrays themselves, not copies.
 */
package com.h5g.math;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Base of every game model: the settings that all games share and the calls a game server makes.
 */
public abstract class SlotEngine {

    private String[] symbols;
    private byte[][] reelStrips;
    private byte[][] bonusReelStrips;
    private int numberOfStops;
    private int[][] paylines;
    private int maxOfAKind;
    /**
     * Gson skips transient fields, so the settings file cannot set this generator and a game
     * written out as JSON leaves it out.
     */
    private final transient Random rng = new SecureRandom();

    public abstract void initializeEngine();

    public abstract EngineResponse doSpin(EngineRequest request);

    public abstract String calculate();

    public String[] getSymbols() {
        return symbols;
    }

    public int getNumberOfSymbols() {
        return symbols.length;
    }

    public byte[][] getReelStrips() {
        return reelStrips;
    }

    public byte[][] getBonusReelStrips() {
        return bonusReelStrips;
    }

    /**
     * The reel count is read from the base strips only.
     */
    public int getNumberOfReels() {
        return reelStrips.length;
    }

    public int getNumberOfStops() {
        return numberOfStops;
    }

    public int[][] getPaylines() {
        return paylines;
    }

    public int getMaxOfAKind() {
        return maxOfAKind;
    }

    public Random getRng() {
        return rng;
    }
}
