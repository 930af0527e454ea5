package com.h5g.math.util.logic;

/**
 * Builds what the player sees.
 */
public class VisibleWindow {

    /**
     * Reads the visible stops of each reel, wrapping past the strip's end.
     * @return window [reel][row] of symbols
     */
    public static byte[][] generateVisibleWindow(int[] stops, byte[][] strips, int numberOfReels, int numberOfStops) {
        byte[][] window = new byte[numberOfReels][numberOfStops];
        for (int reel = 0; reel < numberOfReels; reel++) {
            for (int row = 0; row < numberOfStops; row++) {
                window[reel][row] = strips[reel][(stops[reel] + row) % strips[reel].length];
            }
        }
        return window;
    }
}
