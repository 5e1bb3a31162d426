/*
 * Stateless helpers for the UI: toasts, mm:ss time text, level labels and colors, tinted
 * drawables, screen size, HTML parsing and digit sizes read from string resources. The level-based
 * helpers take a level index from 0 to 3, while getDigitSizeForLevel takes the board size 6, 8, 10
 * or 12. Each falls back to its first entry for any other value.
 */
package com.Pelridor.MrBinairo.app;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Util {

    private static final String TAG = "JAKE";

    public static void log(String message, Boolean printStack) {
    }

    public static void log(String message) {
    }

    // show message to the user to give feedback
    public static void showToast(String message, Context context) {
        // Uses the short duration and shows at once; like any Toast, it must be called on a thread
        // with a Looper.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same mm:ss format as the game timer. Example: 59999 ms truncates to 59 s and gives "00:59";
     * minutes are not capped at 59.
     */
    public static String formatTimeToString(long timeInMs) {
        int seconds = (int) (timeInMs / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        return String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds);
    }

    /**
     * game is a zero-based index and is shown one higher. Example: level 2 and game 4 give the
     * label_10 string followed by " #5".
     */
    public static String formatCurrentLevel(int level, int game, Context context) {

        String gameDifficulty;
        switch (level) {
            case 0:
                gameDifficulty = context.getString(R.string.label_6);
                break;
            case 1:
                gameDifficulty = context.getString(R.string.label_8);
                break;
            case 2:
                gameDifficulty = context.getString(R.string.label_10);
                break;
            case 3:
                gameDifficulty = context.getString(R.string.label_12);
                break;
            default:
                gameDifficulty = context.getString(R.string.label_6);
                break;
        }

        return String.format(Locale.getDefault(), "%s #%d", gameDifficulty, game + 1);
    }

    /**
     * Maps level index 0 to 3 onto the level_6 through level_12 color resources. The result is a
     * resource ID, not a color, so it must be resolved, as getDifficultyColor does.
     */
    public static int getDifficultyColorID(int level) {
        int levelColorID;
        switch (level) {
            case 0:
                levelColorID = R.color.level_6;
                break;
            case 1:
                levelColorID = R.color.level_8;
                break;
            case 2:
                levelColorID = R.color.level_10;
                break;
            case 3:
                levelColorID = R.color.level_12;
                break;
            default:
                levelColorID = R.color.level_6;
                break;
        }
        return levelColorID;
    }

    /**
     * Same index mapping, onto the _50 color resources.
     */
    public static int getDifficultyColor50ID(int level) {
        int levelColorID;
        switch (level) {
            case 0:
                levelColorID = R.color.level_6_50;
                break;
            case 1:
                levelColorID = R.color.level_8_50;
                break;
            case 2:
                levelColorID = R.color.level_10_50;
                break;
            case 3:
                levelColorID = R.color.level_12_50;
                break;
            default:
                levelColorID = R.color.level_6_50;
                break;
        }
        return levelColorID;
    }

    public static int getDifficultyColor(int level, Context context) {
        return getColor(context, getDifficultyColorID(level));
    }

    /**
     * ContextCompat resolves the color with the context's theme on newer platforms and without a
     * theme on older ones.
     */
    public static int getColor(Context context, int colorID) {
        return ContextCompat.getColor(context, colorID);
    }

    public static String getCurrentDate() {

        Calendar c = Calendar.getInstance();

        // Formats the current local time as year-month-day plus 24-hour time, with digits from the
        // default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return df.format(c.getTime());
    }

    public static Drawable getDrawableWithColor(Context context, int drawableID, int color) {

        Drawable mDrawable = ContextCompat.getDrawable(context, drawableID);
        // MULTIPLY tints by multiplying each pixel's channels by color; the filter is set on the
        // returned drawable itself.
        mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));

        return mDrawable;
    }

    /**
     * Sizes are in pixels, taken from the resources' display metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Spanned fromHtml(String html){
        Spanned result;
        // Html.fromHtml(String, int) exists only from API 24; older versions use the
        // single-argument form, which behaves like FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    // get digit size for level, stored as a string resource
    public static Double getDigitSizeForLevel(Context context, int iLevel) {
        String tmpString;

        // Switches on the board size itself, not on the 0 to 3 index used by the level helpers
        // above.
        switch (iLevel) {
            case 6:
                tmpString = context.getString(R.string.digit_size_6);
                break;
            case 8:
                tmpString = context.getString(R.string.digit_size_8);
                break;
            case 10:
                tmpString = context.getString(R.string.digit_size_10);
                break;
            case 12:
                tmpString = context.getString(R.string.digit_size_12);
                break;
            default:
                tmpString = context.getString(R.string.digit_size_6);
                break;
        }

        // Throws NumberFormatException if the resource text is not a valid number.
        return Double.parseDouble(tmpString);
    }

}
