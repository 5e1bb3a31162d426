/*
 * Shows a difficulty picker above a list of levels for one difficulty, and swaps the list whenever
 * another difficulty is picked or the activity resumes. The chosen difficulty is stored in
 * GameManager, so the next launch opens on the same one.
 */
package com.Pelridor.MrBinairo.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.fragments.LevelDifficultyFragment;
import com.Pelridor.MrBinairo.app.fragments.LevelFragment;

/**
 * Difficulty picker above a level list. mCurrentDifficulty holds the chosen difficulty index,
 * kept in GameManager as the latest difficulty.
 */
public class LevelActivity extends FragmentActivity implements LevelDifficultyFragment.OnItemSelectedListener
{
    private int mCurrentDifficulty;
    /**
     * True only between onCreate and the first onResume. That skips a redundant rebuild, since
     * initLevel has just added both fragments.
     */
    private boolean mFirstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_layout);

        this.mFirstRun = true;

        mCurrentDifficulty = GameManager.getInstance().getLatestDifficulty(this);

        initLevel();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (!this.mFirstRun)
        {
            // On later resumes, such as returning from a game, the level list is rebuilt for the
            // current difficulty.
            changeLevel(mCurrentDifficulty, false);
        }

        this.mFirstRun = false;
    }

    @Override
    public void userSelectedValue(int value)
    {
        // Picking the difficulty already shown leaves the list alone.
        if (mCurrentDifficulty != value)
        {
            changeLevel(value, false);
        }
    }

    private void changeLevel(int value, boolean withAnimation)
    {
        this.mCurrentDifficulty = value;

        // Stored before the fragment is created, so the latest difficulty is updated even if the
        // transaction is not committed yet.
        GameManager.getInstance().setLatestDifficulty(this, value);

        Fragment lvlFrag = new LevelFragment();

        Bundle data = new Bundle();
        data.putInt(getString(R.string.difficulty_key), value);
        lvlFrag.setArguments(data);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (withAnimation)
        {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        transaction.replace(R.id.frame_container2, lvlFrag);
        transaction.commit();
    }

    private void initLevel()
    {
        Fragment lvlFrag = new LevelFragment();

        Bundle data = new Bundle();
        data.putInt(getString(R.string.difficulty_key), mCurrentDifficulty);

        lvlFrag.setArguments(data);

        Fragment diffFrag = new LevelDifficultyFragment();

        Bundle data2 = new Bundle();
        data2.putInt(getString(R.string.difficulty_key), mCurrentDifficulty);

        diffFrag.setArguments(data2);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Both fragments get the same difficulty: the picker goes in frame_container and the list
        // in frame_container2, which changeLevel later replaces. Replacing also drops the ones
        // restored on a recreation.
        transaction.replace(R.id.frame_container, diffFrag);
        transaction.replace(R.id.frame_container2, lvlFrag);

        transaction.commit();
    }
}
