package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.EvalStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Wins that do not follow a payline: full reel stacks and bonus symbols anywhere.
 */
public class ScattersEvaluation {

    /**
     * Pays each stack-paying symbol stackPays[symbol][reels - 1] per credit for the reels whose every
     * visible row it fills.
     * @return outcomes one per paying symbol
     */
    public static List<EvalStruct> evaluateStacks(byte[][] window, int bet, int[] stackPayingTypes, short[][] stackPays) {
        List<EvalStruct> outcomes = new ArrayList<>();
        for (int symbol : stackPayingTypes) {
            int reels = 0;
            for (byte[] reel : window) {
                boolean isStack = true;
                for (byte shown : reel) {
                    if (shown != symbol) {
                        isStack = false;
                    }
                }
                if (isStack) {
                    reels++;
                }
            }
            if (reels > 0 && stackPays[symbol][reels - 1] > 0) {
                outcomes.add(new EvalStruct(symbol, reels, -1, stackPays[symbol][reels - 1] * bet, 0));
            }
        }
        return outcomes;
    }

    /**
     * Awards bonusSpinAwards[count] spins for the count of bonus symbols on screen; a larger count
     * takes the last entry.
     * @return outcomes one where spins are won, else none
     */
    public static List<EvalStruct> evaluateBonus(byte[][] window, String[] symbols, int bonusSymbolType, int[] bonusSpinAwards) {
        List<EvalStruct> outcomes = new ArrayList<>();
        int count = 0;
        for (byte[] reel : window) {
            for (byte shown : reel) {
                if (shown == bonusSymbolType) {
                    count++;
                }
            }
        }
        int spins = bonusSpinAwards[Math.min(count, bonusSpinAwards.length - 1)];
        if (spins > 0) {
            outcomes.add(new EvalStruct(bonusSymbolType, count, -1, 0, spins));
        }
        return outcomes;
    }
}
