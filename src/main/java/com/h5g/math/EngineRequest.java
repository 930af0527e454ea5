package com.h5g.math;

/**
 * One play: the bet in credits per line, and an optional gaffe that scripts the outcome.
 */
public class EngineRequest {

    private int bet;
    private Gaffe gaffe;

    public int getBet() {
        return bet;
    }

    public Gaffe getGaffe() {
        return gaffe;
    }
}
