/*
 * Runs one puzzle screen. It picks a level, either from the saved game or from the difficulty and
 * level extras, and hands it to a GameState that drives a PuzzleView. It keeps the pause, undo and
 * redo buttons in step with that state, while GameState reports timer text and rule errors back
 * through setGameTimer and setErrors. When the puzzle is won, a WonDialog offers menu, share,
 * rate, restart or next. The three navigating choices may first show an interstitial ad, and the
 * ad's close handler then finishes the navigation using the choice stored in mBtnClicked.
 */
package com.Pelridor.MrBinairo.app.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Pelridor.MrBinairo.app.GameState;
import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.Util;
import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.models.BreakRuleTile;
import com.Pelridor.MrBinairo.app.models.FirebaseEvent;
import com.Pelridor.MrBinairo.app.models.Game;
import com.Pelridor.MrBinairo.app.models.UndoItem;
import com.Pelridor.MrBinairo.app.ui.PuzzleView;
import com.Pelridor.MrBinairo.app.ui.WonDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Locale;

public class GameActivity extends AppCompatActivity implements View.OnClickListener, WonDialog.OnItemSelectedListener, GameState.OnTimerEvent
{
    //Orientation control
    private static int sCurrentOrientation;
    /**
     * Static so it survives the activity being recreated. onPause sets it when the orientation
     * differs from the one recorded in onCreate, and the next onCreate clears it and loads the
     * saved game instead of the intent's level.
     */
    private static boolean sShouldRestore = false;
    //Main state holder object
    private GameState mGameState;
    private Game mCurrentGame;
    //Ad and Dialogs stuff
    private InterstitialAd mInterstitialAd;
    private Dialog mWonDialog;
    /**
     * Tells the ad close handler which won-dialog choice to finish: 1 is restart, 2 is next level,
     * and anything else (0, which the menu choice leaves in place) goes back to the menu.
     */
    private int mBtnClicked = 0;
    //Control members
    private PuzzleView mPuzzleView;
    private TextView mTimerTextView;
    private TextView mLevelTextView;
    private TextView mBestTimeTextView;
    private AppCompatButton mBtnPause;
    private AppCompatButton mBtnUndo;
    private AppCompatButton mBtnRedo;
    /**
     * Colour of the current difficulty, used for the timer text and for the play icon shown while
     * paused.
     */
    private int mLevelColor;
    //Defaults
    private static final int DIFFICULTY_DEFAULT = 0;
    private static final int LEVEL_DEFAULT = 0;
    //Levels members
    private int mLevelID;
    /**
     * Index of the following level in the same difficulty, or -1 when the current level is the
     * last in the list.
     */
    private int mNextLevelID;
    private int mDifficultyIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        sCurrentOrientation = getResources().getConfiguration().orientation;

        if (sShouldRestore)
        {
            // -1 makes configureGameState load the saved game. A Continue launch from MainActivity
            // reaches the same value through the difficulty extra in the else branch.
            mDifficultyIndex = -1;
            sShouldRestore = false;
        }
        else
        {
            mDifficultyIndex = getIntent().getIntExtra(getResources().getString(R.string.difficulty_key), DIFFICULTY_DEFAULT);
        }

        setContentView(R.layout.game_layout);
        final LinearLayout gridView = findViewById(R.id.gameGrid);

        this.mTimerTextView = findViewById(R.id.gameTimer);
        this.mLevelTextView = findViewById(R.id.gameID);
        this.mBestTimeTextView = findViewById(R.id.gameBestTime);

        final Button btnReset = findViewById(R.id.buttonReset);
        btnReset.setOnClickListener(this);

        this.mBtnPause = findViewById(R.id.buttonPause);
        this.mBtnPause.setOnClickListener(this);

        this.mBtnUndo = findViewById(R.id.buttonUndo);
        this.mBtnUndo.setOnClickListener(this);

        this.mBtnRedo = findViewById(R.id.buttonRedo);
        this.mBtnRedo.setOnClickListener(this);

        mGameState = new GameState(this);

        mPuzzleView = new PuzzleView(GameActivity.this);

