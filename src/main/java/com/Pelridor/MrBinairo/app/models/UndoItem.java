/*
 * Records one cell change for undo and redo: the cell's row and column, and its value before and
 * after, so either state can be restored. Fields are set only in the constructor; toString gives a
 * debug line.
 */
package com.Pelridor.MrBinairo.app.models;

public class UndoItem {

    private int mRow;
    private int mCol;
    private int mPreviousValue;
    private int mNextValue;

    public UndoItem(int row, int col, int prev, int next) {
        mRow = row;
        mCol = col;
        mPreviousValue = prev;
        mNextValue = next;
    }

    public int getRow() {
        return mRow;
    }

    public int getCol() {
        return mCol;
    }

    public int getPreviousValue() {
        return mPreviousValue;
    }

    public int getNextValue() {
        return mNextValue;
    }

    @Override
    public String toString() {
        return "mRow:" + mRow +
                " mCol:" + mCol +
                " mPreviousValue:" + mPreviousValue +
                " mNextValue:" + mNextValue;
    }
}
