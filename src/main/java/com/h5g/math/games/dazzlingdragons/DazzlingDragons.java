/*
 * Runs one slot round and builds the model's theoretical report. doSpin picks reel stops and a
 * replacement schema, either forced by the request's gaffe or drawn from the RNG, and applies the
 * schema to the visible window. It then scores lines, symbol stacks and bonus symbols; a bonus
 * trigger adds a series of free spins on the bonus strips. calculate reports line hit
 * probabilities and per-schema stack returns for both base and bonus strips. initializeEngine must
 * run before doSpin or calculate, since both read the paytable it builds from the pays table.
 */
package com.h5g.math.games.dazzlingdragons;

import com.h5g.math.EngineRequest;
import com.h5g.math.EngineResponse;
import com.h5g.math.SlotEngine;
import com.h5g.math.util.ArrayHelper;
import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.calculators.LinesCalculation;
import com.h5g.math.util.evaluators.LinesEvaluation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.logic.ReelStops;
import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.VisibleWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Dazzling Dragons Math Model
 */
public class DazzlingDragons extends SlotEngine {

    private short[][] pays;
    /**
     * Rows are indexed by the stacking symbol's own value and columns by how many reels stacked
     * minus one, as read in stackRtpContributionFromSymbol.
     */
    private short[][] stackPays;
    /**
     * Each row holds one entry per reel; calculateStackRtp compares those entries with the
     * stacking symbol types to find which reels a schema ties to a symbol.
     */
    private byte[][] schemas;
    private ArrayList<Integer> schemaWeights;
    private ArrayList<Integer> bonusSchemaWeights;
    private int bonusSymbolType;
    private int blankSymbolIndex;
    private int[] bonusSpinAwards;
    /**
     * Both the row index into stackPays and the column index into the stack probability table come
     * from these values, the column being the value minus the first entry, so the entries must be
     * consecutive ascending symbol values.
     */
    private int[] stackPayingTypes;
    /**
     * Stays null until initializeEngine or setPaytable fills it.
     */
    private EvalStruct[][][][][][] paytable;



    @Override
    public void initializeEngine(){
        // Built once from the current pays and symbols, so later changes to pays through setPays
        // have no effect until this runs again.
        this.paytable = LinesEvaluation.generatePaytable(getSymbols(), getPays(), getNumberOfReels(), getMaxOfAKind());
    }

