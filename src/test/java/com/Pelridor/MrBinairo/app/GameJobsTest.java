/*
 * End-to-end tests of the level picker and the game screen, driven by taps, clicks and looper
 * time. Each test reaches a GameActivity either from the level grid or through startLevel, and
 * takes its moves from AppTest.solution, so it works with whatever puzzle the level holds. State
 * is read from the activity's private GameState and the puzzle view's errorList, and stored
 * progress from GameManager. Private helpers build a rule-breaking move, check button tints, win a
 * level at a chosen pace, and press won-dialog buttons that open a new game screen.
 */
package com.Pelridor.MrBinairo.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.Pelridor.MrBinairo.app.activities.GameActivity;
import com.Pelridor.MrBinairo.app.activities.LevelActivity;
import com.Pelridor.MrBinairo.app.activities.MainActivity;
import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.models.Board;
import com.Pelridor.MrBinairo.app.models.Game;
import com.Pelridor.MrBinairo.app.ui.WonDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the level picker and the game screen: choose, play, undo, pause, reset, win. */
public class GameJobsTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the puzzle view's private errorList, so a test can see when rule errors become shaded.
     */
    private static List<?> shadedErrors(GameActivity game) throws Exception {
        return (List<?>) field(puzzleView(game), "errorList");
    }

    /** An empty cell and a digit there that breaks a rule. */
    private static int[] breakingMove(Board board) {
        // For each solution move, puts the opposite digit on a fresh copy and returns the first
        // one that makes getErrors non-empty. A new copy per move means each trial starts from the
        // original board. The test fails if no single wrong digit breaks a rule.
        for (int[] move : solution(board)) {
            Board copy = new Board(board.getBoardAsString());
            copy.setTileAt(move[0], move[1], 1 - move[2]);
            if (!copy.getErrors().isEmpty()) {
                return new int[]{move[0], move[1], 1 - move[2]};
            }
        }
        throw new AssertionError("no breaking move");
    }

    /**
     * Records a best time of 61000 ms and one completion for level 0 of difficulty 1, then opens
     * the picker, which first shows the six 6x6 levels. Switching to 8x8 must show the stored time
     * and the done background on its first level, and reopening from the menu must show 8x8 again,
     * so the chosen size is remembered.
     */
    @Test
    public void levelPickerShowsAndRemembersSize() {
        MainActivity menu = launch().get();
        Game done = GameManager.getInstance().getLevel(menu, 1, 0);
        GameManager.getInstance().updateBestTime(menu, done, 61000);
        GameManager.getInstance().gameCompleted(menu, done);
        menu.findViewById(R.id.new_game_button).performClick();
        LevelActivity levels = follow(menu, LevelActivity.class).get();
        GridView grid = levels.findViewById(R.id.myGrid);
        assertEquals(6, grid.getCount());
        // The stored time belongs to difficulty 1, so the first 6x6 level still shows the no-time
        // text, in upper case.
        assertEquals(levels.getString(R.string.TEXTWHENTIMEIS0).toUpperCase(),
                ((TextView) grid.getChildAt(0).findViewById(R.id.levelTextTime)).getText().toString());

        levels.findViewById(R.id.diff_8).performClick();
        idle(0);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.textDefault), ((Button) levels.findViewById(R.id.diff_8)).getCurrentTextColor());
        grid = levels.findViewById(R.id.myGrid);
        View first = grid.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.levelTextId)).getText().toString());
        // 61000 ms is shown as minutes and seconds, 01:01.
        assertEquals("01:01", ((TextView) first.findViewById(R.id.levelTextTime)).getText().toString());
        assertEquals(R.drawable.grid_item_done, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.grid_item_not_done, shadowOf(grid.getChildAt(1).getBackground()).getCreatedFromResId());

        menu.findViewById(R.id.new_game_button).performClick();
        ActivityController<LevelActivity> again = follow(menu, LevelActivity.class);
        grid = again.get().findViewById(R.id.myGrid);
        assertEquals("01:01", ((TextView) grid.getChildAt(0).findViewById(R.id.levelTextTime)).getText().toString());

        // After recreation, the fragment manager must hold exactly two fragments.
        again.recreate();
        idle(0);
        assertEquals(2, again.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void playLevelFromGrid() throws Exception {
        MainActivity menu = launch().get();
        menu.findViewById(R.id.new_game_button).performClick();
        LevelActivity levels = follow(menu, LevelActivity.class).get();
        GridView grid = levels.findViewById(R.id.myGrid);
        // Grid position 0 opens level 0, titled #1, with an empty best-time label because it has
        // never been won.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        GameActivity game = follow(levels, GameActivity.class).get();
        assertEquals("6x6 #1", text(game, R.id.gameID));
        assertEquals("", text(game, R.id.gameBestTime));
        // Two seconds of looper time bring the game timer to 00:02.
        idle(2000);
        assertEquals("00:02", text(game, R.id.gameTimer));

        Board board = state(game).getBoard();
        int[] free = solution(board).get(0);
        // Three taps on the same free cell give 0, then 1, then 2, the empty value.
        for (int value : new int[]{0, 1, 2}) {
            tap(game, free[0], free[1]);
            assertEquals(value, board.getTileValueAt(free[0], free[1]));
        }
        String before = board.getBoardAsString();
        // Taps every given (permanent) cell; the board string must not change.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                if (board.getTileAt(i, j).permanent) {
                    tap(game, i, j);
                }
            }
        }
        assertEquals(before, board.getBoardAsString());

        // The error list stays empty right after a rule-breaking move and is filled within 1100 ms
        // of looper time.
        play(game, breakingMove(board));
        assertTrue(shadedErrors(game).isEmpty());
        idle(1100);
        assertFalse(shadedErrors(game).isEmpty());
    }

    /**
     * A button counts as tinted when its background's color filter equals a MULTIPLY filter of
     * that color.
     */
    private static boolean tinted(View button, int colorId) {
        int color = RuntimeEnvironment.getApplication().getColor(colorId);
        return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY).equals(button.getBackground().getColorFilter());
    }

    /**
     * On 6x6 level 1, both buttons start dimmed to textDefault_20. Two single taps each write a 0.
     * Undo, undo, redo then steps back and forth, and a button is lit exactly when there is a move
     * in its direction.
     */
    @Test
    public void undoAndRedoMoves() throws Exception {
        launch();
        GameActivity game = startLevel(0, 1).get();
        Board board = state(game).getBoard();
        View undo = game.findViewById(R.id.buttonUndo);
        View redo = game.findViewById(R.id.buttonRedo);
        assertTrue(tinted(undo, R.color.textDefault_20) && tinted(redo, R.color.textDefault_20));
        List<int[]> moves = solution(board);
        int[] a = moves.get(0), b = moves.get(1);
        tap(game, a[0], a[1]);
        tap(game, b[0], b[1]);
        assertTrue(tinted(undo, R.color.textDefault) && tinted(redo, R.color.textDefault_20));

        undo.performClick();
        // Undo reverts the latest move first: b becomes empty while a keeps its 0.
        assertEquals(2, board.getTileValueAt(b[0], b[1]));
        assertEquals(0, board.getTileValueAt(a[0], a[1]));
        undo.performClick();
        assertEquals(2, board.getTileValueAt(a[0], a[1]));
        assertTrue(tinted(undo, R.color.textDefault_20) && tinted(redo, R.color.textDefault));
        redo.performClick();
        assertEquals(0, board.getTileValueAt(a[0], a[1]));
        assertEquals(2, board.getTileValueAt(b[0], b[1]));
        // After one redo there are moves in both directions, so both buttons are lit.
        assertTrue(tinted(undo, R.color.textDefault) && tinted(redo, R.color.textDefault));
    }

    /**
     * Pausing freezes the clock, disables undo and redo, and ignores taps. Turning the screen
     * keeps the board and the time, and stopping the activity saves the game.
     */
    @Test
    public void pauseResumeLeaveAndTurn() throws Exception {
        launch();
        ActivityController<GameActivity> controller = startLevel(2, 0);
        GameActivity game = controller.get();
        List<int[]> moves = solution(state(game).getBoard());
        play(game, moves.get(0));
        // Timeline: 3 s of play, 5 s paused, then 1 s after resuming. The clock therefore reads
        // 00:03 during the pause and 00:04 after the turn.
        idle(3000);

        game.findViewById(R.id.buttonPause).performClick();
        assertEquals(GameState.GAME_PAUSE, state(game).getGamePlayState());
        assertFalse(game.findViewById(R.id.buttonUndo).isEnabled() || game.findViewById(R.id.buttonRedo).isEnabled());
        play(game, moves.get(1));
        idle(5000);
        assertEquals("00:03", text(game, R.id.gameTimer));
        // The tap made during the pause had no effect, so the cell is still 2, empty.
        assertEquals(2, state(game).getBoard().getTileValueAt(moves.get(1)[0], moves.get(1)[1]));
        game.findViewById(R.id.buttonPause).performClick();
        assertEquals(GameState.GAME_PLAYING, state(game).getGamePlayState());
        assertTrue(game.findViewById(R.id.buttonUndo).isEnabled());
        idle(1000);

        Configuration land = new Configuration(game.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity, which is why a different instance is checked
        // next.
        controller.configurationChange(land);
        idle(0);
        GameActivity turned = controller.get();
        assertNotEquals(game, turned);
        int[] first = moves.get(0);
        assertEquals(first[2], state(turned).getBoard().getTileValueAt(first[0], first[1]));
        assertEquals("00:04", text(turned, R.id.gameTimer));

        // Pausing and stopping saves the current game. Its puzzle string must equal the board, and
        // its time must be 4000 ms within 100.
        controller.pause().stop();
        assertTrue(GameManager.getInstance().isCurrentGameValid(turned));
        assertEquals(state(turned).getBoard().getBoardAsString(), GameManager.getInstance().getCurrentGame(turned).getPuzzle());
        assertEquals(4000, GameManager.getInstance().getCurrentTime(turned), 100);
    }

    /**
     * Reset pauses the game and asks for confirmation. Both the negative button and cancel resume
     * play with the board unchanged; the positive button reloads the given digits, clears shaded
     * errors and resumes play.
     */
    @Test
    public void resetAsksThenReloadsOrResumes() throws Exception {
        launch();
        GameActivity game = startLevel(0, 2).get();
        Board board = state(game).getBoard();
        String given = board.getBoardAsString();
        play(game, breakingMove(board));
        // Waits until the error is shaded, so the later reset can be seen to clear it.
        idle(1100);
        String played = board.getBoardAsString();

        game.findViewById(R.id.buttonReset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(GameState.GAME_PAUSE, state(game).getGamePlayState());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(GameState.GAME_PLAYING, state(game).getGamePlayState());
        game.findViewById(R.id.buttonReset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(0);
        assertEquals(GameState.GAME_PLAYING, state(game).getGamePlayState());
        assertEquals(played, state(game).getBoard().getBoardAsString());

        game.findViewById(R.id.buttonReset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(given, state(game).getBoard().getBoardAsString());
        assertTrue(shadedErrors(game).isEmpty());
        assertEquals(GameState.GAME_PLAYING, state(game).getGamePlayState());
    }

    /** Plays the level's solution, the last move after the given wait, and returns the won dialog. */
    private static Dialog winLevel(GameActivity game, long waitBeforeLastMove) throws Exception {
        // Plays every move but the last straight away, then idles for the requested wait, so the
        // caller sets the finishing time; for example, a 70000 ms wait makes the run last at least
        // 70 s.
        List<int[]> moves = solution(state(game).getBoard());
        for (int k = 0; k < moves.size() - 1; k++) {
            play(game, moves.get(k));
        }
        idle(waitBeforeLastMove);
        play(game, moves.get(moves.size() - 1));
        // The latest dialog must be a WonDialog that is showing; otherwise the test fails.
        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(won instanceof WonDialog && won.isShowing());
        return won;
    }

    /**
     * Restart and next close this game screen and start a new GameActivity, which is followed and
     * returned.
     */
    private static GameActivity press(GameActivity game, Dialog won, int button) {
        won.findViewById(button).performClick();
        assertTrue(game.isFinishing());
        return follow(game, GameActivity.class).get();
    }

    /**
     * Wins 12x12 #5 three times. The first run, about 70 s, sets the best time; a 90 s run leaves
     * it unchanged; a 1 s run beats it, ends in the best-time state and shows the old best as the
     * previous time. The completion count rises on every win, reaching 3.
     */
    @Test
    public void winStoresBestTimeAndRoutesThroughTheAd() throws Exception {
        MainActivity menu = launch().get();
        GameActivity game = startLevel(3, 4).get();
        Dialog won = winLevel(game, 70000);
        long firstTime = state(game).getCurrentTime();
        assertEquals(GameState.GAME_WON, state(game).getGamePlayState());
        assertEquals("12x12 #5", ((TextView) won.findViewById(R.id.won_level_value)).getText().toString());
        assertEquals(Util.formatTimeToString(firstTime), ((TextView) won.findViewById(R.id.won_ct_value)).getText().toString());
        // A first win has no previous time, so that label is hidden.
        assertEquals(View.GONE, won.findViewById(R.id.won_pt_label).getVisibility());
        String timer = text(game, R.id.gameTimer);
        // The timer stays frozen after a win.
        idle(3000);
        assertEquals(timer, text(game, R.id.gameTimer));
        Game stored = GameManager.getInstance().getLevel(menu, 3, 4);
        assertEquals(firstTime, stored.getTime());
        assertEquals(1, stored.getNumberOfTimesCompleted());
        // Winning clears the saved current game, so the menu's continue has nothing left to
        // resume.
        assertFalse(GameManager.getInstance().isCurrentGameValid(menu));

        game = press(game, won, R.id.won_restart);
        won = winLevel(game, 90000);
        assertEquals(GameState.GAME_WON, state(game).getGamePlayState());
        assertEquals(firstTime, GameManager.getInstance().getLevel(menu, 3, 4).getTime());

        game = press(game, won, R.id.won_restart);
        won = winLevel(game, 1000);
        assertEquals(GameState.GAME_WON_WITH_BEST_TIME, state(game).getGamePlayState());
        assertEquals(menu.getString(R.string.won_text_besttime), ((TextView) won.findViewById(R.id.won_congrats)).getText().toString());
        assertEquals(Util.formatTimeToString(firstTime), ((TextView) won.findViewById(R.id.won_pt_value)).getText().toString());
        stored = GameManager.getInstance().getLevel(menu, 3, 4);
        assertEquals(state(game).getCurrentTime(), stored.getTime());
        assertEquals(3, stored.getNumberOfTimesCompleted());

        // Next opens level index 5, titled #6, the last level in the set, so its won dialog hides
        // next.
        GameActivity next = press(game, won, R.id.won_next);
        assertEquals("12x12 #6", text(next, R.id.gameID));
        won = winLevel(next, 0);
        assertEquals(View.GONE, won.findViewById(R.id.won_next).getVisibility());
        won.findViewById(R.id.won_share).performClick();
        // Share starts a chooser, and rate starts the store link for the app's package.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(next).getNextStartedActivity().getAction());
        won.findViewById(R.id.won_rate).performClick();
        assertEquals("market://details?id=com.Pelridor.MrBinairo.app", shadowOf(next).getNextStartedActivity().getDataString());
        won.findViewById(R.id.won_menu).performClick();
        Intent toMenu = shadowOf(next).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMenu.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP returns to the existing menu and removes the screens above it.
        assertTrue((toMenu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Calls newMove directly instead of tapping. The last cell gets the wrong digit, so the board
     * is full but breaks a rule: the game becomes lost, a later move on that cell is refused, and
     * no completion is recorded.
     */
    @Test
    public void fullBoardThatBreaksARuleIsNotWon() throws Exception {
        MainActivity menu = launch().get();
        GameActivity game = startLevel(0, 3).get();
        GameState state = state(game);
        List<int[]> moves = solution(state.getBoard());
        int[] last = moves.remove(moves.size() - 1);
        for (int[] move : moves) {
            state.newMove(game, move[0], move[1], move[2], true);
        }
        state.newMove(game, last[0], last[1], 1 - last[2], true);
        assertEquals(GameState.GAME_LOST, state.getGamePlayState());
        state.newMove(game, last[0], last[1], last[2], true);
        assertEquals(1 - last[2], state.getBoard().getTileValueAt(last[0], last[1]));
        assertEquals(0, GameManager.getInstance().getLevel(menu, 0, 3).getNumberOfTimesCompleted());
    }

    /**
     * Four sizes with six levels each. Every shipped level must be solvable by the search and
     * winnable, and next must be visible for every level except index 5.
     */
    @Test
    public void everyShippedLevelCanBeWon() throws Exception {
        launch();
        for (int d = 0; d < 4; d++) {
            for (int level = 0; level < 6; level++) {
                GameActivity game = startLevel(d, level).get();
                Dialog won = winLevel(game, 0);
                assertEquals(level < 5 ? View.VISIBLE : View.GONE, won.findViewById(R.id.won_next).getVisibility());
            }
        }
    }
}
