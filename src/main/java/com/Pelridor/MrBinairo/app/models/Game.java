/*
 * Holds the record for one level: its puzzle string, difficulty, best time, zero-based id and
 * completion count, plus a board size derived from the difficulty. The print helpers show the id
 * one-based and show a zero time as a placeholder.
 */
package com.Pelridor.MrBinairo.app.models;

import com.Pelridor.MrBinairo.app.Util;

public class Game {

    private String  mPuzzle;
    private int     mDifficulty;    // game difficulty
    private long    mTime;          // best time to beat the level
    private int     mID;            // level ID
    private int     mDone;          // 0 = not done or number of completions
    private int     mSize;          // board size for the level (6x6, 8x8, 10x10, or 12x12)

    public Game(int difficulty, String puzzle, long bestTime, int id) {
        mPuzzle = puzzle;
        mDifficulty = difficulty;
        mTime = bestTime;
        mID = id;
        mDone = 0;
        // Difficulty 0 to 3 maps to sizes 6, 8, 10 and 12; any other value falls back to 6 and is
        // still kept unchanged in mDifficulty.
        switch (difficulty) {
            case 0:
                mSize = 6;
                break;
            case 1:
                mSize = 8;
                break;
            case 2:
                mSize = 10;
                break;
            case 3:
                mSize = 12;
                break;
            default:
                mSize = 6;
                break;
        }
    }

    public String getPuzzle() {
        return mPuzzle;
    }

    public int getDifficulty() {
        return mDifficulty;
    }

    public int getID() {
        return mID;
    }

    /**
     * Ids are zero-based inside the app, so id 0 prints as "1".
     */
    public String getIDToPrint() {
        return Integer.toString(mID + 1);
    }

    public int getSize() {
        return mSize;
    }

    public long getTime() {
        return mTime;
    }

    public String getTimeToPrint() {
        // A best time of 0 means none is recorded yet, so it shows "--:--" instead of a formatted
        // time.
        return mTime == 0 ? "--:--" : Util.formatTimeToString(mTime);
    }

    /**
     * Becomes true after the first increaseCompletion, since every new Game starts at 0.
     */
    public boolean isDone() {
        return (mDone > 0);
    }

    public int getNumberOfTimesCompleted() {
        return mDone;
    }

    public void setPuzzle(String puzzle) {
        mPuzzle = puzzle;
    }

    public void setTime(long bestTime) {
        mTime = bestTime;
    }

    public void increaseCompletion() {
        mDone++;
    }

    @Override
    public String toString() {
        // A level with id 4 and no time gives "5 --:--".
        return getIDToPrint() + " " + getTimeToPrint();
    }
}
