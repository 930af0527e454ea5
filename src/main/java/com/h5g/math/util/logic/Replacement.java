package com.h5g.math.util.logic;

import com.h5g.math.Gaffe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Chooses the schema whose symbols replace the blanks, and applies it.
 */
public class Replacement {

    /**
     * Draws one schema with probability weight / total weight.
     * @return replacement a new array of the drawn schema's symbols
     */
    public static byte[] randomReplacement(Random rng, int numberOfReels, byte[][] schemas, ArrayList<Integer> weights) {
        int total = 0;
        for (int weight : weights) {
            total += weight;
        }
        int draw = rng.nextInt(total);
        int schema = 0;
        while (draw >= weights.get(schema)) {
            draw -= weights.get(schema);
            schema++;
        }
        return Arrays.copyOf(schemas[schema], numberOfReels);
    }

    /**
     * Takes the gaffe's replacement for one bonus spin, or draws one where the gaffe has none for it.
     * @return replacement one symbol per reel
     */
    public static byte[] gaffeBonusReplacement(Gaffe gaffe, int spin, Random rng, int numberOfReels, byte[][] schemas, ArrayList<Integer> weights) {
        byte[][] bonusReplacements = gaffe.getBonusReplacements();
        if (bonusReplacements == null || spin >= bonusReplacements.length) {
            return randomReplacement(rng, numberOfReels, schemas, weights);
        }
        return bonusReplacements[spin];
    }

    /**
     * Replaces, in place, every blank on reel r of window[reel][row] with replacement[r].
     */
    public static void performReplacement(byte[][] window, byte[] replacement, int blankSymbolIndex) {
        for (int reel = 0; reel < window.length; reel++) {
            for (int row = 0; row < window[reel].length; row++) {
                if (window[reel][row] == blankSymbolIndex) {
                    window[reel][row] = replacement[reel];
                }
            }
        }
    }
}
