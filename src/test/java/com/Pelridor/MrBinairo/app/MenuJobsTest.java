/*
 * Robolectric tests of the main menu's buttons and the screens or intents they start. Started
 * activities are read with getNextStartedActivity and built through follow; toasts, dialogs and
 * logs are read through Robolectric shadows, and stored state through GameManager and shared
 * preferences. Solutions from AppTest let a test play a valid move in any level, and the upgrade
 * test writes an older version into the store before running init again.
 */
package com.Pelridor.MrBinairo.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Pelridor.MrBinairo.app.activities.GameActivity;
import com.Pelridor.MrBinairo.app.activities.HelpActivity;
import com.Pelridor.MrBinairo.app.activities.MainActivity;
import com.Pelridor.MrBinairo.app.activities.SettingsActivity;
import com.Pelridor.MrBinairo.app.data.GameLevels;
import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.models.Game;
import com.Pelridor.MrBinairo.app.ui.PuzzleViewHelp;
import com.Pelridor.MrBinairo.app.ui.WelcomeDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that start from the main menu: start, continue, share, rate, exit, settings, help, upgrade. */
public class MenuJobsTest extends AppTest {

    /**
     * The application context gives access to strings, preferences and the package manager without
     * needing an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /**
     * Checks that all seven buttons are shown, that each of the four sizes loads as many levels as
     * GameLevels ships, and that the welcome dialog shows the rules and help text.
     */
    @Test
    public void startShowsMenuAndWelcomeDialogOnce() {
        MainActivity menu = launch().get();
        int[] buttons = {R.id.continue_button, R.id.new_game_button, R.id.settings_button, R.id.about_button,
                R.id.main_share_button, R.id.main_rate_button, R.id.exit_button};
        for (int id : buttons) {
            assertTrue(((Button) menu.findViewById(id)).isShown());
        }
        for (int d = 0; d < 4; d++) {
            assertEquals(GameLevels.getLevelsList(d).size(), GameManager.getInstance().getLevelsList(menu, d).size());
        }

        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof WelcomeDialog && welcome.isShowing());
        assertEquals(menu.getString(R.string.dialog_welcome_title), ((TextView) welcome.findViewById(R.id.dialog_title)).getText().toString());
        String rules = ((TextView) welcome.findViewById(R.id.dialog_content_2)).getText().toString();
        assertTrue(rules.contains("#3 " + menu.getString(R.string.about_tab2_rule3_desc)));
        assertTrue(((TextView) welcome.findViewById(R.id.dialog_content_3)).getText().toString().contains(menu.getString(R.string.about_label)));
        // Back must leave the welcome dialog showing; only the OK button dismisses it.
        welcome.onBackPressed();
        assertTrue(welcome.isShowing());
        welcome.findViewById(R.id.button_ok).performClick();
        assertFalse(welcome.isShowing());

        // After the dialog shadows are reset, a null latest dialog shows that the second launch
        // opened no welcome dialog.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Without a saved game, continue is grey, shows the no-game toast and starts nothing. After
     * one move and 5 s in 8x8 #3, stopping the game turns continue level_6 once the menu resumes,
     * and continue then reopens the same board and time.
     */
    @Test
    public void continueWithoutAndWithSavedGame() throws Exception {
        ActivityController<MainActivity> menu = launch();
        Button continueButton = menu.get().findViewById(R.id.continue_button);
        assertEquals(color(R.color.grey), continueButton.getCurrentTextColor());
        continueButton.performClick();
        assertEquals(context.getString(R.string.no_game_saved), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu.get()).getNextStartedActivity());

        ActivityController<GameActivity> game = startLevel(1, 2);
        int[] move = solution(state(game.get()).getBoard()).get(0);
        play(game.get(), move);
        idle(5000);
        game.pause().stop();
        menu.resume();
        assertEquals(color(R.color.level_6), continueButton.getCurrentTextColor());

