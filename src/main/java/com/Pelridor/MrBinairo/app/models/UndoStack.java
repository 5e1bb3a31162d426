package com.Pelridor.MrBinairo.app.models;

import java.util.ArrayList;

public class UndoStack {

    private ArrayList<UndoItem> mUndoStack;
    /**
     * The count of items currently applied. Items at this index and beyond are redo items.
     */
    private int mCurrIndex;

    public UndoStack() {
        mUndoStack = new ArrayList<>();
        mCurrIndex = 0;
    }

    /**
     * Adding after an undo discards all redo items, then places the new item at the current index.
     */
    public void add(int cellRow, int cellCol, int prev, int next) {
        // permanently remove all undo elements from the current index to the end
        mUndoStack.subList(mCurrIndex, mUndoStack.size()).clear();
        // add new item
        mUndoStack.add(mCurrIndex++, new UndoItem(cellRow, cellCol, prev, next));
    }

    public UndoItem previous() {
        // Pre-decrement returns the latest applied item and moves it to the redo side.
        return previousExists() ? mUndoStack.get(--mCurrIndex) : null;
    }

    public UndoItem next() {
        // Returns the item at the current index, then advances past it.
        return nextExists() ? mUndoStack.get(mCurrIndex++) : null;
    }

    /**
     * Tell the calling code if a previous UndoItem exists
     *
     * @return true if there is an item before the current index, false otherwise.
     *
     *         Note that calling add() after previous() drops the item at the
     *         current index and all items after it.
     */
    public boolean previousExists() {
        return (mCurrIndex > 0 && mCurrIndex <= mUndoStack.size());
    }

    /**
     * Tell the calling code if a next UndoItem exists
     *
     * @return true if there is an item at or after the current index, false otherwise.
     */
    public boolean nextExists() {
        return (mCurrIndex < mUndoStack.size());
    }

}