    @Override
    public EngineResponse doSpin(EngineRequest request) {

        EngineResponse response = new EngineResponse();
        // A gaffe forces the base stops; without one each reel gets a random stop on the base
        // strips.
        int[] stops = request.getGaffe() != null ? ReelStops.gaffeBaseStops(request.getGaffe(), getReelStrips())
                : ReelStops.randomStops(getRng(), getNumberOfReels(), getReelStrips());

        // Stops and replacement are chosen independently, so a gaffe with no replacement still
        // gets a random weighted schema from the base weights.
        byte[] replacement = request.getGaffe() != null && request.getGaffe().getReplacement() != null
                ? request.getGaffe().getReplacement()
                : Replacement.randomReplacement(getRng(), getNumberOfReels(), getSchemas(), getSchemaWeights());

        byte[][] visibleWindow = VisibleWindow.generateVisibleWindow(stops, getReelStrips(), getNumberOfReels(), getNumberOfStops());

        // The replacement is applied before the record is built and evaluated, so line, stack and
        // bonus scoring all see the window after the blank-symbol substitution.
        Replacement.performReplacement(visibleWindow, replacement, getBlankSymbolIndex());
        
        SpinRecord baseSpin = new SpinRecord(stops, replacement);
        baseSpin.setVisibleWindow(visibleWindow);

        baseSpin.addOutcomes(LinesEvaluation.evaluate(visibleWindow, request.getBet(), getPaylines(), getPaytable(), getPays()));
        baseSpin.addOutcomes(ScattersEvaluation.evaluateStacks(visibleWindow, request.getBet(), getStackPayingTypes(), getStackPays()));
        // Bonus symbols are scored only here, not inside the free-spin loop, so free spins cannot
        // add further spins; the count is fixed by this base result.
        baseSpin.addOutcomes(ScattersEvaluation.evaluateBonus(visibleWindow, getSymbols(), getBonusSymbolType(), getBonusSpinAwards()));
        
        response.addSpin(baseSpin);
        
        if (baseSpin.bonusTriggered()) {
            // Runs getSpinsWon times, each spin using the bonus strips and the bonus schema
            // weights.
            for (int spin = 0; spin < baseSpin.getSpinsWon(); spin++) {
                // The loop index is passed so the gaffe can supply a different forced outcome for
                // each free spin.
                stops = request.getGaffe() != null
                    ? ReelStops.gaffeBonusStops(request.getGaffe(), getBonusReelStrips(), spin, getRng(), getNumberOfReels())
                    : ReelStops.randomStops(getRng(), getNumberOfReels(), getBonusReelStrips());
                replacement = request.getGaffe() != null
                    ? Replacement.gaffeBonusReplacement(request.getGaffe(), spin, getRng(), getNumberOfReels(), getSchemas(), getBonusSchemaWeights())
                    : Replacement.randomReplacement(getRng(), getNumberOfReels(), getSchemas(), getBonusSchemaWeights());

                visibleWindow = VisibleWindow.generateVisibleWindow(stops, getBonusReelStrips(), getNumberOfReels(), getNumberOfStops());

                Replacement.performReplacement(visibleWindow, replacement, getBlankSymbolIndex());

                SpinRecord bonusSpin = new SpinRecord(stops, replacement);
                // Marks the record as a free spin so consumers of the response can tell it from
                // the base spin that precedes it.
                bonusSpin.setIsBonus();
                bonusSpin.setVisibleWindow(visibleWindow);
                bonusSpin.addOutcomes(LinesEvaluation.evaluate(visibleWindow, request.getBet(), getPaylines(), getPaytable(), getPays()));
                bonusSpin.addOutcomes(ScattersEvaluation.evaluateStacks(visibleWindow, request.getBet(), getStackPayingTypes(), getStackPays()));

                response.addSpin(bonusSpin);
            }
        }
        
        return response;
    }

    @Override
    public String calculate() {

        StringBuilder  report = new StringBuilder();
        //Base game
        report.append("BASE HIT PROBABILITIES:\n").append(ArrayHelper.prettyPrintHitsTable(
                LinesCalculation.calculateWithReplacement(getNumberOfSymbols(), getMaxOfAKind(), getReelStrips(), getSchemas(), getBlankSymbolIndex(), paytable, getSchemaWeights())));
        // One stack value is reported per schema; the schema weights are not applied here, unlike
        // the line section above.
        report.append("\n\nBASE STACK RTP BY SCHEMA:\n").append(ArrayHelper.prettyPrintHitsTable(
                calculateStackRtp(getReelStrips(), getSchemas(), getStackPayingTypes(), getStackPays(), getNumberOfStops(), getBlankSymbolIndex())));

        //Bonus game
        report.append("\n\nBONUS HIT PROBABILITIES:\n").append(ArrayHelper.prettyPrintHitsTable(
                LinesCalculation.calculateWithReplacement(getNumberOfSymbols(), getMaxOfAKind(), getBonusReelStrips(), getSchemas(), getBlankSymbolIndex(), paytable, getBonusSchemaWeights())));
        report.append("\n\nBONUS STACK RTP BY SCHEMA:\n").append(ArrayHelper.prettyPrintHitsTable(
                calculateStackRtp(getBonusReelStrips(), getSchemas(), getStackPayingTypes(), getStackPays(), getNumberOfStops(), getBlankSymbolIndex())));

        return report.toString();
    }