        continueButton.performClick();
        GameActivity resumed = follow(menu.get(), GameActivity.class).get();
        // Continue passes difficulty -1; the fallback of 0 means a missing extra fails this
        // assertion.
        assertEquals(-1, resumed.getIntent().getIntExtra("difficulty", 0));
        assertEquals("8x8 #3", ((TextView) resumed.findViewById(R.id.gameID)).getText().toString());
        assertEquals(move[2], state(resumed).getBoard().getTileValueAt(move[0], move[1]));
        assertEquals("00:05", ((TextView) resumed.findViewById(R.id.gameTimer)).getText().toString());
    }

    @Test
    public void shareLogsEventAndOpensChooser() {
        MainActivity menu = launch().get();
        // Clearing the log first stops log lines from the launch from matching.
        ShadowLog.clear();
        menu.findViewById(R.id.main_share_button).performClick();

        // The log is scanned for a select_content event with item_id share_win under the
        // FirebaseAnalytics tag.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.contains("select_content") && item.msg.contains("item_id=share_win");
        }
        assertTrue(logged);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(menu.getString(R.string.button_share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The first click only records the market intent, because Robolectric does not check whether
     * it resolves. The second click has checkActivities on and a browser registered only for the
     * web address, so the market intent has no handler and the click has to fall back to the web
     * page.
     */
    @Test
    public void rateOpensStoreOrElseWebPage() {
        MainActivity menu = launch().get();
        menu.findViewById(R.id.main_rate_button).performClick();
        assertEquals(Uri.parse("market://details?id=com.Pelridor.MrBinairo.app"), shadowOf(menu).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.Pelridor.MrBinairo.app");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.findViewById(R.id.main_rate_button).performClick();
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void exitGoesHome() {
        MainActivity menu = launch().get();
        // Exit starts an ACTION_MAIN intent in the HOME category.
        menu.findViewById(R.id.exit_button).performClick();
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * The settings list has three entries. Clicking the first and third turns showErrors and
     * quicknumber off. The second is never clicked, yet permnumbers reads true against a false
     * fallback, so a true value is stored without any click.
     */
    @Test
    public void settingsAreEditedAndFollowedByTheNextGame() throws Exception {
        MainActivity menu = launch().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        menu.findViewById(R.id.settings_button).performClick();
        SettingsActivity settings = follow(menu, SettingsActivity.class).get();
        ListView list = settings.getListView();
        assertEquals(3, list.getCount());
        // Quick numbers start on.
        assertTrue(GameManager.getInstance().getSettingQuickNumbers(context));

        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertFalse(prefs.getBoolean(context.getString(R.string.settings_key_showErrors), true));
        assertTrue(prefs.getBoolean(context.getString(R.string.settings_key_permnumbers), false));
        assertFalse(prefs.getBoolean(context.getString(R.string.settings_key_quicknumber), true));

        GameActivity game = startLevel(0, 0).get();
        int[] move = solution(state(game).getBoard()).get(0);
        // With quick numbers off, the first tap leaves the cell empty and the second gives 0,
        // whereas play needs only one tap for 0 when quick numbers are on.
        tap(game, move[0], move[1]);
        assertEquals(2, state(game).getBoard().getTileValueAt(move[0], move[1]));
        tap(game, move[0], move[1]);
        assertEquals(0, state(game).getBoard().getTileValueAt(move[0], move[1]));
        assertTrue(((java.util.List<?>) field(puzzleView(game), "errorList")).isEmpty());
    }

    /**
     * The rules page and its three cards come first. The test then moves the pager to page 1 and
     * idles before looking up the five-card tips list.
     */
    @Test
    public void helpShowsRulesAndTipsCards() {
        MainActivity menu = launch().get();
        menu.findViewById(R.id.about_button).performClick();
        HelpActivity help = follow(menu, HelpActivity.class).get();
        ViewPager pager = help.findViewById(R.id.about_pager);
        assertEquals(help.getString(R.string.about_tab2_title), pager.getAdapter().getPageTitle(0));

        RecyclerView rules = help.findViewById(R.id.my_recycler_view);
        assertEquals(3, rules.getAdapter().getItemCount());
        pager.setCurrentItem(1);
        idle(0);
        RecyclerView tips = help.findViewById(R.id.my_recycler_view_tips);
        assertEquals(5, tips.getAdapter().getItemCount());

        // Creates and binds a holder by hand, so position 4 is bound whether or not it is on
        // screen.
        RecyclerView.ViewHolder card = tips.getAdapter().createViewHolder(tips, 0);
        tips.getAdapter().bindViewHolder(card, 4);
        assertEquals(help.getString(R.string.about_tab3_tip5_sub), ((TextView) card.itemView.findViewById(R.id.about_card_subject)).getText().toString());
        assertEquals(help.getString(R.string.about_tab3_tip5_desc), ((TextView) card.itemView.findViewById(R.id.about_card_description)).getText().toString());
        assertTrue(((FrameLayout) card.itemView.findViewById(R.id.about_card_grid)).getChildAt(0) instanceof PuzzleViewHelp);
    }

    /**
     * Saves progress for level 1 of difficulty 2, then rewrites the stored list under key "2" with
     * that puzzle replaced and sets version to 1.5. Running init again must restore the shipped
     * puzzle while keeping 42000 ms and one completion, store version 1.6, and still load
     * difficulty 3.
     */
    @Test
    public void upgradeReplacesPuzzlesAndKeepsProgress() {
        launch();
        Game first = GameManager.getInstance().getLevel(context, 2, 1);
        GameManager.getInstance().updateBestTime(context, first, 42000);
        GameManager.getInstance().gameCompleted(context, first);
        SharedPreferences store = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        // commit writes synchronously, so the store is changed before init reads it.
        store.edit().putString("version", "1.5")
                .putString("2", store.getString("2", null).replace(first.getPuzzle(), "old")).commit();

        GameManager.getInstance().init(context);

        Game upgraded = GameManager.getInstance().getLevel(context, 2, 1);
        assertEquals(GameLevels.getLevelsList(2).get(1).getPuzzle(), upgraded.getPuzzle());
        assertEquals(42000, upgraded.getTime());
        assertEquals(1, upgraded.getNumberOfTimesCompleted());
        assertEquals("1.6", store.getString("version", null));
        assertNotNull(GameManager.getInstance().getLevelsList(context, 3));
    }
}
