package com.h5g.math.util;

/**
 * Text views of arrays for reports.
 */
public class ArrayHelper {

    /**
     * Prints one row per line: the row's index, then its values, tab separated.
     * @return text of the table
     */
    public static String prettyPrintHitsTable(double[][] table) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < table.length; row++) {
            text.append(row > 0 ? "\n" : "").append(row);
            for (double value : table[row]) {
                text.append('\t').append(value);
            }
        }
        return text.toString();
    }
}
