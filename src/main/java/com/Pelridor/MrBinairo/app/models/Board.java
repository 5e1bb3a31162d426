/*
 * Holds a grid of Tile objects for a binary puzzle. It is built either empty from a size or
 * decoded from a digit string, and it supports reading, writing and a full-board check. Rule
 * checks and error collection pass this board to static Rules methods. getErrors merges their
 * results and drops whole-line errors already covered. getBoardAsString writes the grid back out
 * in the same encoding the string constructor reads.
 */
package com.Pelridor.MrBinairo.app.models;

import com.Pelridor.MrBinairo.app.Rules;

import java.util.ArrayList;

public class Board {

    /**
     * getTileAt and setTileAt index this as [r][c]; the string decode and encode both read the
     * string in blocks, and block i fills grid[*][i], so each block is one second-index line.
     */
    private Tile[][] grid;
    private int rows;
    private int cols;

    public Board() {
        setupBoard(6, 6);
    }

    public Board(int r, int c) {
        setupBoard(r, c);
    }

    public Board(String preFilledBoard) {
        setupBoard(preFilledBoard);
    }

    /**
     * Every new tile has bit EMPTY, is marked empty and is not permanent, so all cells are
     * editable.
     */
    private void setupBoard(int r, int c) {
        grid = new Tile[r][c];
        rows = r;
        cols = c;
        for (int i = 0; i < r; i++)
            for (int j = 0; j < c; j++)
                grid[i][j] = new Tile(Tile.EMPTY, true, false);
    }

    private void setupBoard(String preFilledBoard) {
        // The side length is the truncated square root of the string length: 36 gives 6, 64 gives
        // 8, and 40 also gives 6, leaving the last 4 characters unread.
        rows = cols = (int)Math.sqrt(preFilledBoard.length());
        grid = new Tile[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Subtracting 48, the char code of '0', turns a digit into its int. The character
                // at rows*i+j goes to grid[j][i]; with 6 rows, character 7 goes to grid[1][1] and
                // character 6 goes to grid[0][1].
                int tmp = preFilledBoard.charAt(rows * i + j) - 48;
                grid[j][i] = new Tile(tmp);
            }
        }
    }


    public Tile getTileAt(int r, int c) {
        return grid[r][c];
    }

    public int getTileValueAt(int r, int c) {
        return grid[r][c].bit;
    }


    /**
     * Only bit and empty change, so a tile keeps its permanent flag even when it is overwritten.
     */
    public void setTileAt(int r, int c, int value) {
        grid[r][c].bit = value;             // update value
        // Only Tile.EMPTY marks the tile empty. The permanent flag is left unchanged.
        grid[r][c].empty = (value == Tile.EMPTY);    // update empty flag
    }

    /**
     * Returns false at the first empty tile; a board with no cells counts as full.
     */
    public boolean isFull() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (grid[i][j].empty)
                    return false;
            }
        }
        return true;
    }


    /**
     * && short-circuits, so the later rules are not evaluated once an earlier rule fails.
     */
    public boolean respectAllRules() {
        return Rules.equalDistribution(this) &&
                Rules.noMoreThanTwoOfTheSameNumbers(this) &&
                Rules.noEqualRowsOrColumns(this);
    }

    /**
     * Run errors are added unfiltered. Distribution errors are then filtered against the run
     * errors, and equal-line errors against everything gathered so far, including the distribution
     * errors that were kept.
     */
    public ArrayList<BreakRuleTile> getErrors() {
        ArrayList<BreakRuleTile> errors = new ArrayList<BreakRuleTile>();

        errors.addAll(Rules.moreThanTwoOfTheSameNumbersError(this));
        errors.addAll(filterOverlappingTiles(errors, Rules.notEqualDistributionError(this)));
        errors.addAll(filterOverlappingTiles(errors, Rules.equalRowsOrColumnsError(this)));

        return errors;
    }

    /**
     * An input entry is dropped when it spans a whole line and a list entry shares its orientation
     * and line. A whole line means nbTiles equals rows with x 0, matched on y, or nbTiles equals
     * cols with y 0, matched on x. Shorter entries are always kept. With 6 rows, input (0,3,6,row)
     * is dropped if the list holds any row entry with y 3.
     */
    private ArrayList<BreakRuleTile> filterOverlappingTiles(ArrayList<BreakRuleTile> list, ArrayList<BreakRuleTile> input) {
        ArrayList<BreakRuleTile> output = new ArrayList<>();
        boolean overlap = false;

        for (BreakRuleTile tmpOutput : input) {
            overlap = false;
            for (BreakRuleTile tmpList : list) {
                if ((tmpOutput.getNbTiles() == rows &&
                            tmpOutput.isRow() == tmpList.isRow() &&
                            tmpOutput.getX() == 0 &&
                            tmpOutput.getY() == tmpList.getY()) ||
                        (tmpOutput.getNbTiles() == cols &&
                            tmpOutput.isRow() == tmpList.isRow() &&
                            tmpOutput.getY() == 0 &&
                            tmpOutput.getX() == tmpList.getX())) {
                    overlap = true;
                }
            }
            if (!overlap)
                output.add(tmpOutput);
        }
        return output;
    }

    public int getRowCount() {
        return rows;
    }

    public int getColCount() {
        return cols;
    }

    /**
     * Reads grid[j][i] in the same i-then-j order as the decoder, so output position rows*i+j
     * round-trips. getValue writes empty cells as 2 and user-entered 0/1 as 3/4, which keeps which
     * cells are permanent.
     */
    public String getBoardAsString() {
        String puzzle = "";
        for(int i = 0; i < rows; i++) {
            for(int j = 0; j < cols; j++) {
                puzzle += grid[j][i].getValue();
            }
        }
        return puzzle;
    }
}
