/*
 * Checks the rules on small hand-built inputs: exact line hit chances with weighted schemas, the
 * return from stacks on two reels, the weighted schema draw, and bonus and stack scatter
 * evaluation.
 */
package com.h5g.math.util;

import com.h5g.math.games.dazzlingdragons.DazzlingDragons;
import com.h5g.math.util.calculators.LinesCalculation;
import com.h5g.math.util.evaluators.LinesEvaluation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.logic.Replacement;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class RulesTest {

    @Test
    void lineHitsWeighSchemasAndCountBlanksAsTheirSymbol() {
        short[][] pays = {{0, 0}, {0, 10}, {0, 5}};
        byte[][] strips = {{0, 1, 2, 1}, {1, 0, 2, 2}};
        double[][] hits = LinesCalculation.calculateWithReplacement(3, 2, strips, new byte[][] {{1, 1}, {2, 2}}, 0,
                LinesEvaluation.generatePaytable(new String[] {"BLANK", "A", "B"}, pays, 2, 2), new ArrayList<>(List.of(1, 3)));
        // Schema {1,1} has share 1/4: reel 0 shows A on 3 of 4 stops and reel 1 on 2 of 4, giving
        // 0.375 × 0.25. Schema {2,2} has share 3/4, with A on 2 of 4 stops and 1 of 4, giving
        // 0.125 × 0.75. That adds to 0.1875, and B likewise gives 0.03125 + 0.28125 = 0.3125.
        assertEquals(0.1875, hits[1][1], 1e-12);
        assertEquals(0.3125, hits[2][1], 1e-12);
        assertEquals(0.0, hits[1][0]);
    }

    @Test
    void stackContributionOfTwoReels() {
        double contribution = DazzlingDragons.stackRtpContributionFromSymbol(new double[][] {{0.1}, {0.1}}, List.of(0, 1), 1,
                new short[][] {{0, 0}, {10, 50}}, new int[] {1});
        // Each reel stacks with a chance of 0.1: exactly one of the two reels (2 × 0.1 × 0.9) pays
        // 10, and both reels (0.01) pay 50, for a total of 2.3.
        assertEquals(2 * 0.09 * 10 + 0.01 * 50, contribution, 1e-12);
    }

    @Test
    void schemaIsDrawnByWeight() {
        byte[][] schemas = {{1}, {2}, {3}};
        ArrayList<Integer> weights = new ArrayList<>(List.of(50, 30, 20));
        // The draw is taken from 0 to 99 over the total weight of 100, and the weights cut it into
        // 0–49, 50–79 and 80–99; 49, 50 and 99 test the edges of those ranges.
        int[] draws = {49, 50, 99};
        byte[] expected = {1, 2, 3};
        for (int i = 0; i < draws.length; i++) {
            int draw = draws[i];
            Random rng = new Random() {
                @Override
                public int nextInt(int bound) {
                    assertEquals(100, bound);
                    return draw;
                }
            };
            assertEquals(expected[i], Replacement.randomReplacement(rng, 1, schemas, weights)[0]);
        }
    }

    @Test
    void scattersPayOnlyWhatTheirTablesAward() {
        byte[][] window = {{6, 1, 1}, {1, 1, 1}, {6, 2, 2}, {6, 6, 2}};
        // The window shows four 6s; the award table's last index is 3, so the count clamps to 3
        // and awards 7 spins.
        assertEquals(7, ScattersEvaluation.evaluateBonus(window, null, 6, new int[] {0, 0, 0, 7}).get(0).spins);
        assertTrue(ScattersEvaluation.evaluateBonus(window, null, 6, new int[] {0, 0, 0, 0, 0}).isEmpty());
        // Symbol 1 fills only reel 1, and stackPays[1][0] is 0, so no outcome is made.
        assertTrue(ScattersEvaluation.evaluateStacks(window, 1, new int[] {1}, new short[][] {{0}, {0}}).isEmpty());
    }
}
