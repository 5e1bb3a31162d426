/*
 * Wraps two Android preference stores behind one lazily created instance: a private file named
 * APP_SETTINGS holding the version, counters, the serialized current game and a JSON level list
 * per difficulty, and the default preferences holding the three boolean settings read here. Every
 * setter opens an editor and calls apply(), which updates the in-memory values at once and writes
 * to disk in the background, so a following getter already sees the new value.
 */
package com.Pelridor.MrBinairo.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.Pelridor.MrBinairo.app.R;

public class SharedPreferencesManager {
    private static SharedPreferencesManager sInstance = null;

    /**
     * Static and assigned by the constructor, so the Context passed to the first getInstance call
     * decides which stores every later caller uses; later contexts are ignored.
     */
    private static SharedPreferences sSharedPreferences = null;
    private static SharedPreferences sDefaultSharedPreferences = null;
    private static final String KEY_VERSION = "version";
    private static final String KEY_LAUNCHNUMBER = "launch_number";
    private static final String KEY_CURRENTGAME = "current_game";
    private static final String KEY_CURRENTTIME = "current_time";
    private static final String KEY_LATESTDIFF = "latest_diff";
    private static final String KEY_RESETDATETIME = "reset_datetime";
    private static final String APP_SETTINGS = "APP_SETTINGS";

    //Singleton constructor
    private SharedPreferencesManager(Context context) {
        sSharedPreferences = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        sDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPreferencesManager(context);
        }
        return sInstance;
    }

    // Publics
    public void clearAllData() {
        // Removes every key in APP_SETTINGS, including version, counters and level lists, but not
        // the default preferences.
        sSharedPreferences.edit().clear().apply();
    }

    public String getVersion() {
        return sSharedPreferences.getString(KEY_VERSION, null);
    }

    public void setVersion(String version) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(KEY_VERSION, version);
        editor.apply();
    }

    public int getLaunchNumber() {
        return sSharedPreferences.getInt(KEY_LAUNCHNUMBER, 0);
    }

    public void setLaunchNumber(int launchNumber) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putInt(KEY_LAUNCHNUMBER, launchNumber);
        editor.apply();
    }

    /**
     * Reads the current count and writes it plus one, e.g. 4 becomes 5; a missing count reads as
     * 0, so the first call stores 1.
     */
    public void incrementLaunchNumber() {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putInt(KEY_LAUNCHNUMBER, getLaunchNumber() + 1);
        editor.apply();
    }

    /**
     * Lists are keyed by the difficulty as a decimal string, e.g. difficulty 2 under key "2",
     * alongside the named keys of the same store.
     */
    public void setPuzzleList(int difficulty, String levelStr) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(Integer.toString(difficulty), levelStr);
        editor.apply();

    }

    public String getPuzzleList(int difficulty) {
        return sSharedPreferences.getString(Integer.toString(difficulty), null);
    }

    public void setCurrentGame(String currentGame) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(KEY_CURRENTGAME, currentGame);
        editor.apply();
    }

    public String getCurrentGame() {
        return sSharedPreferences.getString(KEY_CURRENTGAME, null);
    }

    public void setCurrentTime(long time) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putLong(KEY_CURRENTTIME, time);
        editor.apply();
    }

    /**
     * Null when no reset date has been written.
     */
    public String getResetDatetime() {
        return sSharedPreferences.getString(KEY_RESETDATETIME, null);
    }

    public void setResetDateTime(String dateTime) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(KEY_RESETDATETIME, dateTime);
        editor.apply();
    }

    public long getCurrentTime() {
        return sSharedPreferences.getLong(KEY_CURRENTTIME, 0);
    }

    /**
     * Removing the key makes getCurrentGame return null, which is what isCurrentGameValid in
     * GameManager tests.
     */
    public void invalidateCurrentGame() {
        sSharedPreferences.edit().remove(KEY_CURRENTGAME).apply();
    }

    public int getLatestDifficulty() {
        return sSharedPreferences.getInt(KEY_LATESTDIFF, 0);
    }

    public void setLatestDifficulty(int latestDifficulty) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putInt(KEY_LATESTDIFF, latestDifficulty);
        editor.apply();
    }

    /**
     * The preference key comes from string resources, hence the Context; an unset setting reads as
     * true.
     */
    public boolean getSettingShowErrors(Context context) {
        return sDefaultSharedPreferences.getBoolean(context.getResources().getString(R.string.settings_key_showErrors), true);
    }

    public boolean getSettingPermanentNumbers(Context context) {
        return sDefaultSharedPreferences.getBoolean(context.getResources().getString(R.string.settings_key_permnumbers), true);
    }

    public boolean getSettingQuickNumbers(Context context) {
        return sDefaultSharedPreferences.getBoolean(context.getResources().getString(R.string.settings_key_quicknumber), true);
    }
}
