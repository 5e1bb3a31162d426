/*
 * Shows the levels of one difficulty in a grid and starts GameActivity for the tapped level. The
 * difficulty comes from the arguments, defaulting to 0. The GameManager singleton supplies a
 * GameList, which LevelAdapter renders. A tap sends the difficulty and the grid position as intent
 * extras, under keys read from string resources.
 */
package com.Pelridor.MrBinairo.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.activities.GameActivity;
import com.Pelridor.MrBinairo.app.adapters.LevelAdapter;
import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.models.GameList;

public class LevelFragment extends Fragment {

    /**
     * -1 lasts only until onCreateView replaces it with the argument or 0.
     */
    private int     mDifficulty = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_grid_levels, container, false);

        if (getArguments() == null) {
            mDifficulty = 0;
        } else {
            mDifficulty = getArguments().getInt(getResources().getString(R.string.difficulty_key), 0);
        }

        // The list is fetched once per view creation, so grid contents reflect what GameManager
        // holds at that moment.
        GameList levelList = GameManager.getInstance().getLevelsList(getContext(), mDifficulty);

        // Load the custom layout
        GridView grid = v.findViewById(R.id.myGrid);
        grid.setAdapter(new LevelAdapter(getActivity(), levelList));

        // Set a click listener for the grid items
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Start the game with the selected level
                Intent startGame = new Intent(getContext(), GameActivity.class);
                startGame.putExtra(getResources().getString(R.string.difficulty_key), mDifficulty);
                // The grid position goes straight through as the level index, so the grid order
                // must match the order of the list from getLevelsList.
                startGame.putExtra(getResources().getString(R.string.level_key), position);
                startActivity(startGame);

            }
        });

        return v;
    }
}
