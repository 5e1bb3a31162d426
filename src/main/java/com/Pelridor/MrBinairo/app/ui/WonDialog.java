/*
 * Shows the result popup after a puzzle is solved. The constructor stores the finished game, play
 * state, elapsed time and next level, and binds the host context as the choice listener. onCreate
 * then picks a layout, wires five buttons that each report one W_ code to the host, and fills the
 * level and time labels. It also fills the previous-time row according to whether the win beat the
 * stored best time.
 */
package com.Pelridor.MrBinairo.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.Pelridor.MrBinairo.app.GameState;
import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.Util;
import com.Pelridor.MrBinairo.app.models.Game;

public class WonDialog extends Dialog{
	/**
	 * Choice codes passed unchanged to OnItemSelectedListener.userSelectedValue, one for each
	 * button.
	 */
	public static final int W_MENU = 2;
	public static final int W_SHARE = 3;
	public static final int W_RATE = 4;
	public static final int W_RESTART = 5;
	public static final int W_NEXT = 6;
	private int mPlayState;
	private long mCurrTime;
	private Game mCurrentGame;
	/**
	 * A value of -1 selects the dialog_won_nonext layout instead of dialog_won.
	 */
	private int mNextLevel;
	private OnItemSelectedListener mItemListener;
	
	public interface OnItemSelectedListener {
        public void userSelectedValue(int userChoice);
    }
	
	public WonDialog(Context context, Game currGame, int state, long currTime, int nextLevel) {
		super(context);
		mCurrentGame = currGame;
		mPlayState = state;
		mCurrTime = currTime;
		mNextLevel = nextLevel;
		
		// Make sure that the host activity implements the callback interface. If not, then an exception is thrown.
        try {
        	// The context itself must implement the interface, so a context that only wraps the
        	// activity fails this cast.
        	mItemListener = (OnItemSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement WonDialog.OnItemSelectedListener");
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView, which follows
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Back presses and outside touches are ignored, so the user leaves the dialog only through
		// one of the buttons.
		setCancelable(false);
		setCanceledOnTouchOutside(false);		
        if(mNextLevel == -1) setContentView(R.layout.dialog_won_nonext);
        else setContentView(R.layout.dialog_won);
		
		Button bMenu = findViewById(R.id.won_menu);
		Button bShare = findViewById(R.id.won_share);
		Button bRate = findViewById(R.id.won_rate);
		Button bRestart = findViewById(R.id.won_restart);
		Button bNext = findViewById(R.id.won_next);
		bMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemListener.userSelectedValue(W_MENU);
			}
		});
		bShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemListener.userSelectedValue(W_SHARE);
			}
		});
		bRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemListener.userSelectedValue(W_RATE);
			}
		});
		bRestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemListener.userSelectedValue(W_RESTART);
			}
		});
		bNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemListener.userSelectedValue(W_NEXT);
			}
		});
		
		TextView pt_label = findViewById(R.id.won_pt_label);
		TextView pt_value = findViewById(R.id.won_pt_value);
		TextView level_value = findViewById(R.id.won_level_value);
		TextView ct_value = findViewById(R.id.won_ct_value);
		TextView congrats = findViewById(R.id.won_congrats);
		
		// A plain win hides the previous-time row; a beaten best time shows the stored time and the
		// best-time text
		if(mPlayState == GameState.GAME_WON) {
			pt_label.setVisibility(View.GONE);
			pt_value.setVisibility(View.GONE);
		}
		else if(mPlayState == GameState.GAME_WON_WITH_BEST_TIME) {
			pt_value.setText(mCurrentGame.getTimeToPrint());
			congrats.setText(getContext().getResources().getString(R.string.won_text_besttime));
		}
		level_value.setText(Util.formatCurrentLevel(mCurrentGame.getDifficulty(), mCurrentGame.getID(), getContext()));
		// The current time is drawn in the colour of the puzzle's difficulty, while the previous
		// time keeps its layout colour.
		int diffColor = Util.getDifficultyColor(mCurrentGame.getDifficulty(), getContext());
		ct_value.setText(Util.formatTimeToString(mCurrTime));
		ct_value.setTextColor(diffColor);
		
	}
	
}
