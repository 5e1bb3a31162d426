/*
 * Builds a scrolling list of five tip cards for a help screen, in the same way as the rules screen
 * but with the about_fragment_3 layout. onCreateView sets a vertical LinearLayoutManager and hands
 * the list from getTipsData to MyRecyclerViewAdapter. Each card's subject, description and grid
 * text are read from string resources in a fixed order.
 */
package com.Pelridor.MrBinairo.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.adapters.MyRecyclerViewAdapter;
import com.Pelridor.MrBinairo.app.models.HelpCardData;

import java.util.ArrayList;

public class HelpTipsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.about_fragment_3, container, false);

        // This id belongs to about_fragment_3; if the layout uses another id, findViewById returns
        // null and setHasFixedSize throws.
        RecyclerView mRecyclerView = v.findViewById(R.id.my_recycler_view_tips);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(v.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        RecyclerView.Adapter mAdapter = new MyRecyclerViewAdapter(getTipsData(v.getContext()), v.getContext());
        mRecyclerView.setAdapter(mAdapter);

        return v;
    }

    /**
     * The pre-incremented index places the tips at positions 0 through 4, which is the display
     * order. The Context argument is unused; getResources() requires the fragment to be attached,
     * which holds during onCreateView.
     */
    private ArrayList<HelpCardData> getTipsData(Context c) {
        ArrayList<HelpCardData> results = new ArrayList<HelpCardData>();
        int index = -1;

        HelpCardData obj = new HelpCardData(getResources().getString(R.string.about_tab3_tip1_sub), getResources().getString(R.string.about_tab3_tip1_desc), getResources().getString(R.string.about_tab3_tip1_grid));
        index++;
        results.add(index, obj);

        obj = new HelpCardData(getResources().getString(R.string.about_tab3_tip2_sub), getResources().getString(R.string.about_tab3_tip2_desc), getResources().getString(R.string.about_tab3_tip2_grid));
        index++;
        results.add(index, obj);

        obj = new HelpCardData(getResources().getString(R.string.about_tab3_tip3_sub), getResources().getString(R.string.about_tab3_tip3_desc), getResources().getString(R.string.about_tab3_tip3_grid));
        index++;
        results.add(index, obj);

        obj = new HelpCardData(getResources().getString(R.string.about_tab3_tip4_sub), getResources().getString(R.string.about_tab3_tip4_desc), getResources().getString(R.string.about_tab3_tip4_grid));
        index++;
        results.add(index, obj);

        // A sixth tip needs three new string resources and one more block like this; the index
        // bump keeps it appended after tip five.
        obj = new HelpCardData(getResources().getString(R.string.about_tab3_tip5_sub), getResources().getString(R.string.about_tab3_tip5_desc), getResources().getString(R.string.about_tab3_tip5_grid));
        index++;
        results.add(index, obj);

        return results;
    }

}
