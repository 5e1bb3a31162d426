package com.Pelridor.MrBinairo.app.models;

/**
 * One help card. text1 is the subject, text2 the description, and grid is the card's grid string.
 */
public class HelpCardData {
    private String mText1;
    private String mText2;
    private String mGrid;

    public HelpCardData(String text1, String text2, String grid) {
        mText1 = text1;
        mText2 = text2;
        mGrid = grid;
    }

    public String getSubject() {
        return mText1;
    }

    public void setSubject(String mText1) {
        this.mText1 = mText1;
    }

    public String getDescription() {
        return mText2;
    }

    public void setDescription(String mText2) {
        this.mText2 = mText2;
    }

    public String getGrid() { return mGrid; }

    public void setGrid(String grid) { this.mGrid = grid; }

}
