/*
 * Binds a list of help cards to card views. onCreateViewHolder inflates the card layout once per
 * holder, and onBindViewHolder fills that holder's subject, its description and a PuzzleViewHelp
 * drawn over a new Board built from the card's grid.
 */
package com.Pelridor.MrBinairo.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.models.Board;
import com.Pelridor.MrBinairo.app.models.HelpCardData;
import com.Pelridor.MrBinairo.app.ui.PuzzleViewHelp;

import java.util.ArrayList;

/**
 * Shows each help card: its subject, its description and its grid drawn by PuzzleViewHelp. The
 * context must be the Activity, which PuzzleViewHelp needs.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.CardHolder> {
    private ArrayList<HelpCardData> mDataset;
    /**
     * Used both to inflate the card layout and to build each PuzzleViewHelp on every bind.
     */
    private Context mContext;

    public MyRecyclerViewAdapter(ArrayList<HelpCardData> dataset, Context context) {
        mDataset = dataset;
        mContext = context;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.about_card, parent, false);
        return new CardHolder(v);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        HelpCardData card = mDataset.get(position);
        holder.subject.setText(card.getSubject());
        holder.description.setText(card.getDescription());
        // Holders are recycled, so the previous card's puzzle view has to be removed first.
        // Without this, a reused card would stack grids from earlier positions inside the same
        // frame.
        holder.grid.removeAllViews();
        holder.grid.addView(new PuzzleViewHelp(mContext, new Board(card.getGrid())));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Looks up the three child views once when the holder is created, so binding needs no further
     * lookups.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        private TextView subject;
        private TextView description;
        private FrameLayout grid;

        CardHolder(View v) {
            super(v);
            subject = v.findViewById(R.id.about_card_subject);
            description = v.findViewById(R.id.about_card_description);
            grid = v.findViewById(R.id.about_card_grid);
        }
    }
}
