package com.Pelridor.MrBinairo.app.models;

/**
 * Codes 0 to 5: 0 and 1 are pre-filled digits, 2 is empty, 3 and 4 are user-entered digits, and 5
 * is a dot. bit only ever stores 0, 1, 2 or 5.
 */
public class Tile {

    private static final int ZERO = 0;
    private static final int ONE = 1;
    public static final int EMPTY = 2;
    private static final int USER_ZERO = 3;
    private static final int USER_ONE = 4;
    private static final int DOT = 5;

    public int      bit;
    public boolean  empty;
    public boolean  permanent;  // tile pre-filled in level

    /**
     * Create an empty tile with default values
     */
    Tile() {
        bit = ZERO;
        empty = true;
        permanent = true;
    }

    /**
     * Create a Tile
     * @param _bit 0, 1 or 2 (empty tile)
     * @param _empty boolean to show if tile is empty or not
     * @param _permanent if the value was set by the app or the user
     */
    Tile(int _bit, boolean _empty, boolean _permanent) {
        bit = _bit;
        empty = _empty;
        permanent = _permanent;
    }

    /**
     * Create a tile and initialise parameters based on the encoded value
     * @param _bit 0 to 5 (see the constants above)
     */
    Tile(int _bit) {
        // User codes 3 and 4 are stored as 0 and 1 with permanent false. A code outside 0 to 5
        // matches no case and leaves bit 0, empty false and permanent false.
        switch (_bit) {
            case ZERO:
                bit = ZERO;
                empty = false;
                permanent = true;
                break;
            case ONE:
                bit = ONE;
                empty = false;
                permanent = true;
                break;
            case EMPTY:
                bit = EMPTY;
                empty = true;
                permanent = false;
                break;
            case USER_ZERO:
                bit = ZERO;
                empty = false;
                permanent = false;
                break;
            case USER_ONE:
                bit = ONE;
                empty = false;
                permanent = false;
                break;
            case DOT:
                bit = DOT;
                empty = false;
                permanent = true;
                break;

        }
    }

    /**
     * Get tile value
     * @return string value of the tile
     */
    public String getString() {
       // Empty tiles give "", so any bit left in an emptied tile is hidden.
       return empty ? "" : String.valueOf(bit);
    }

    /**
     * Inverse of Tile(int). Empty takes precedence over bit, and user digits are re-encoded as 3
     * or 4.
     */
    public String getValue() {
        String value;
        if (empty) {
            value = String.valueOf(EMPTY);
        } else if (!permanent && bit == ZERO){
            value = String.valueOf(USER_ZERO);
        } else if (!permanent && bit == ONE){
            value = String.valueOf(USER_ONE);
        } else {
            value = String.valueOf(bit);
        }
        return value;
    }


    /**
     * Same encoding as getValue, returned as an int.
     */
    public int getValueAsInt() {
        int value;
        if (empty) {
            value = EMPTY;
        } else if (!permanent && bit == ZERO){
            value = USER_ZERO;
        } else if (!permanent && bit == ONE){
            value = USER_ONE;
        } else {
            value = bit;
        }
        return value;
    }

}
