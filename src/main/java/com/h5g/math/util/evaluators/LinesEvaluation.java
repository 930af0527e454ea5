package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.EvalStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Line wins: the paytable of every line of symbols, and the line outcomes of a window.
 */
public class LinesEvaluation {

    /**
     * Evaluates every line of symbols once, pays[symbol][count - 1] being the pay per credit. The first
     * numberOfReels (at most 6) dimensions are indexed by the symbol each reel shows; the others are 1 long.
     * @return paytable entries of first symbol and count from the left, null where that pays 0
     */
    public static EvalStruct[][][][][][] generatePaytable(String[] symbols, short[][] pays, int numberOfReels, int maxOfAKind) {
        int[] sizes = new int[6];
        for (int reel = 0; reel < sizes.length; reel++) {
            sizes[reel] = reel < numberOfReels ? symbols.length : 1;
        }
        EvalStruct[][][][][][] paytable = new EvalStruct[sizes[0]][sizes[1]][sizes[2]][sizes[3]][sizes[4]][sizes[5]];
        int[] line = new int[6];
        do {
            int count = 1;
            while (count < numberOfReels && count < maxOfAKind && line[count] == line[0]) {
                count++;
            }
            if (pays[line[0]][count - 1] != 0) {
                paytable[line[0]][line[1]][line[2]][line[3]][line[4]][line[5]] = new EvalStruct(line[0], count, -1, 0, 0);
            }
        } while (nextLine(line, numberOfReels, symbols.length));
        return paytable;
    }

    /**
     * Evaluates each payline ([line][reel] = row) of a window ([reel][row]) at a bet in credits per line.
     * @return outcomes one per winning payline
     */
    public static List<EvalStruct> evaluate(byte[][] window, int bet, int[][] paylines, EvalStruct[][][][][][] paytable, short[][] pays) {
        List<EvalStruct> outcomes = new ArrayList<>();
        int[] line = new int[6];
        for (int payline = 0; payline < paylines.length; payline++) {
            for (int reel = 0; reel < paylines[payline].length; reel++) {
                line[reel] = window[reel][paylines[payline][reel]];
            }
            EvalStruct entry = lookup(paytable, line);
            if (entry != null) {
                outcomes.add(new EvalStruct(entry.symbol, entry.count, payline, pays[entry.symbol][entry.count - 1] * bet, 0));
            }
        }
        return outcomes;
    }

    /**
     * Looks a line of six symbol indexes, 0 past the last reel, up in the paytable.
     * @return entry or null
     */
    public static EvalStruct lookup(EvalStruct[][][][][][] paytable, int[] line) {
        return paytable[line[0]][line[1]][line[2]][line[3]][line[4]][line[5]];
    }

    /**
     * Steps a line to the next combination of symbols, the last reel fastest.
     * @return false once every combination was visited
     */
    public static boolean nextLine(int[] line, int numberOfReels, int numberOfSymbols) {
        for (int reel = numberOfReels - 1; reel >= 0; reel--) {
            if (++line[reel] < numberOfSymbols) {
                return true;
            }
            line[reel] = 0;
        }
        return false;
    }
}
