/*
 * Static checks of the puzzle rules on a Board of 0, 1 and Tile.EMPTY values. The rules are: no
 * row or column may hold more than half of one digit, no three equal digits may adjoin in a line,
 * and no two rows or columns may be identical. Each rule has two forms: a boolean test that stops
 * at the first violation, and an ...Error method that collects a BreakRuleTile entry for every
 * violation it finds. Each two-pass method scans rows before columns, and empty tiles never count
 * toward a digit count or a run.
 */
package com.Pelridor.MrBinairo.app;

import com.Pelridor.MrBinairo.app.models.Board;
import com.Pelridor.MrBinairo.app.models.BreakRuleTile;
import com.Pelridor.MrBinairo.app.models.Tile;

import java.util.ArrayList;

public class Rules {

    private Rules() {
    }

    /**
     * Returns false as soon as any row or column has more zeros or more ones than half the column
     * count; columns use that same limit. Empty tiles count as neither digit, so a partly filled
     * line passes until it overshoots. Example: with 6 columns the limit is 3, so a row
     * 0,0,0,0,1,EMPTY fails with four zeros.
     */
    public static boolean equalDistribution(Board board) {

        int maxCountOfEachBit = board.getColCount() / 2;//logic to calculate distribution

        int countZeros = 0;
        int countOnes = 0;

        for (int i = 0; i < board.getRowCount(); i++) {
            countZeros = 0;
            countOnes = 0;
            for (int j = 0; j < board.getColCount(); j++) {
                if (board.getTileValueAt(i,j) == 0) {
                    countZeros++;
                }
                if (board.getTileValueAt(i,j) == 1) {
                    countOnes++;
                }
            }
            if (countZeros > maxCountOfEachBit || countOnes > maxCountOfEachBit) {
                return false;
            }
        }

        for (int i = 0; i < board.getColCount(); i++) {
            countZeros = 0;
            countOnes = 0;
            for (int j = 0; j < board.getRowCount(); j++) {
                if (board.getTileValueAt(j,i) == 0) {
                    countZeros++;
                }
                if (board.getTileValueAt(j,i) == 1) {
                    countOnes++;
                }
            }
            if (countZeros > maxCountOfEachBit || countOnes > maxCountOfEachBit) {
                return false;
            }
        }
        return true;
    }

    /**
     * countingThis is the digit of the current run, and countedAlready becomes true once that run
     * has two tiles, so a third equal tile returns false. Example: row 1,1,1 starts the run at
     * column 0, marks it at column 1 and fails at column 2, while 1,1,0,1,1 passes because the 0
     * restarts the run.
     */
    public static boolean noMoreThanTwoOfTheSameNumbers(Board board) {

        boolean countedAlready = false;
        // EMPTY means there is no run yet, so an empty tile never starts or extends a run.
        int countingThis = Tile.EMPTY;

        for (int i = 0; i < board.getRowCount(); i++) {
            countedAlready = false;
            countingThis = Tile.EMPTY;
            for (int j = 0; j < board.getColCount(); j++) {
                if (countingThis == board.getTileValueAt(i,j) && countingThis != Tile.EMPTY) {

                    if (countedAlready) {
                        return false;
                    } else {
                        countedAlready = true;
                    }
                } else {
                    countingThis = board.getTileValueAt(i,j);
                    countedAlready = false;
                }
            }
        }

        for (int i = 0; i < board.getColCount(); i++) {
            countedAlready = false;
            countingThis = Tile.EMPTY;
            for (int j = 0; j < board.getRowCount(); j++) {
                if (countingThis == board.getTileValueAt(j,i) && countingThis != Tile.EMPTY) {

                    if (countedAlready) {
                        return false;
                    } else {
                        countedAlready = true;
                    }
                } else {
                    countingThis = board.getTileValueAt(j,i);
                    countedAlready = false;
                }
            }
        }
        return true;
    }

