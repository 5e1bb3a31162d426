/*
 * A list of Game entries that adds a completion percentage computed from how many entries were
 * finished at least once.
 */
package com.Pelridor.MrBinairo.app.models;

import java.util.ArrayList;

public class GameList extends ArrayList<Game> {

    /**
     * Null entries are skipped, but they still count toward size() in the percentage.
     */
    private int getFinishedGameCount() {
        int count = 0;
        for (Game tmp : this) {
            if (tmp != null && tmp.getNumberOfTimesCompleted() > 0)
                count++;
        }
        return count;
    }

    public int getCompletionPercentage() {
        int percentage = 0;
        int finishedGameCount = getFinishedGameCount();
        int numberOfGames = this.size();
        // The equal-count check also covers an empty list, where 0 equals 0, giving 100. Otherwise
        // the result rounds up: 1 of 3 gives 33 plus 1 for the remainder, so 34; 1 of 4 gives an
        // exact 25.
        if (finishedGameCount == numberOfGames) {
            percentage = 100;
        } else if (numberOfGames > 0) {
            percentage = (int) (finishedGameCount / (double) numberOfGames * 100);
            percentage += (finishedGameCount * 100 % numberOfGames == 0) ? 0 : 1;
        }
        return percentage;
    }

}
