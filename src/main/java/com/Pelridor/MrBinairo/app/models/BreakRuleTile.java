/*
 * Records one rule violation: a start cell (x, y), a span of nbTiles cells, and whether the span
 * runs along a row. Board.filterOverlappingTiles compares these fields to drop repeated whole-line
 * errors. Fields are set only in the constructor, and toString gives a debug line.
 */
package com.Pelridor.MrBinairo.app.models;

public class BreakRuleTile {

    private int mX;
    private int mY;
    private int mNbTiles;
    private boolean mIsRow;

    public BreakRuleTile(int x, int y, int nbTiles, boolean isRow) {
        mX = x;
        mY = y;
        mNbTiles = nbTiles;
        mIsRow = isRow;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getNbTiles() {
        return mNbTiles;
    }

    public boolean isRow() {
        return mIsRow;
    }

    @Override
    public String toString() {
        return "mX: " + mX +
                " mY: " + mY +
                " mNbTiles: " + mNbTiles +
                " mIsRow: " + mIsRow;
    }
}
