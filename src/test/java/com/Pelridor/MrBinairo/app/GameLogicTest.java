/*
 * Plain JUnit tests, without Robolectric, of the Rules checks, Board's string form and error list,
 * UndoStack's history and GameList's completion percentage. Boards are built from row strings, so
 * each case reads as the grid it tests.
 */
package com.Pelridor.MrBinairo.app;

import com.Pelridor.MrBinairo.app.models.Board;
import com.Pelridor.MrBinairo.app.models.BreakRuleTile;
import com.Pelridor.MrBinairo.app.models.Game;
import com.Pelridor.MrBinairo.app.models.GameList;
import com.Pelridor.MrBinairo.app.models.UndoStack;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules, the board, the undo history and the completion share that the game rests on. */
public class GameLogicTest {

    /** A board given row by row, '2' for an empty cell. */
    private static Board board(String... rows) {
        // Only square boards are built, sized by the number of rows. Subtracting '0' turns each
        // character into a digit, so '2' becomes the empty value 2.
        Board b = new Board(rows.length, rows.length);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows.length; c++) {
                b.setTileAt(r, c, rows[r].charAt(c) - '0');
            }
        }
        return b;
    }

    @Test
    public void noThreeEqualDigitsInALine() {
        // Fails on three 0s in row 0 and on three 1s in column 0. The row 0 0 2 0 has a gap, so it
        // passes.
        assertFalse(Rules.noMoreThanTwoOfTheSameNumbers(board("0001", "2222", "2222", "2222")));
        assertFalse(Rules.noMoreThanTwoOfTheSameNumbers(board("1222", "1222", "1222", "2222")));
        assertTrue(Rules.noMoreThanTwoOfTheSameNumbers(board("0020", "2222", "2222", "2222")));
    }

    @Test
    public void asManyZerosAsOnesInEachLine() {
        // A line may not hold more than half of one digit. 0100 has three 0s out of four and
        // fails, and so does the column 1, 1, 0, 1; a partial 00 with two empty cells can still
        // balance.
        assertFalse(Rules.equalDistribution(board("0100", "2222", "2222", "2222")));
        assertFalse(Rules.equalDistribution(board("1222", "1222", "0222", "1222")));
        assertTrue(Rules.equalDistribution(board("0022", "2222", "2222", "2222")));
    }

    @Test
    public void noEqualLinesOnlyOnAFullBoard() {
        // Rows 0 and 2 still match in the last board, yet a single empty cell makes the check
        // pass, so equal lines count only on a full board.
        assertTrue(board("0011", "1100", "0101", "1010").respectAllRules());
        assertFalse(Rules.noEqualRowsOrColumns(board("0011", "1100", "0011", "1100")));
        assertTrue(Rules.noEqualRowsOrColumns(board("0011", "1100", "0011", "1120")));
    }

    @Test
    public void boardStringRoundTripKeepsGivenAndUserDigits() {
        // The character at index 3 is read back at (3, 0). The user moves at (0, 1) and (1, 1)
        // land at indexes 4 and 5, as '4' and '3'. The string therefore keeps user digits apart
        // from the given 0 and 1, and user digits don't count as permanent.
        String given = "0125222222222222";
        Board b = new Board(given);
        assertEquals(given, b.getBoardAsString());
        assertTrue(b.getTileAt(0, 0).permanent);
        assertEquals(5, b.getTileValueAt(3, 0));
        b.setTileAt(0, 1, 1);
        b.setTileAt(1, 1, 0);
        assertEquals("0125432222222222", b.getBoardAsString());
        assertFalse(b.isFull());
    }

    @Test
    public void errorsFlagEachLineOnce() {
        // Rows 0001 and 0100 yield one entry each, covering three cells and four cells
        // respectively, reported in the toString form shown.
        List<BreakRuleTile> errors = board("0001", "2222", "0100", "2222").getErrors();
        assertEquals(2, errors.size());
        assertEquals("mX: 0 mY: 0 mNbTiles: 3 mIsRow: false", errors.get(0).toString());
        assertEquals("mX: 2 mY: 0 mNbTiles: 4 mIsRow: false", errors.get(1).toString());

        errors = board("0011", "1100", "0011", "1100").getErrors();
        // Every row and every column of this board has a twin, which gives 8 entries, one per
        // line.
        assertEquals(8, errors.size());
        assertTrue(board("0011", "1100", "0101", "1010").getErrors().isEmpty());
    }

    @Test
    public void undoRedoAndNewMoveAfterUndo() {
        // previous returns null on an empty history. Adding after an undo drops the redo branch,
        // so once (3, 3) is added the history is (0, 0) followed by (3, 3).
        UndoStack stack = new UndoStack();
        assertNull(stack.previous());
        stack.add(0, 0, 2, 0);
        stack.add(0, 1, 2, 1);
        assertEquals(1, stack.previous().getCol());
        assertEquals(0, stack.previous().getCol());
        assertFalse(stack.previousExists());
        assertEquals(0, stack.next().getCol());
        assertTrue(stack.nextExists());

        stack.add(3, 3, 2, 0);
        assertFalse(stack.nextExists());
        assertEquals(3, stack.previous().getRow());
        assertEquals(0, stack.previous().getCol());
        assertFalse(stack.previousExists());
    }

    @Test
    public void completionPercentageRoundsUpAPart() {
        // One of three levels completed is 33.3 percent, reported as 34, so any fraction rounds
        // up; completing the same level twice still counts once. Two of four gives 50, and all
        // four give 100.
        GameList list = new GameList();
        for (int id = 0; id < 3; id++) {
            list.add(new Game(0, "", 0, id));
        }
        assertEquals(0, list.getCompletionPercentage());
        list.get(1).increaseCompletion();
        list.get(1).increaseCompletion();
        assertEquals(34, list.getCompletionPercentage());
        list.add(new Game(0, "", 0, 3));
        list.get(2).increaseCompletion();
        assertEquals(50, list.getCompletionPercentage());
        list.get(0).increaseCompletion();
        list.get(3).increaseCompletion();
        assertEquals(100, list.getCompletionPercentage());
    }
}
