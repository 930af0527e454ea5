/*
 * Gives, for one payline, the exact chance of each paying symbol and count. For each schema it
 * counts how many stops of each reel show each symbol once blanks take that schema's symbol. It
 * then visits every combination of symbols across the reels, looks each one up in the paytable,
 * and adds the product of the per-reel chances, scaled by the schema's share of the total weight.
 */
package com.h5g.math.util.calculators;

import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.evaluators.LinesEvaluation;

import java.util.ArrayList;

/**
 * Exact line hit probabilities from the reel strips.
 */
public class LinesCalculation {

    /**
     * Probability that one payline shows each win, the blanks replaced by the schemas in proportion
     * to their weights.
     * @return hits [symbol][count - 1] probability
     */
    public static double[][] calculateWithReplacement(int numberOfSymbols, int maxOfAKind, byte[][] strips, byte[][] schemas, int blankSymbolIndex, EvalStruct[][][][][][] paytable, ArrayList<Integer> weights) {
        double[][] hits = new double[numberOfSymbols][maxOfAKind];
        double totalWeight = 0;
        for (int weight : weights) {
            totalWeight += weight;
        }
        for (int schema = 0; schema < schemas.length; schema++) {
            double[][] stopsShowing = new double[strips.length][numberOfSymbols];
            for (int reel = 0; reel < strips.length; reel++) {
                for (byte symbol : strips[reel]) {
                    // A blank stop counts as the symbol that this schema puts on its reel, so the
                    // counts on each reel still add up to the strip's length.
                    int shown = symbol == blankSymbolIndex ? schemas[schema][reel] : symbol;
                    stopsShowing[reel][shown]++;
                }
            }
            double schemaShare = weights.get(schema) / totalWeight;
            // Six entries match the paytable's six dimensions; the entries past the last reel stay
            // 0, as lookup expects.
            int[] line = new int[6];
            do {
                EvalStruct entry = LinesEvaluation.lookup(paytable, line);
                if (entry != null) {
                    double p = schemaShare;
                    // The reels stop independently, so the chances multiply; for example, 3 of 4
                    // stops and then 2 of 4 stops give 0.375 before the schema's share is applied.
                    for (int reel = 0; reel < strips.length; reel++) {
                        p *= stopsShowing[reel][line[reel]] / strips[reel].length;
                    }
                    // Line wins are stored by count - 1, so a two-of-a-kind lands in column 1.
                    hits[entry.symbol][entry.count - 1] += p;
                }
            } while (LinesEvaluation.nextLine(line, strips.length, numberOfSymbols));
        }
        return hits;
    }
}
