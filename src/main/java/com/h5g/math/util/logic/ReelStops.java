package com.h5g.math.util.logic;

import com.h5g.math.Gaffe;

import java.util.Random;

/**
 * Chooses where each reel stops.
 */
public class ReelStops {

    /**
     * Draws one uniform stop per reel.
     * @return stops one per reel
     */
    public static int[] randomStops(Random rng, int numberOfReels, byte[][] strips) {
        int[] stops = new int[numberOfReels];
        for (int reel = 0; reel < numberOfReels; reel++) {
            stops[reel] = rng.nextInt(strips[reel].length);
        }
        return stops;
    }

    /**
     * Takes the gaffe's base stops, each modulo its strip's length.
     * @return stops one per reel
     */
    public static int[] gaffeBaseStops(Gaffe gaffe, byte[][] strips) {
        return onStrips(gaffe.getStops(), strips);
    }

    /**
     * Takes the gaffe's stops for one bonus spin, or random stops where the gaffe has none for it.
     * @return stops one per reel
     */
    public static int[] gaffeBonusStops(Gaffe gaffe, byte[][] strips, int spin, Random rng, int numberOfReels) {
        int[][] bonusStops = gaffe.getBonusStops();
        if (bonusStops == null || spin >= bonusStops.length) {
            return randomStops(rng, numberOfReels, strips);
        }
        return onStrips(bonusStops[spin], strips);
    }

    private static int[] onStrips(int[] gaffeStops, byte[][] strips) {
        int[] stops = new int[gaffeStops.length];
        for (int reel = 0; reel < stops.length; reel++) {
            stops[reel] = Math.floorMod(gaffeStops[reel], strips[reel].length);
        }
        return stops;
    }
}
