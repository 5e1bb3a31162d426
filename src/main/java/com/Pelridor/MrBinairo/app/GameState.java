/*
 * Drives one puzzle session: it holds the Board built from a Game's puzzle, applies moves with
 * undo and redo, and decides win or loss once the board is full. A timer runnable on an Android
 * Handler ticks every 100 ms. Each tick reports elapsed time as mm:ss to the OnTimerEvent host
 * and, once a scheduled target time is reached, pushes the latest rule-violation list. setGame
 * must come before startGame, because moves, undo and save use the board, game and undo stack it
 * creates. startTime does double duty: it is an absolute start timestamp while the timer runs and
 * the elapsed milliseconds while it is stopped, which is how stopTimer and startTimer pause and
 * resume.
 */
package com.Pelridor.MrBinairo.app;

import android.content.Context;
import android.os.Handler;

import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.models.Board;
import com.Pelridor.MrBinairo.app.models.BreakRuleTile;
import com.Pelridor.MrBinairo.app.models.Game;
import com.Pelridor.MrBinairo.app.models.UndoItem;
import com.Pelridor.MrBinairo.app.models.UndoStack;

import java.util.ArrayList;
import java.util.Locale;

public class GameState {

    /**
     * Play-state codes kept in mGamePlayState; newMove only accepts moves while it is
     * GAME_PLAYING, and save skips both won states.
     */
    public static final int GAME_PLAYING = 2;
    public static final int GAME_WON = 3;
    public static final int GAME_LOST = 4;
    public static final int GAME_PAUSE = 5;
    public static final int GAME_WON_WITH_BEST_TIME = 6;

    private static final int ERROR_TIME_DELAY = 1000;  // in milliseconds
    private static final int ERROR_TIME_DELAY_NOW = 100;  // in milliseconds
    /**
     * save() stores an elapsed time of 2000 ms or less as 0.
     */
    private static final int MS_MINI_BEFORE_SAVE = 2000;
    private static final int MAX_TIME = 999999;

    /**
     * Elapsed-time target, compared with milliseconds, at which the pending error list is
     * delivered; 0 means nothing is pending.
     */
    private long mGameErrorEventTimeTarget = 0;
    private long startTime = 0;
    /**
     * Elapsed time as of the last tick; it only advances while the timer runnable is posted.
     */
    private long milliseconds = 0;

    private Game mCurrentGame;
    private Board mBoard;
    private int mGamePlayState;
    private OnTimerEvent mOnTimerEvent;
    /**
     * Latest result of mBoard.getErrors(); every checkErrors call replaces it, and it is handed to
     * the host on delivery.
     */
    private ArrayList<BreakRuleTile> mErrorList;

    private boolean mGamePlayingEraseMode = false;

    private UndoStack mUndoStack;

    /**
     * Callbacks the hosting Context must implement; both are invoked from timer ticks.
     */
    public interface OnTimerEvent {
        void setGameTimer(String time);
        void setErrors(ArrayList<BreakRuleTile> errorList);
    }

    public GameState(Context context) {
        // This makes sure that the container context has implemented the callback interface.
        // If not, it throws an exception
        if (!(context instanceof OnTimerEvent)) {
            throw new ClassCastException(context.toString()
                    + " must implement GameState.OnTimerEvent");
        }
        // All timer text and error lists are sent to this object.
        mOnTimerEvent = (OnTimerEvent) context;
    }

    /**
     * Created during construction, so it posts to the Looper of the thread that builds GameState,
     * and that thread must have one.
     */
    private Handler timerHandler = new Handler();

    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            long currTime = System.currentTimeMillis();

            updateTimerText(currTime);
            manageGameErrorEvent();