    /**
     * Calculates combined RTP from pivot stack paying types by adding each scenario of multiple reel stack hits/outcomes.
     * @param reelStrips array of reel strips
     * @param schemas 2D array of schemas
     * @param stackPayingTypes array of indexes of stacking symbols
     * @param stackPays 2D array of pay table for stacks
     * @param numberOfStops how many stops on each reel
     * @param blankSymbolIndex index of blank symbol
     * @return stackRtpBySchema 2D array of rtp values (one summed value per schema)
     */
    public static double[][] calculateStackRtp(byte[][] reelStrips, byte[][] schemas, int[] stackPayingTypes, short[][] stackPays, int numberOfStops, int blankSymbolIndex){
        // One column per schema, holding the sum of the stack contributions of all stacking
        // symbols that schema places on reels.
        double[][] stackRtpBySchema = new double[schemas.length][1];
        // Indexed by reel and by position in stackPayingTypes, not by symbol value.
        double[][] probStackByReelAndSymbol = new double[reelStrips.length][stackPayingTypes.length];

        boolean isStack;
        int numStacks;

        // calculate the probability that a reel's visible stops are all filled with a given pivot stack paying symbol or blanks
        for (int symbol = 0; symbol < stackPayingTypes.length; symbol++) {
            for (int reel = 0; reel < reelStrips.length; reel++) {

                numStacks = 0;
                // Every strip position is tried as the top visible stop, with the window wrapping
                // around the strip end; with a strip of length 10 and 3 stops, start 9 checks
                // positions 9, 0 and 1.
                for (int i = 0; i < reelStrips[reel].length; i++) {
                    isStack = true;
                    
                    for (int j = 0; j < numberOfStops; j++) {
                        if (reelStrips[reel][(i + j) % reelStrips[reel].length] != blankSymbolIndex
                                && reelStrips[reel][(i + j) % reelStrips[reel].length] != stackPayingTypes[symbol]) {
                            // The scan does not stop at the first mismatch, so every position in
                            // the window is still checked, but any single non-blank, non-matching
                            // symbol is enough to rule the start out.
                            isStack = false;
                        }
                    }
                    if(isStack){
                        numStacks++;
                    }
                }
                // A window made only of blanks counts as a stack for every stacking symbol; for
                // example 4 qualifying starts on a 20-stop strip give 0.2.
                probStackByReelAndSymbol[reel][symbol] = (double)numStacks / (reelStrips[reel].length);
            }
        }

        // foreach schema calculate payout RTP contribution of all combinations of reels that will stack for all pivot stack paying symbols
        for (int schemaIndex = 0; schemaIndex < schemas.length; schemaIndex++) {

            for (int major = 0; major < stackPayingTypes.length; major++){
                List<Integer> reelsThisMajor = new ArrayList<>();

                // Collects the reels whose schema entry equals this stacking symbol, the only
                // reels whose stacks can pay for it under this schema.
                for (int reel = 0; reel < schemas[schemaIndex].length; reel++) {
                    if (stackPayingTypes[major] == schemas[schemaIndex][reel]) {
                        reelsThisMajor.add(reel);
                    }
                }
                // Symbols the schema places on no reel contribute nothing and are skipped.
                if(reelsThisMajor.size() > 0) {
                    stackRtpBySchema[schemaIndex][0] += stackRtpContributionFromSymbol(probStackByReelAndSymbol, reelsThisMajor, stackPayingTypes[major], stackPays, stackPayingTypes);
                }
            }
        }

        return stackRtpBySchema;
    }

    /**
     * Calculates the combined probability and awarding for all reels that pay for a symbol given a paytable
     * @param probStackByReelAndSymbol array of probabilities for stack of each symbol on each reel
     * @param reels list of reels affected by this schema
     * @param symbol pivot stacking symbol
     * @param stackPays pay table of stacks
     * @param stackPayingTypes array of indexes of stacking symbols
     * @return expected win contribution (pays * probabilities)
     */
    public static double stackRtpContributionFromSymbol(double[][] probStackByReelAndSymbol, List<Integer> reels, int symbol, short[][] stackPays, int[] stackPayingTypes){
        double contribution = 0.0;
        int numTrue;
        double p;
        // Each i from 1 to 2^n minus 1 selects one non-empty subset of the n reels as the reels
        // that stack, so every stacking outcome except none is counted exactly once.
        for(int i = 1; i < Math.pow(2, reels.size()); i++){
            p = 1.0; numTrue = 0;
            boolean[] binary = intToBooleanArray(i, reels.size());
            for(int j = 0; j < binary.length; j++){
                if(binary[j]){
                    numTrue++;
                    // Reels are treated as independent, so an outcome's probability is the product
                    // of stack probabilities for stacked reels and their complements for the rest.
                    p *= probStackByReelAndSymbol[reels.get(j)][(symbol - stackPayingTypes[0])];
                }else{
                    p *= (1 - probStackByReelAndSymbol[reels.get(j)][(symbol - stackPayingTypes[0])]);
                }
            }
            // Pays by how many reels stacked; with two reels at 0.2 and 0.5, i equal to 1 stacks
            // only the second reel (0.8 times 0.5 is 0.4, paying column 0), i equal to 2 gives 0.1
            // on column 0, and i equal to 3 gives 0.1 on column 1.
            contribution += p * stackPays[symbol][numTrue-1];
        }

        return contribution;
    }

