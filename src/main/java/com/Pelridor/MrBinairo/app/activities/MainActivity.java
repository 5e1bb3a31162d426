/*
 * Main menu that starts the other screens. Continue is enabled only when GameManager reports a
 * valid saved game, and it launches GameActivity with difficulty -1 so that the game is restored.
 * The launch count kept by GameManager decides whether the welcome dialog appears. Share and rate
 * hand off to other apps through intents.
 */
package com.Pelridor.MrBinairo.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.Util;
import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.models.FirebaseEvent;
import com.Pelridor.MrBinairo.app.ui.WelcomeDialog;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    private Button continue_button;
    private boolean isContinueButtonDisabled = true;
    /**
     * The handler and runnable delay the welcome dialog. onDestroy removes the runnable so it
     * cannot run after the activity is gone.
     */
    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            showWelcomeDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        // Initialises GameManager with the application context before any of the GameManager calls
        // below use it.
        GameManager.getInstance().init(getApplicationContext());

        continue_button = findViewById(R.id.continue_button);
        Button new_game_button = findViewById(R.id.new_game_button);
        Button settings_button = findViewById(R.id.settings_button);
        Button about_button = findViewById(R.id.about_button);
        Button share_button = findViewById(R.id.main_share_button);
        Button rate_button = findViewById(R.id.main_rate_button);
        Button exit_button = findViewById(R.id.exit_button);

        continue_button.setOnClickListener(this);
        new_game_button.setOnClickListener(this);
        settings_button.setOnClickListener(this);
        about_button.setOnClickListener(this);
        share_button.setOnClickListener(this);
        rate_button.setOnClickListener(this);
        exit_button.setOnClickListener(this);

        // The count is read before it is incremented, so the welcome dialog appears only when the
        // stored count is still below 1. It is shown after a 300 ms delay.
        if (GameManager.getInstance().getLaunchNumber(this) < 1)
        {
            timerHandler.postDelayed(timerRunnable, 300);
        }

        GameManager.getInstance().incrementLaunchNumber(this);
    }

    private void showWelcomeDialog()
    {
        WelcomeDialog dialog = new WelcomeDialog(this);
        dialog.show();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshed on every resume, so finishing or saving a game elsewhere updates the Continue
        // button on return.
        updateControls();
    }

    private void updateControls()
    {
        // Disabled is shown only by colour; the button still takes clicks and answers them with a
        // toast.
        this.isContinueButtonDisabled = !GameManager.getInstance().isCurrentGameValid(this);

        if (isContinueButtonDisabled)
        {
            continue_button.setTextColor(ContextCompat.getColor(this, R.color.grey));
        }
        else
        {
            continue_button.setTextColor(ContextCompat.getColor(this, R.color.level_6));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.continue_button:
                if (isContinueButtonDisabled)
                {
                    Util.showToast(getResources().getString(R.string.no_game_saved), this);
                }
                else
                {
                    Intent intent = new Intent(this, GameActivity.class);
                    // -1 is the value GameActivity treats as a request to restore the saved game
                    // instead of opening a level.
                    intent.putExtra(getResources().getString(R.string.difficulty_key), -1);
                    startActivity(intent);
                }
                break;
            case R.id.new_game_button:
                Intent intent = new Intent(this, LevelActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_button:
                Intent settings = new Intent(this, SettingsActivity.class);
                startActivity(settings);
                break;
            case R.id.about_button:
                Intent help = new Intent(this, HelpActivity.class);
                startActivity(help);
                break;
            case R.id.exit_button:
                // Sends the user to the home screen instead of finishing this activity.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                break;
            case R.id.main_share_button:
                FirebaseEvent.getInstance().SendShareEvent("share_win");

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.button_share_text));

                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.button_share_with)));
                break;
            case R.id.main_rate_button:
                // Tries the store app first and falls back to the web page when no app can handle
                // the market URI.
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
            default:
                break;
        }
    }
}
