/*
 * Shared Robolectric base for the app tests. Before each test it resets static fields of
 * GameManager, SharedPreferencesManager and GameActivity through reflection. Its helpers launch
 * the menu, follow started intents, start levels directly, read private fields, and turn board
 * cells into touch events. solution searches depth-first under the app's rules for the moves that
 * finish a board, and the game tests replay those moves through taps.
 */
package com.Pelridor.MrBinairo.app;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.Pelridor.MrBinairo.app.activities.GameActivity;
import com.Pelridor.MrBinairo.app.activities.MainActivity;
import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.data.SharedPreferencesManager;
import com.Pelridor.MrBinairo.app.models.Board;
import com.Pelridor.MrBinairo.app.models.Tile;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each starts with no singleton left from an earlier test, and drives the
 * app as a user does (launcher first, then clicks and touches).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs before any test code launches an activity, so a cached instance or flag from an earlier
     * test can't carry its state into this one.
     */
    @Before
    public void cleanSingletons() throws Exception {
        setStatic(GameManager.class, "sInstance", null);
        setStatic(SharedPreferencesManager.class, "sInstance", null);
        setStatic(GameActivity.class, "sShouldRestore", false);
    }

    /**
     * Static fields only: Field.set with a null receiver throws NullPointerException on an
     * instance field.
     */
    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * getDeclaredField searches only the runtime class of o, so a private field declared in a
     * superclass is not found.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, which is how the
     * tests move the game timer forward.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles 400 ms of looper time after setup, so anything the menu posts within that window has
     * already run before the test makes assertions.
     */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        idle(400);
        return menu;
    }

    /** Starts the screen that an activity asked for, with its intent. */
    static <T extends android.app.Activity> ActivityController<T> follow(android.app.Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call sees the next start. If nothing
        // was started, the intent is null and the test fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        idle(0);
        return next;
    }

    /**
     * Skips the level picker by supplying the two extras directly. The titles asserted in the
     * tests map difficulty 0 to 6x6, 1 to 8x8 and 3 to 12x12, and show level as level + 1; for
     * example, (3, 4) gives "12x12 #5".
     */
    static ActivityController<GameActivity> startLevel(int difficulty, int level) {
        Intent intent = new Intent().putExtra("difficulty", difficulty).putExtra("level", level);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle(0);
        return game;
    }

    static GameState state(GameActivity game) throws Exception {
        return (GameState) field(game, "mGameState");
    }

    static View puzzleView(GameActivity game) {
        return ((LinearLayout) game.findViewById(R.id.gameGrid)).getChildAt(0);
    }

    /** Touches cell (i, j) of the board, i being the first Board index, drawn as the column. */
    static void tap(GameActivity game, int i, int j) throws Exception {
        View v = puzzleView(game);
        // Tile size is the view width divided by the cells per row. For example, a 600-pixel 6x6
        // grid gives 100, so cell (2, 3) is touched at its center, (250, 350).
        int tile = v.getWidth() / state(game).getTilesByRow();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the puzzle view has to react to the press alone. i becomes
        // x and j becomes y.
        MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, i * tile + tile / 2f, j * tile + tile / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps a free cell until it holds the digit: once for 0, twice for 1. */
    static void play(GameActivity game, int[] move) throws Exception {
        // Taps move[2] + 1 times, following the cycle empty, 0, 1, empty that playLevelFromGrid
        // checks.
        for (int t = 0; t <= move[2]; t++) {
            tap(game, move[0], move[1]);
        }
    }

    /** The moves {i, j, digit} that complete the board, found by a search over the app's rules. */
    static List<int[]> solution(Board board) {
        // The search works on a copy rebuilt from the string, so the live board is left untouched.
        Board b = new Board(board.getBoardAsString());
        List<int[]> moves = new ArrayList<>();
        if (!fill(b, 0, moves)) {
            throw new AssertionError("no solution for " + board.getBoardAsString());
        }
        return moves;
    }

    /**
     * Visits cells in order, with cell = i * n + j, and skips digits that are already set. Each
     * empty cell tries 0 and then 1, and a branch is cut as soon as the partial board has three in
     * a row or an unbalanced line. The whole rule set runs only once the board is full.
     */
    private static boolean fill(Board b, int cell, List<int[]> moves) {
        int n = b.getRowCount();
        if (cell == n * n) {
            return b.respectAllRules();
        }
        int i = cell / n, j = cell % n;
        if (b.getTileValueAt(i, j) != Tile.EMPTY) {
            return fill(b, cell + 1, moves);
        }
        for (int v = 0; v < 2; v++) {
            b.setTileAt(i, j, v);
            moves.add(new int[]{i, j, v});
            if (Rules.noMoreThanTwoOfTheSameNumbers(b) && Rules.equalDistribution(b) && fill(b, cell + 1, moves)) {
                return true;
            }
            // Backtracks by dropping the recorded move, so moves always matches the cells set
            // along the current path.
            moves.remove(moves.size() - 1);
        }
        // Both digits failed, so the cell is cleared and the earlier cells can try again on the
        // board as it was.
        b.setTileAt(i, j, Tile.EMPTY);
        return false;
    }
}