            // Reposting itself makes the tick repeat every 100 ms until stopTimer removes it.
            timerHandler.postDelayed(this, 100);
        }
    };

    /**
     * When called before startGame with an elapsed time, startTimer turns it into a shifted start
     * so the clock resumes from that value. Example: setTimer(65000) followed by startGame shows
     * 01:05 on the first tick.
     */
    public void setTimer(long time) {
        startTime = time;
    }

    private void updateTimerText(long currTime) {

        // Example: 125000 ms gives 125 s, which is minutes 2 and seconds 5, shown as "02:05";
        // minutes are not capped, so one hour reads "60:00".
        milliseconds = currTime - startTime;

        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        mOnTimerEvent.setGameTimer(String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds));
    }

    private void manageGameErrorEvent() {

        // Fires at most once per scheduled target and only on a tick, so delivery lands on the
        // next 100 ms step; clearing the target first prevents repeat deliveries.
        if (mGameErrorEventTimeTarget > 0 && milliseconds >= mGameErrorEventTimeTarget) {

            mGameErrorEventTimeTarget = 0;

            mOnTimerEvent.setErrors(mErrorList);
        }
    }

    private void setNewGameErrorEvent(long delay) {

        // Measured on game time; a new call replaces any pending target rather than adding a
        // second one.
        mGameErrorEventTimeTarget = milliseconds + delay;
    }

    public void startGame() {
        mGamePlayState = GAME_PLAYING;
        // Erase mode is cleared on every start or resume.
        mGamePlayingEraseMode = false;
        startTimer();
    }

    private void startTimer() {

        // 0 means a fresh game (setGame resets it to 0); any other value is an elapsed time left
        // by stopTimer or setTimer.
        if (startTime == 0) {
            this.startTime = System.currentTimeMillis();
        } else {
            this.startTime = System.currentTimeMillis() - startTime;
        }

        this.timerHandler.postDelayed(this.timerRunnable, 0);
    }

    /**
     * Stops the current game timer.
     */
    public void stopTimer() {
        this.timerHandler.removeCallbacks(this.timerRunnable);
        // Stores the elapsed time from the last tick, not the exact current time, so the frozen
        // value can lag by up to one 100 ms tick; startTimer later converts it back into a start
        // timestamp.
        this.startTime = milliseconds;
    }

    public void setGame(Game game) {
        mCurrentGame = game;
        // Resetting startTime and the undo stack makes a new game start at 00:00 with no history;
        // mGamePlayState is left unchanged.
        mBoard = new Board(game.getPuzzle());
        startTime = 0;
        mUndoStack = new UndoStack();
    }

    /**
     * Moves with a negative value, or made while the state is not GAME_PLAYING, are ignored; an
     * accepted move that fills the board ends the game as won or lost.
     */
    public void newMove(Context context, int row, int col, int value, boolean undoItem) {

        // The value cannot be less than 0!!!
        if (value > -1 && mGamePlayState == GAME_PLAYING) {

            // Undo and redo pass false here so that replaying a step does not push a new entry;
            // the entry captures the tile's old value before it is overwritten.
            if (undoItem) {
                mUndoStack.add(row, col, mBoard.getTileValueAt(row, col), value);
            }

            // Update the board with the state
            mBoard.setTileAt(row, col, value);

            // Runs before the full-board check, so the error list is refreshed on every accepted
            // move, including the final one.
            checkErrors();

            // Handle winning/losing state
            if (mBoard.isFull()) {

                if (mBoard.respectAllRules()) {

                    // Stopping the timer first freezes milliseconds, which is the time compared
                    // and saved as best time below.
                    stopTimer();
                    mGamePlayState = GAME_WON;

                    // has the game now, a best time?
                    if (mCurrentGame.getTime() == 0) {

                        // set the current time as best time and save in database
                        GameManager.getInstance().updateBestTime(context, mCurrentGame, milliseconds);
                    } else {

                        // check if the best time was beaten
                        if (milliseconds < mCurrentGame.getTime()) {

                            // update best time
                            GameManager.getInstance().updateBestTime(context, mCurrentGame, milliseconds);
                            // Only a beaten earlier record gives GAME_WON_WITH_BEST_TIME; the
                            // first win of a game whose time is 0 stores its time but stays
                            // GAME_WON.
                            mGamePlayState = GAME_WON_WITH_BEST_TIME;
                        }
                    }

                    GameManager.getInstance().gameCompleted(context, mCurrentGame);

                    // game is completed
                    GameManager.getInstance().invalidateCurrentGame(context);

                } else {
                    // A full board that breaks any rule is lost; later moves, including undo and
                    // redo replays, stop changing the board until the state is set back to
                    // GAME_PLAYING.
                    mGamePlayState = GAME_LOST;
                }
            }
        }
    }

    public UndoItem undo(Context context) {

        // Moves the stack back one step and replays the recorded previous value through newMove;
        // returns null when there is nothing to undo.
        UndoItem undoItem = mUndoStack.previous();

        if (undoItem != null) {
            newMove(context, undoItem.getRow(), undoItem.getCol(), undoItem.getPreviousValue(), false);
            return undoItem;
        }

        return null;
    }

    public UndoItem redo(Context context) {

        // Mirror of undo: moves the stack forward and replays the recorded next value, or returns
        // null when nothing is left to redo.
        UndoItem undoItem = mUndoStack.next();

        if (undoItem != null) {
            newMove(context, undoItem.getRow(), undoItem.getCol(), undoItem.getNextValue(), false);
            return undoItem;
        }

        return null;
    }

    public boolean undoExists() {
        return mUndoStack.previousExists();
    }

    public boolean redoExists() {
        return mUndoStack.nextExists();
    }

    /**
     * Like every checkErrors call, this also reschedules error delivery.
     */
    public ArrayList<BreakRuleTile> checkAndGetErrors() {
        checkErrors();
        return mErrorList;
    }

    private void checkErrors() {

        // Check for errors
        mErrorList = mBoard.getErrors();

        // override errors of any current delayed error
        if (mErrorList.isEmpty()) {
            // An empty list is delivered after 100 ms so that cleared marks disappear quickly,
            // while new errors wait a full second; in both cases the latest call wins.
            setNewGameErrorEvent(ERROR_TIME_DELAY_NOW);
        } else {
            setNewGameErrorEvent(ERROR_TIME_DELAY);
        }
    }

    public long getCurrentTime() {
        return milliseconds;
    }

    public Board getBoard() {
        return mBoard;
    }

    public int getGamePlayState() {
        return mGamePlayState;
    }

    public void setGamePlayState(int gameState) {
        mGamePlayState = gameState;
    }

    /**
     * Won games are skipped. Otherwise this stops the clock and stores the board string, the
     * elapsed time and the game as the current game. The timer stays stopped afterwards, so play
     * resumes only through startGame.
     */
    public void save(Context context) {

        // do not save anything, if state is won
        if ((mGamePlayState != GAME_WON) && (mGamePlayState != GAME_WON_WITH_BEST_TIME)) {

            // recalculate current the time
            stopTimer();

            mCurrentGame.setPuzzle(mBoard.getBoardAsString());

            // save current time. if time is not more than 2000 will save 0
            // save current game
            GameManager.getInstance().setCurrentTime(
                    context, (milliseconds > MS_MINI_BEFORE_SAVE ? milliseconds : 0));
            GameManager.getInstance().setCurrentGame(context, mCurrentGame);
        }
    }

    public int getTilesByRow() {
        // Returns the game's size, which serves as the number of tiles per row.
        return mCurrentGame.getSize();
    }

    public boolean getGamePlayingEraseMode() {
        return mGamePlayingEraseMode;
    }

    void toggleGamePlayingEraseMode() {
        mGamePlayingEraseMode = !mGamePlayingEraseMode;
    }
}
