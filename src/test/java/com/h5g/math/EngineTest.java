/*
 * Loads the shipped settings through Runner.start and checks the result from end to end: the
 * entries of the built paytable, a play whose base and first bonus spin are scripted by a gaffe,
 * the windows of many random plays against their strips and schemas, and the layout of the report.
 */
package com.h5g.math;

import com.google.gson.Gson;
import com.h5g.math.games.dazzlingdragons.DazzlingDragons;
import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.SpinRecord;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EngineTest {

    @Test
    void startBuildsPaytableFromShippedSettings() throws Exception {
        EvalStruct[][][][][][] paytable = Runner.start().getPaytable();
        // Three of symbol 3 from the left, then a different symbol, gives count 3; the last index
        // is 0 because it lies past the last reel.
        assertEquals(3, paytable[3][3][3][0][4][0].symbol);
        assertEquals(3, paytable[3][3][3][0][4][0].count);
        assertEquals(5, paytable[1][1][1][1][1][0].count);
        // Symbol 4 alone pays nothing, so its entry is empty.
        assertNull(paytable[4][3][3][3][3][0]);
    }

    @Test
    void gaffeScriptsBaseAndBonusSpins() throws Exception {
        DazzlingDragons game = Runner.start();
        // Only the first bonus spin is scripted; the bonus spins after it fall back to random
        // stops and replacements.
        EngineRequest request = new Gson().fromJson("{\"bet\":2,\"gaffe\":{\"stops\":[0,0,0,0,0],\"replacement\":[1,1,1,1,1],"
                + "\"bonusStops\":[[21,3,4,5,6]],\"bonusReplacements\":[[2,2,2,2,2]]}}", EngineRequest.class);
        List<SpinRecord> spins = game.doSpin(request).getSpins();
        List<EvalStruct> outcomes = spins.get(0).getOutcomes();
        assertEquals(3, outcomes.size());
        // At bet 2, the line win on payline 0 pays 20, the win with no payline pays 2, and three
        // of symbol 6 award 8 spins.
        assertOutcome(outcomes.get(0), 3, 3, 0, 20, 0);
        assertOutcome(outcomes.get(1), 1, 1, -1, 2, 0);
        assertOutcome(outcomes.get(2), 6, 3, -1, 0, 8);
        // The base spin plus the 8 bonus spins it awarded.
        assertEquals(9, spins.size());
        // The scripted stop 21 wraps to 1 by floorMod over the length of the first bonus strip.
        assertArrayEquals(new int[] {1, 3, 4, 5, 6}, spins.get(1).getStops());
        assertArrayEquals(new byte[] {2, 2, 2, 2, 2}, spins.get(1).getReplacement());
        for (SpinRecord spin : spins.subList(1, 9)) {
            assertTrue(spin.isBonus());
            assertWindowMatches(game, spin);
        }
    }

    @Test
    void randomSpinsShowTheirStripsWithBlanksReplacedBySchemas() throws Exception {
        DazzlingDragons game = Runner.start();
        EngineRequest request = new Gson().fromJson("{\"bet\":1}", EngineRequest.class);
        // Each play draws fresh stops and schemas, so many plays cover many windows, bonus spins
        // included.
        for (int play = 0; play < 2000; play++) {
            for (SpinRecord spin : game.doSpin(request).getSpins()) {
                assertWindowMatches(game, spin);
            }
        }
    }

    @Test
    void reportHasFourSectionsAndAStackRowPerSchema() throws Exception {
        String[] sections = Runner.start().calculate().split("\n\n");
        assertEquals(4, sections.length);
        assertTrue(sections[0].startsWith("BASE HIT PROBABILITIES:\n0\t"));
        assertTrue(sections[3].startsWith("BONUS STACK RTP BY SCHEMA:\n"));
        assertEquals(4, sections[1].split("\n").length);
    }

    private static void assertOutcome(EvalStruct outcome, int symbol, int count, int line, int win, int spins) {
        assertArrayEquals(new int[] {symbol, count, line, win, spins},
                new int[] {outcome.symbol, outcome.count, outcome.line, outcome.win, outcome.spins});
    }

    private static void assertWindowMatches(DazzlingDragons game, SpinRecord spin) {
        // Bonus spins are read from the bonus strips and base spins from the base strips.
        byte[][] strips = spin.isBonus() ? game.getBonusReelStrips() : game.getReelStrips();
        byte[] replacement = spin.getReplacement();
        // Any replacement, drawn or scripted, must equal one of the game's schemas.
        assertTrue(Arrays.stream(game.getSchemas()).anyMatch(schema -> Arrays.equals(schema, replacement)));
        for (int reel = 0; reel < strips.length; reel++) {
            for (int row = 0; row < 3; row++) {
                byte symbol = strips[reel][(spin.getStops()[reel] + row) % strips[reel].length];
                // Symbol 0 is the blank here and must show as its reel's replacement symbol.
                assertEquals(symbol == 0 ? replacement[reel] : symbol, spin.getVisibleWindow()[reel][row]);
            }
        }
    }
}