        // Must run after the GameState and the header views exist, because it fills the game, the
        // timer and the header texts. It must also run before mPuzzleView.init so the view starts
        // from the chosen game.
        configureGameState();

        mPuzzleView.init(mGameState);
        gridView.removeAllViews();
        gridView.addView(mPuzzleView);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        //Init interstitial ad object
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_afterwin));
        // Closing the ad is where a won-dialog choice that was deferred for the ad completes.
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                if (mBtnClicked == 1)
                {
                    endActivityAndRestart();
                }
                else if (mBtnClicked == 2)
                {
                    endActivityAndNextGame();
                }
                else
                {
                    endActivityAndGoMenu();
                }
            }
        });

        // Requested at start so the ad can load while the puzzle is being played.
        requestNewInterstitial();

        mBtnClicked = 0;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The game is saved first, then paused without a redraw because the screen is going away.
        // Since this leaves the state at GAME_PAUSE, onResume will only redraw and wait for the
        // play button.
        mGameState.save(this);
        pauseGame(false);

        // A different orientation here means the activity is being recreated for rotation, so the
        // next onCreate must restore the saved game.
        if (sCurrentOrientation != getResources().getConfiguration().orientation)
        {
            sShouldRestore = true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Returning from the background finds GAME_PAUSE (set by onPause), so the board stays
        // paused; any other state starts the timer.
        if (mGameState.getGamePlayState() == GameState.GAME_PAUSE)
        {
            mPuzzleView.invalidate();
        }
        else
        {
            startGame();
        }
    }

    private void configureGameState()
    {
        if (mDifficultyIndex == -1)
        {
            // Difficulty, level id and elapsed time all come from the saved game, so the intent's
            // level extra is ignored.
            mCurrentGame = GameManager.getInstance().getCurrentGame(this);
            mDifficultyIndex = mCurrentGame.getDifficulty();
            mLevelID = mCurrentGame.getID();
            mGameState.setGame(mCurrentGame);
            mGameState.setTimer(GameManager.getInstance().getCurrentTime(this));
        }
        else
        {
            // A new game is taken from the extras, with level 0 when none is given.
            mLevelID = getIntent().getIntExtra(getResources().getString(R.string.level_key), LEVEL_DEFAULT);
            mCurrentGame = GameManager.getInstance().getLevel(this, mDifficultyIndex, mLevelID);
            mGameState.setGame(mCurrentGame);
        }

        mLevelColor = Util.getDifficultyColor(mDifficultyIndex, this);

        this.mTimerTextView.setTextColor(mLevelColor);
        this.mLevelTextView.setText(Util.formatCurrentLevel(mDifficultyIndex, mLevelID, this));
        // A best time of 0 means the level has no recorded time, so the field stays blank.
        this.mBestTimeTextView.setText(String.format(Locale.getDefault(), "%s", mCurrentGame.getTime() == 0 ? "" : mCurrentGame.getTimeToPrint()));

        // Runs after the game has been read, so the restore branch has already used the saved copy
        // before GameManager is told to invalidate it.
        invalidateSavedGame();

        int levelsQuantity = GameManager.getInstance().getLevelsList(this, mDifficultyIndex).size();

        // True only when a later index exists. For example, with 10 levels, level 8 gives next 9,
        // while level 9 fails the check (10 > 9) and gives -1.
        if (mLevelID + 1 <= levelsQuantity - 1)
        {
            mNextLevelID = mLevelID + 1;
        }
        else
        {
            mNextLevelID = -1;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.buttonUndo:
                // Undo and redo are ignored unless the game is running, which also covers the
                // paused and won states.
                if (mGameState.getGamePlayState() == GameState.GAME_PLAYING)
                {
                    UndoItem item = this.mGameState.undo(this);
                    if (item != null)
                    {
                        // The returned item names the tile that changed; selecting it and
                        // re-evaluating refreshes the board's state for that move.
                        this.mPuzzleView.doSelect(item.getRow(), item.getCol());
                        this.mPuzzleView.evaluateGamePlayState();
                    }

                    // Runs even when nothing was undone, so both icons match the undo and redo
                    // availability afterwards.
                    checkUndoRedo();
                }
                break;
            case R.id.buttonRedo:
                if (mGameState.getGamePlayState() == GameState.GAME_PLAYING)
                {
                    UndoItem item = this.mGameState.redo(this);
                    if (item != null)
                    {
                        this.mPuzzleView.doSelect(item.getRow(), item.getCol());
                        this.mPuzzleView.evaluateGamePlayState();
                    }

                    checkUndoRedo();
                }
                break;
            case R.id.buttonReset:

                // Stops the timer while the confirmation dialog is open. Each of the three dialog
                // outcomes restarts it.
                pauseGame(true);

                new AlertDialog.Builder(GameActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.reset_game).setPositiveButton(R.string.reset_yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Reloads the level from GameManager, dropping all moves, and clears the
                        // shown errors before the timer restarts.
                        mCurrentGame = GameManager.getInstance().getLevel(getApplicationContext(), mDifficultyIndex, mLevelID);
                        mGameState.setGame(mCurrentGame);
                        mPuzzleView.resetErrors();

                        startGame();
                        invalidateSavedGame();
                    }

                }).setNegativeButton(R.string.reset_no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        startGame();
                    }

                }).setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    // Dismissing with Back takes this path; without it the game would stay paused
                    // after the dialog closes.
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        startGame();
                    }
                }).show();

                break;
            case R.id.buttonPause:
                int gameState = mGameState.getGamePlayState();

                // Pausing also saves the game. States other than playing and paused, such as
                // GAME_WON, leave the button inert.
                if (gameState == GameState.GAME_PLAYING)
                {
                    pauseGame(true);
                    mGameState.save(this);
                }
                else if (gameState == GameState.GAME_PAUSE)
                {
                    startGame();
                }
                break;
        }
    }

    public void checkUndoRedo()
    {
        checkUndoButton();
        checkRedoButton();
    }

    private void checkUndoButton()
    {
        // Dims the icon when there is nothing to undo; the button itself stays enabled while
        // playing.
        if (!mGameState.undoExists())
        {
            this.mBtnUndo.setBackgroundDrawable(Util.getDrawableWithColor(this, R.drawable.ic_undo_black_42dp, Util.getColor(this, R.color.textDefault_20)));
        }
        else
        {
            this.mBtnUndo.setBackgroundDrawable(Util.getDrawableWithColor(this, R.drawable.ic_undo_black_42dp, Util.getColor(this, R.color.textDefault)));
        }
    }

    private void checkRedoButton()
    {
        if (!mGameState.redoExists())
        {
            this.mBtnRedo.setBackgroundDrawable(Util.getDrawableWithColor(this, R.drawable.ic_redo_black_42dp, Util.getColor(this, R.color.textDefault_20)));
        }
        else
        {
            this.mBtnRedo.setBackgroundDrawable(Util.getDrawableWithColor(this, R.drawable.ic_redo_black_42dp, Util.getColor(this, R.color.textDefault)));
        }
    }

    private void invalidateSavedGame()
    {
        GameManager.getInstance().invalidateCurrentGame(this);
    }

    public int getDifficulty()
    {
        return mDifficultyIndex;
    }

    private void pauseGame(boolean redraw)
    {
        // Undo and redo are disabled and the selection is cleared, so no move can be made while
        // the timer is stopped. The pause button turns into a play icon tinted in the level
        // colour.
        mGameState.setGamePlayState(GameState.GAME_PAUSE);
        mGameState.stopTimer();

        this.mBtnPause.setBackgroundDrawable(Util.getDrawableWithColor(this, R.drawable.ic_play_circle_outline_black_42dp, mLevelColor));
        this.mBtnUndo.setEnabled(false);
        this.mBtnRedo.setEnabled(false);

        mPuzzleView.resetSelection();

        if (redraw)
        {
            this.mPuzzleView.invalidate();
        }
    }

    private void startGame()
    {
        // Mirrors pauseGame: it restarts the timer, shows the pause icon, re-enables undo and
        // redo, and refreshes their icons before redrawing.
        mGameState.startGame();

        this.mBtnPause.setBackgroundDrawable(Util.getDrawableWithColor(this, R.drawable.ic_pause_circle_outline_black_42dp, Util.getColor(this, R.color.textDefault)));
        this.mBtnUndo.setEnabled(true);
        this.mBtnRedo.setEnabled(true);

        checkUndoRedo();

        mPuzzleView.resetSelection();
        this.mPuzzleView.invalidate();
    }

    public void gameWon()
    {
        // The dialog receives the finishing time and the next level id, which is -1 after the last
        // level of the difficulty.
        mWonDialog = new WonDialog(this, this.mCurrentGame, this.mGameState.getGamePlayState(), this.mGameState.getCurrentTime(), mNextLevelID);
        mWonDialog.show();

        if (mWonDialog.getWindow() != null)
        {
            // Stretches the dialog window to the full screen size.
            mWonDialog.getWindow().setLayout(Util.getScreenWidth(this), Util.getScreenHeight(this));
        }
    }

    @Override
    public void userSelectedValue(int value)
    {
        switch (value)
        {
            case WonDialog.W_MENU:
                // mBtnClicked is left at 0 here, so if the ad is shown, its close handler also
                // goes to the menu.
                mGameState.setGamePlayState(GameState.GAME_WON);

                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
                else
                {
                    endActivityAndGoMenu();
                }
                break;
            case WonDialog.W_SHARE:
                FirebaseEvent.getInstance().SendShareEvent(FirebaseEvent.SHARE_AFTER_WIN);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.button_share_text));

                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.button_share_with)));
                break;
            case WonDialog.W_RATE:
                // Tries the store app's market URI first and falls back to the web page when no
                // app can handle that scheme.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try
                {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case WonDialog.W_RESTART:
                mGameState.setGamePlayState(GameState.GAME_WON);
                mBtnClicked = 1;

                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
                else
                {
                    endActivityAndRestart();
                }
                break;
            case WonDialog.W_NEXT:
                mGameState.setGamePlayState(GameState.GAME_WON);
                mBtnClicked = 2;

                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
                else
                {
                    endActivityAndNextGame();
                }
                break;
            default:
                break;
        }
    }

    private void endActivityAndGoMenu()
    {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        // mWonDialog is set only in gameWon, which is the only way to reach the three end methods.
        mWonDialog.dismiss();
        startActivity(i);
    }

    private void endActivityAndRestart()
    {
        Intent intent = getIntent();
        // Reuses the launching intent with fresh extras. After a Continue launch the difficulty
        // extra was -1, so rewriting it with the real index makes the new instance load the level
        // rather than the saved game.
        intent.removeExtra(getResources().getString(R.string.difficulty_key));
        intent.putExtra(getResources().getString(R.string.difficulty_key), mDifficultyIndex);
        intent.removeExtra(getResources().getString(R.string.level_key));
        intent.putExtra(getResources().getString(R.string.level_key), mLevelID);
        finish();
        mWonDialog.dismiss();
        startActivity(intent);
    }

    private void endActivityAndNextGame()
    {
        Intent intent = getIntent();
        intent.removeExtra(getResources().getString(R.string.difficulty_key));
        intent.putExtra(getResources().getString(R.string.difficulty_key), mDifficultyIndex);
        intent.removeExtra(getResources().getString(R.string.level_key));
        // Same relaunch as a restart, but with the following level's id.
        intent.putExtra(getResources().getString(R.string.level_key), mNextLevelID);
        finish();
        mWonDialog.dismiss();
        startActivity(intent);
    }

    private void requestNewInterstitial()
    {
        // Skips the request while an ad is already loading or ready, so at most one load is in
        // flight.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded())
        {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void setErrors(ArrayList<BreakRuleTile> list)
    {
        // Rule-break tiles reported by GameState are passed straight to the board for drawing.
        mPuzzleView.setErrors(list);
    }

    @Override
    public void setGameTimer(String time)
    {
        mTimerTextView.setText(time);
    }
}
