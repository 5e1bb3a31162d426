/*
 * Shows four board-size buttons and reports each tap to the host activity. onAttach requires the
 * host to implement OnItemSelectedListener. onCreateView reads the starting index from the
 * arguments, wires each button to difficultySelected with its own index, and highlights the
 * current one. Indices 0 to 3 map in order to diff_6, diff_8, diff_10 and diff_12.
 */
package com.Pelridor.MrBinairo.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Pelridor.MrBinairo.app.R;

public class LevelDifficultyFragment extends Fragment {

    /**
     * The slot order sets the index sent to the listener: slot 0 is diff_6 and slot 3 is diff_12.
     */
    private final View[] keys = new View[4];
    private LevelDifficultyFragment.OnItemSelectedListener mItemListener;
    private int mDifficulty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_grid_size_selection, container, false);

        // With no arguments the index defaults to 0. Any stored value must be 0 to 3, because
        // setCurrentColor uses it directly as an index into keys.
        if (getArguments() == null) {
            mDifficulty = 0;
        } else {
            mDifficulty = getArguments().getInt(getResources().getString(R.string.difficulty_key), 0);
        }

        keys[0] = v.findViewById(R.id.diff_6);
        keys[1] = v.findViewById(R.id.diff_8);
        keys[2] = v.findViewById(R.id.diff_10);
        keys[3] = v.findViewById(R.id.diff_12);

        for (int i = 0; i < keys.length; i++) {
            // Copying i into a final local gives each anonymous listener its own index; the loop
            // variable itself cannot be captured because it changes.
            final int index = i;
            keys[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    difficultySelected(index);
                }
            });
        }

        setCurrentColor(mDifficulty);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails here with ClassCastException, so a
        // wiring mistake shows up at attach time, not at the first tap.
        if (context instanceof LevelDifficultyFragment.OnItemSelectedListener) {
            mItemListener = (LevelDifficultyFragment.OnItemSelectedListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement LevelDifficultyFragment.OnItemSelectedListener");
        }
    }

    /**
     * The listener is told first and the buttons are recoloured after; mDifficulty is left
     * unchanged, so a rebuilt view highlights the value from the arguments again.
     */
    private void difficultySelected(int diff) {
        mItemListener.userSelectedValue(diff);
        setCurrentColor(diff);
    }

    /**
     * All four buttons are reset to the background colour before the chosen one gets textDefault,
     * so one highlight is visible at a time. Each view is cast to Button, so the four ids must be
     * Buttons in the layout.
     */
    private void setCurrentColor(int diff) {
        ((Button)keys[0]).setTextColor(ContextCompat.getColor(getContext(), R.color.background));
        ((Button)keys[1]).setTextColor(ContextCompat.getColor(getContext(), R.color.background));
        ((Button)keys[2]).setTextColor(ContextCompat.getColor(getContext(), R.color.background));
        ((Button)keys[3]).setTextColor(ContextCompat.getColor(getContext(), R.color.background));

        ((Button)keys[diff]).setTextColor(ContextCompat.getColor(getContext(), R.color.textDefault));
    }

    /**
     * The host's callback; position is the button index, 0 to 3.
     */
    public interface OnItemSelectedListener {
        void userSelectedValue(int position);
    }

}
