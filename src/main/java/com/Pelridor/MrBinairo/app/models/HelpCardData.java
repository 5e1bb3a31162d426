/*
 * Holds the three strings of one help card. HelpRulesFragment and HelpTipsFragment fill them from
 * string resources and hand lists of them to MyRecyclerViewAdapter. The setters allow any field to
 * be changed after construction.
 */
package com.Pelridor.MrBinairo.app.models;

/**
 * One help card: its subject, its description and its grid string.
 */
public class HelpCardData {
    private String mSubject;
    private String mDescription;
    private String mGrid;

    public HelpCardData(String subject, String description, String grid) {
        mSubject = subject;
        mDescription = description;
        mGrid = grid;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getGrid() { return mGrid; }

    public void setGrid(String grid) { this.mGrid = grid; }

}