    /**
     * Converts an integer to a boolean array with size of arrSize
     * @param n the integer to convert
     * @param arrSize how many bits in resulting array
     * @return arr boolean array representing integer passed in
     */
    public static boolean[] intToBooleanArray(int n, int arrSize){
        boolean[] arr = new boolean[arrSize];
        for(int i = 0; i < arrSize; i++) {
            // Bits go in most significant first: n equal to 5 with arrSize 3 gives true, false,
            // true; bits above arrSize are dropped.
            arr[arrSize-i-1] = (n / (int) Math.pow(2, i)) % 2 == 1;
        }

        return arr;
    }
    
    public short[][] getPays() {
        return pays;
    }

    public short[][] getStackPays() {
        return stackPays;
    }
    
    /**
     * Null until initializeEngine runs or a table is set directly.
     */
    public EvalStruct[][][][][][] getPaytable() {
        return paytable;
    }
    
    public byte[][] getSchemas() {
        return schemas;
    }

    public ArrayList<Integer> getSchemaWeights() {
        return schemaWeights;
    }

    public ArrayList<Integer> getBonusSchemaWeights() {
        return bonusSchemaWeights;
    }

    public int getBonusSymbolType() {
        return bonusSymbolType;
    }

    public int getBlankSymbolIndex() {
        return blankSymbolIndex;
    }

    public int[] getBonusSpinAwards() {
        return bonusSpinAwards;
    }

    public int[] getStackPayingTypes() {
        return stackPayingTypes;
    }

    public void setPays(short[][] pays) {
        this.pays = pays;
    }

    public void setStackPays(short[][] stackPays) {
        this.stackPays = stackPays;
    }

    /**
     * A table set here is replaced when initializeEngine runs afterwards.
     */
    public void setPaytable(EvalStruct[][][][][][] paytable) {
        this.paytable = paytable;
    }

    /**
     * These rows are shared by the base and bonus draws and by both report sections; only the
     * weight lists differ.
     */
    public void setSchemas(byte[][] schemas) {
        this.schemas = schemas;
    }

    public void setSchemaWeights(ArrayList<Integer> schemaWeights) {
        this.schemaWeights = schemaWeights;
    }

    public void setBonusSchemaWeights(ArrayList<Integer> bonusSchemaWeights) {
        this.bonusSchemaWeights = bonusSchemaWeights;
    }

    /**
     * The value compared by evaluateBonus in the base spin to decide whether free spins are
     * awarded.
     */
    public void setBonusSymbolType(int bonusSymbolType) {
        this.bonusSymbolType = bonusSymbolType;
    }

    /**
     * Used both to fill the visible window during replacement and as a symbol that counts toward a
     * stack in calculateStackRtp.
     */
    public void setBlankSymbolIndex(int blankSymbolIndex) {
        this.blankSymbolIndex = blankSymbolIndex;
    }

    public void setBonusSpinAwards(int[] bonusSpinAwards) {
        this.bonusSpinAwards = bonusSpinAwards;
    }

    /**
     * Must hold consecutive ascending symbol values because of the offset indexing in
     * stackRtpContributionFromSymbol.
     */
    public void setStackPayingTypes(int[] stackPayingTypes) {
        this.stackPayingTypes = stackPayingTypes;
    }
}
