package com.Pelridor.MrBinairo.app.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.Pelridor.MrBinairo.app.R;

/**
 * Edits the three game settings, stored in the default shared preferences that
 * SharedPreferencesManager reads.
 */
public class SettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);
    }
}
