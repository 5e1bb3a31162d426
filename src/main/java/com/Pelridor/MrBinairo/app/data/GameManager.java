/*
 * Keeps the per-difficulty level lists, the game in progress and a few counters in app
 * preferences, turning Game and GameList objects to and from JSON with Gson. A single shared
 * instance routes every read and write through SharedPreferencesManager, and nothing is cached, so
 * each call reads or rewrites stored JSON. init should run before level lists are read, since on
 * first run no list is stored until it seeds the defaults. Level updates load the whole list for a
 * difficulty, change one entry located by its ID, and write the whole list back.
 */
package com.Pelridor.MrBinairo.app.data;

import android.content.Context;

import com.Pelridor.MrBinairo.app.Util;
import com.Pelridor.MrBinairo.app.models.Game;
import com.Pelridor.MrBinairo.app.models.GameList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GameManager {
    private static GameManager sInstance = null;

    public static GameManager getInstance() {
        if (sInstance == null) {
            sInstance = new GameManager();
        }
        return sInstance;
    }

    //Getters:
    private SharedPreferencesManager getSharedPreferencesManager(Context context) {
        return SharedPreferencesManager.getInstance(context);
    }

    //init code
    public void init(Context context) {
        // A missing version means first launch or cleared storage, so all saved data is rebuilt;
        // any version other than 1.6 keeps saved progress and only refreshes puzzles for
        // difficulties 0 to 3.
        if (getSharedPreferencesManager(context).getVersion() == null) {
            resetSavedData(context);
        } else if (!getSharedPreferencesManager(context).getVersion().equals("1.6")) {
            // update Puzzles
            updatePuzzles(context, 0);
            updatePuzzles(context, 1);
            updatePuzzles(context, 2);
            updatePuzzles(context, 3);

            // update version
            getSharedPreferencesManager(context).setVersion("1.6");
        }
    }

    //User Actions:
    public GameList getLevelsList(Context context, int difficulty) {
        return deSerializeList(getSharedPreferencesManager(context).getPuzzleList(difficulty));
    }

    /**
     * ID is used as the list index, so a level's ID must equal its position in the list for its
     * difficulty.
     */
    public Game getLevel(Context context, int difficulty, int ID) {
        GameList curLevels = getLevelsList(context, difficulty);
        return curLevels.get(ID);
    }

    /**
     * Rewrites the whole list of the game's difficulty with curGame in place of the entry at index
     * getID(); e.g. a game with difficulty 2 and ID 5 replaces element 5 of the list stored under
     * key 2.
     */
    private void setLevel(Context context, Game curGame){
        GameList curLevels = getLevelsList(context, curGame.getDifficulty());
        curLevels.set(curGame.getID(), curGame);
        String str = serializeList(curLevels);

        getSharedPreferencesManager(context).setPuzzleList(curGame.getDifficulty(), str);
    }

    public void setCurrentGame(Context context, Game curGame) {
        String str = serialize(curGame);
        getSharedPreferencesManager(context).setCurrentGame(str);
    }

    public Game getCurrentGame(Context context) {
        return deSerialize(getSharedPreferencesManager(context).getCurrentGame());
    }

    public void setCurrentTime(Context context, long time) {
        getSharedPreferencesManager(context).setCurrentTime(time);
    }

    public long getCurrentTime(Context context) {
        return getSharedPreferencesManager(context).getCurrentTime();
    }

    public void setLatestDifficulty(Context context, int latestDifficulty) {
        getSharedPreferencesManager(context).setLatestDifficulty(latestDifficulty);
    }

    public int getLatestDifficulty(Context context) {
        return getSharedPreferencesManager(context).getLatestDifficulty();
    }

    public void setLaunchNumber(Context context, int launchNumber) {
        getSharedPreferencesManager(context).setLaunchNumber(launchNumber);
    }

    public int getLaunchNumber(Context context) {
        return getSharedPreferencesManager(context).getLaunchNumber();
    }

    public void incrementLaunchNumber(Context context) {
        getSharedPreferencesManager(context).incrementLaunchNumber();
    }

    public void invalidateCurrentGame(Context context) {
        getSharedPreferencesManager(context).invalidateCurrentGame();
    }

    /**
     * Checks only that a serialized game string is stored, not that it parses.
     */
    public boolean isCurrentGameValid(Context context){
        return getSharedPreferencesManager(context).getCurrentGame() != null;
    }

    /**
     * Only the time is copied onto the stored copy of the level; other fields of the passed
     * curGame are not saved.
     */
    public void updateBestTime(Context context, Game curGame, long time) {
        GameList currLevelList = getLevelsList(context, curGame.getDifficulty());
        Game currGame = currLevelList.get(curGame.getID());

        currGame.setTime(time);
        setLevel(context, currGame);
    }

    public void updateBestTime(Context context, int difficulty, int ID, long time) {
        GameList currLevelList = getLevelsList(context, difficulty);
        Game currGame = currLevelList.get(ID);

        currGame.setTime(time);
        setLevel(context, currGame);
    }

    /**
     * increaseCompletion runs on the freshly loaded stored copy, and only difficulty and ID are
     * read from curGame, so its other fields do not overwrite the saved level.
     */
    public void gameCompleted(Context context, Game curGame) {
        GameList currLevelList = getLevelsList(context, curGame.getDifficulty());
        Game currGame = currLevelList.get(curGame.getID());

        currGame.increaseCompletion();
        setLevel(context, currGame);
    }

    /**
     * Saving uses pretty printing and loading a plain Gson; both handle the same JSON. The
     * TypeToken gives Gson the declared GameList type.
     */
    private String serializeList(GameList gameList) {
        //Save
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Type type = new TypeToken<GameList>() {
        }.getType();
        return gson.toJson(gameList, type);
    }

    private GameList deSerializeList(String string) {
        //Load
        Gson gson = new Gson();
        Type type = new TypeToken<GameList>() {
        }.getType();
        return gson.fromJson(string, type);
    }

    private String serialize(Game curGame) {
        //Save
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Type type = new TypeToken<Game>() {
        }.getType();
        return gson.toJson(curGame, type);
    }

    /**
     * Gson returns null for a null string, so getCurrentGame yields null when no current game is
     * stored.
     */
    private Game deSerialize(String string) {
        //Load
        Gson gson = new Gson();
        Type type = new TypeToken<Game>() {
        }.getType();
        return gson.fromJson(string, type);
    }

    /**
     * Clearing comes first because it wipes every key in the app store, including the version and
     * counters written after it; the settings in the default preferences are not touched.
     */
    private void resetSavedData(Context context) {
        // the app preference storage is cleared
        getSharedPreferencesManager(context).clearAllData();

        // store the current version
        getSharedPreferencesManager(context).setVersion("1.6");

        // reset launch number, latest difficulty & reset date
        getSharedPreferencesManager(context).setLaunchNumber(0);
        getSharedPreferencesManager(context).setLatestDifficulty(0);
        getSharedPreferencesManager(context).setResetDateTime(Util.getCurrentDate());

        clearData(context);
    }

    // restore the default level lists and drop the current game
    public void clearData(Context context) {
        getSharedPreferencesManager(context).setPuzzleList(0, serializeList(GameLevels.getLevelsList(0)));
        getSharedPreferencesManager(context).setPuzzleList(1, serializeList(GameLevels.getLevelsList(1)));
        getSharedPreferencesManager(context).setPuzzleList(2, serializeList(GameLevels.getLevelsList(2)));
        getSharedPreferencesManager(context).setPuzzleList(3, serializeList(GameLevels.getLevelsList(3)));

        invalidateCurrentGame(context);
    }

    /**
     * Keeps each stored Game with its time and completion but replaces its puzzle with the default
     * one at the same ID; e.g. stored level 3 takes its puzzle from element 3 of the default list.
     */
    private void updatePuzzles(Context context, int difficulty) {
        GameList oldList = getLevelsList(context, difficulty);
        GameList newList = GameLevels.getLevelsList(difficulty);

        for (Game g : oldList) {
            g.setPuzzle(newList.get(g.getID()).getPuzzle());
        }
        getSharedPreferencesManager(context).setPuzzleList(difficulty, serializeList(oldList));
    }

    /**
     * Settings come from the default preferences and read as true when unset.
     */
    public boolean getSettingShowErrors(Context context){
        return getSharedPreferencesManager(context).getSettingShowErrors(context);
    }

    public boolean getSettingPermanentNumbers(Context context){
        return getSharedPreferencesManager(context).getSettingPermanentNumbers(context);
    }

    public boolean getSettingQuickNumbers(Context context){
        return getSharedPreferencesManager(context).getSettingQuickNumbers(context);
    }
}
