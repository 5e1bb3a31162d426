/*
 * Builds a scrolling list of three rule cards for a help screen. onCreateView inflates the layout,
 * gives its RecyclerView a vertical LinearLayoutManager, and passes the list from getRulesData to
 * MyRecyclerViewAdapter along with the view's context. Each card's subject, description and grid
 * text come from string resources, so the number and order of cards are fixed in code.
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

public class HelpRulesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.about_fragment_2, container, false);

        // The id must match the one in about_fragment_2, or findViewById returns null and the next
        // call throws; the tips screen uses a different id in its own layout.
        RecyclerView mRecyclerView = v.findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(v.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        RecyclerView.Adapter mAdapter = new MyRecyclerViewAdapter(getRulesData(v.getContext()), v.getContext());
        mRecyclerView.setAdapter(mAdapter);

        return v;
    }

    /**
     * index starts at -1 and is bumped before each add, so the cards land at positions 0, 1 and 2,
     * the same order as plain appends. The Context parameter is not read: strings come from the
     * fragment's own getResources(), which needs the fragment to be attached.
     */
    private ArrayList<HelpCardData> getRulesData(Context c) {
        ArrayList<HelpCardData> results = new ArrayList<HelpCardData>();
        int index = -1;

        HelpCardData obj = new HelpCardData(getResources().getString(R.string.about_tab2_rule1_sub), getResources().getString(R.string.about_tab2_rule1_desc), getResources().getString(R.string.about_tab2_rule1_grid));
        index++;
        results.add(index, obj);

        obj = new HelpCardData(getResources().getString(R.string.about_tab2_rule2_sub), getResources().getString(R.string.about_tab2_rule2_desc), getResources().getString(R.string.about_tab2_rule2_grid));
        index++;
        results.add(index, obj);

        obj = new HelpCardData(getResources().getString(R.string.about_tab2_rule3_sub), getResources().getString(R.string.about_tab2_rule3_desc), getResources().getString(R.string.about_tab2_rule3_grid));
        index++;
        results.add(index, obj);

        return results;
    }

}