    /**
     * Compares every pair of rows, then every pair of columns, and returns false on the first pair
     * whose values match at every position.
     */
    public static boolean noEqualRowsOrColumns(Board board){

        if (thereIsAtLeastOneEmptyTile(board)) {
            // the rule is only checked on a full board
            return true;
        }

        boolean isEqual = true;

        for (int i = 0; i < board.getRowCount(); i++) { // i is current row
            if (board.getRowCount() > i+1) {  // ie if there are additional rows to compare
                // search through rows to find if duplicates of current row
                for (int j = i+1; j < board.getRowCount(); j++) { // j is searched rows
                    // Reset for each pair; the inner loop does not stop early, and a single
                    // differing position is enough to clear the flag.
                    isEqual = true;
                    // Read through columns to find differences
                    for (int k = 0 ; k < board.getColCount(); k++) {
                        if (board.getTileValueAt(i,k) != board.getTileValueAt(j,k)) {
                            isEqual = false;
                        }
                    }
                    if (isEqual) {
                        return false;
                    }
                }
            }
        }

        for (int i = 0; i < board.getColCount(); i++) { // i is current column
            if (board.getColCount() > i+1) {  // ie if there are additional columns to compare
                // search through columns to find if duplicates of current column
                for (int j = i+1; j < board.getColCount(); j++) { // j is searched columns
                    isEqual = true;
                    // Read through rows to find differences
                    for (int k = 0 ; k < board.getRowCount(); k++) {
                        if (board.getTileValueAt(k,i) != board.getTileValueAt(k,j)) {
                            isEqual = false;
                        }
                    }
                    if (isEqual) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private static boolean thereIsAtLeastOneEmptyTile(Board board) {
        for (int i = 0; i < board.getRowCount(); i++) {
            for (int j = 0; j < board.getColCount(); j++) {
                if (board.getTileValueAt(i,j) == Tile.EMPTY) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one BreakRuleTile per three-tile run. errorsTemp is created where each new run
     * starts, holding that tile's row and column, and it is added when the third equal tile is
     * reached. Example: row 0,1,1,1,0,0 gives one entry at column 1, because the run of ones
     * starts there and the later 0,0 never reaches three.
     */
    public static ArrayList<BreakRuleTile> moreThanTwoOfTheSameNumbersError(Board board) {

        // the last BreakRuleTile argument is true for runs found in a column
        ArrayList<BreakRuleTile> errors = new ArrayList<>();
        BreakRuleTile errorsTemp = null;
        boolean countedAlready = false;
        int countingThis = Tile.EMPTY;

        for (int i = 0; i < board.getRowCount(); i++) {
            countedAlready = false;
            countingThis = Tile.EMPTY;
            for (int j = 0; j < board.getColCount(); j++) {
                if (countingThis == board.getTileValueAt(i,j) && countingThis != Tile.EMPTY) {
                    if (countedAlready) {
                        countedAlready = false;
                        // Resetting to EMPTY makes the next tile start a fresh run. So six equal
                        // digits give two entries (starting at 0 and 3), while four or five give
                        // only one.
                        countingThis = Tile.EMPTY;
                        errors.add(errorsTemp);
                        errorsTemp = null;
                    } else {
                        countedAlready = true;
                    }
                } else {
                    countingThis = board.getTileValueAt(i,j);
                    countedAlready = false;
                    // The third argument here is 3, while the distribution and duplicate-line
                    // errors pass the full row or column count.
                    errorsTemp = new BreakRuleTile(i, j, 3, false);
                }
            }
        }

        // Column pass: the same run logic with the indexes swapped, so each entry is anchored at
        // the run's top tile.
        for (int i = 0; i < board.getColCount(); i++) {
            countedAlready = false;
            countingThis = Tile.EMPTY;
            for (int j = 0; j < board.getRowCount(); j++) {
                if (countingThis == board.getTileValueAt(j,i) && countingThis != Tile.EMPTY) {
                    if (countedAlready) {
                        countedAlready = false;
                        countingThis = Tile.EMPTY;
                        errors.add(errorsTemp);
                        errorsTemp = null;
                    } else {
                        countedAlready = true;
                    }
                } else {
                    countingThis = board.getTileValueAt(j,i);
                    countedAlready = false;
                    errorsTemp = new BreakRuleTile(j, i, 3, true);
                }
            }
        }
        return errors;
    }

    /**
     * Collects one entry per row and per column whose zero or one count exceeds half the column
     * count. Each entry is anchored at the line's first tile and carries the line's length. Unlike
     * equalDistribution, it checks every line instead of stopping at the first. Example: on a 6x6
     * board a column holding four ones gives BreakRuleTile(0, col, 6, true).
     */
    public static ArrayList<BreakRuleTile> notEqualDistributionError(Board board) {
        int maxCountOfEachBit = board.getColCount() / 2;//logic to calculate distribution

        int countZeros = 0;
        int countOnes = 0;
        ArrayList<BreakRuleTile> errors = new ArrayList<>();
        BreakRuleTile errorsTemp = null;

        for (int i = 0; i < board.getRowCount(); i++) {
            countZeros = 0;
            countOnes = 0;
            // Built for every row but added only when the row breaks the limit.
            errorsTemp = new BreakRuleTile(i, 0, board.getColCount(), false);
            for (int j = 0; j < board.getColCount(); j++) {
                if (board.getTileValueAt(i,j) == 0) {
                    countZeros++;
                }
                if (board.getTileValueAt(i,j) == 1) {
                    countOnes++;
                }
            }
            if (countZeros > maxCountOfEachBit || countOnes > maxCountOfEachBit) {
                errors.add(errorsTemp);
            }
        }

        for (int i = 0; i < board.getColCount(); i++) {
            countZeros = 0;
            countOnes = 0;
            errorsTemp = new BreakRuleTile(0, i, board.getRowCount(), true);
            for (int j = 0; j < board.getRowCount(); j++) {
                if (board.getTileValueAt(j,i) == 0) {
                    countZeros++;
                }
                if (board.getTileValueAt(j,i) == 1) {
                    countOnes++;
                }
            }
            if (countZeros > maxCountOfEachBit || countOnes > maxCountOfEachBit) {
                errors.add(errorsTemp);
            }
        }
        return errors;
    }

    /**
     * Also works on partial boards: a pair counts as equal only when both lines are filled at
     * every position and match, since a blank in either line clears isEqual. Each equal pair adds
     * entries for both lines, so one line can appear more than once. Example: if full rows 0, 2
     * and 4 are identical, the pairs (0,2), (0,4) and (2,4) give six entries, two per row.
     */
    public static ArrayList<BreakRuleTile> equalRowsOrColumnsError(Board board) {
        boolean isEqual = true;
        ArrayList<BreakRuleTile> errors = new ArrayList<>();

        for (int i = 0; i < board.getRowCount(); i++) { // i is current row
            if (board.getRowCount() > i+1) {  // ie if there are additional rows to compare
                // search through rows to find if duplicates of current row
                for (int j = i+1; j < board.getRowCount(); j++) { // j is searched rows
                    isEqual = true;
                    // Read through columns to find differences
                    for (int k = 0 ; k < board.getColCount(); k++) {
                        if (board.getTileValueAt(i,k) == Tile.EMPTY || board.getTileValueAt(j,k) == Tile.EMPTY) {
                            isEqual = false;
                        } else if (board.getTileValueAt(i,k) != board.getTileValueAt(j,k)) {
                            isEqual = false;
                        }
                    }
                    if (isEqual) {
                        errors.add(new BreakRuleTile(i, 0, board.getColCount(), false));
                        errors.add(new BreakRuleTile(j, 0, board.getColCount(), false));
                    }
                }
            }
        }

        for (int i = 0; i < board.getColCount(); i++) { // i is current column
            if (board.getColCount() > i+1) {  // ie if there are additional columns to compare
                // search through columns to find if duplicates of current column
                for (int j = i+1; j < board.getColCount(); j++) { // j is searched columns
                    isEqual = true;
                    // Read through rows to find differences
                    for (int k = 0 ; k < board.getRowCount(); k++) {
                        if (board.getTileValueAt(k,i) == Tile.EMPTY || board.getTileValueAt(k, j) == Tile.EMPTY) {
                            isEqual = false;
                        } else if (board.getTileValueAt(k, i) != board.getTileValueAt(k, j)) {
                            isEqual = false;
                        }
                    }
                    if (isEqual) {
                        // Column entries are anchored at row 0 and carry the row count.
                        errors.add(new BreakRuleTile(0, i, board.getRowCount(), true));
                        errors.add(new BreakRuleTile(0, j, board.getRowCount(), true));
                    }
                }
            }
        }

        return errors;
    }
}
