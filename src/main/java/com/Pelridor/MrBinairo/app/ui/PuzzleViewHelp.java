/*
 * Draws a fixed board for the help page, sized from the screen instead of the parent's layout, and
 * handles no touches. init stores the board and reads the display size. onMeasure makes the view
 * half the shorter screen side and derives the cell size, and onDraw draws the grid and then each
 * tile according to its integer value. The context must be an Activity, since init casts it to
 * read the display metrics.
 */
package com.Pelridor.MrBinairo.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.models.Board;
import com.Pelridor.MrBinairo.app.models.Tile;

/**
 * Show a small Binairo puzzle for the help page.
 * Nearly a subset of puzzle of PuzzleView.
 *
 */
public class PuzzleViewHelp extends View {
	private Board mGrid;
	/**
	 * Side of the drawn square in pixels, set in onMeasure.
	 */
	private int mPrintSize;
	private int tileHeight;
	private int tileWidth;
	private int nbTileByRow;
	/**
	 * Full screen size from the display metrics, not the size the parent grants.
	 */
	private int viewHeight;
	private int viewWidth;
	private Paint bitPaintGreen;
	private Paint bitPaintRed;
	private Paint bitPaintDot;
	private Paint backgroundPaint = new Paint();
	private Paint gridPaint = new Paint();
	private Typeface mTypeFacePlain;
		
	public PuzzleViewHelp(Context context, AttributeSet attrs, int defStyleAttr, Board board) {
        super(context, attrs, defStyleAttr);
        init(board);
    }
	public PuzzleViewHelp(Context context, AttributeSet attrs, Board board) {
        super(context, attrs);
        init(board);
    }
	public PuzzleViewHelp(Context context, Board board) {
        super(context);
        init(board);
    }
	
	/**
	 * nbTileByRow comes from the row count and is used for the grid lines in both directions.
	 */
	private void init(Board board) {
		mGrid=board;
		nbTileByRow = board.getRowCount();
		backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.puzzle_bg));
		gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.puzzle_light));
	    this.mTypeFacePlain = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.font_actor));
		setPaint();

		//Get device size (the max available size)
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		viewHeight = displayMetrics.heightPixels ;
		viewWidth = displayMetrics.widthPixels;

		setFocusable(true);
		requestFocus();
		setFocusableInTouchMode(true);
	}

	/**
	 * Text size is 0.7 of tileHeight, so it is zero until onMeasure runs; onDraw calls this method
	 * again to pick up the measured size. The red and dot paints copy the green one and change
	 * only the color.
	 */
	private void setPaint() {
		bitPaintGreen = loadColor(R.color.level_6);
		bitPaintGreen.setStyle(Paint.Style.FILL);
		bitPaintGreen.setTextSize((float)(tileHeight*0.7));
		bitPaintGreen.setTextScaleX(1);
		bitPaintGreen.setTextAlign(Paint.Align.CENTER);
		bitPaintGreen.setTypeface(this.mTypeFacePlain);
		
		bitPaintRed= new Paint(bitPaintGreen);
		bitPaintRed.setColor(ContextCompat.getColor(getContext(), R.color.level_12));
		
		bitPaintDot= new Paint(bitPaintGreen);
		bitPaintDot.setColor(ContextCompat.getColor(getContext(), R.color.textDefault));
	}
	
	private Paint loadColor(int key) {
		Paint paint = new Paint();
		paint.setColor(ContextCompat.getColor(getContext(), key));
		return paint;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Draws the background square and its four border lines, then the inner lines every
		// tileHeight down and every tileWidth across.
		canvas.drawRect(0, 0, mPrintSize, mPrintSize, backgroundPaint);
		canvas.drawLine(0,0,0,mPrintSize, gridPaint);
		canvas.drawLine(mPrintSize,0,mPrintSize,mPrintSize, gridPaint);
		canvas.drawLine(0,0,mPrintSize,0, gridPaint);
		canvas.drawLine(0,mPrintSize,mPrintSize,mPrintSize, gridPaint);
		for (int i = 1; i < nbTileByRow; i++) {
			canvas.drawLine(0, i * tileHeight, mPrintSize, (i * tileHeight),gridPaint);
			canvas.drawLine(i * tileWidth, 0, (i * tileWidth), mPrintSize,gridPaint);
		}
		setPaint();
		Paint.FontMetrics fm = bitPaintGreen.getFontMetrics();
		float x = tileWidth/2;
		// Centers the text vertically: with tileHeight 90, ascent -40 and descent 10, y = 45 + 15
		// = 60.
		float y = (tileHeight/2) - (fm.ascent+fm.descent)/ 2f;
		for (int i = 0; i <mGrid.getRowCount(); i++) {
			for (int j = 0; j <mGrid.getColCount(); j++) {
				Tile t=mGrid.getTileAt(i,j);
				int value=t.getValueAsInt();
				// Values 0 and 1 are drawn in green with the tile's own value text. Values 3 and 4
				// are drawn in red as 0 and 1. Value 5 shows the pause text, and any other value
				// leaves the cell blank.
				switch (value) {
				case 0:
				case 1:
					canvas.drawText(t.getValue(), i*tileWidth+x, j*tileHeight+y, bitPaintGreen);
					break;
				case 3:
				case 4:
					canvas.drawText(String.valueOf(value-3), i*tileWidth+x, j*tileHeight+y, bitPaintRed);
					break;
				case 5:
					canvas.drawText(getResources().getString(R.string.pause_text), i*tileWidth+x, j*tileHeight+y, bitPaintDot);
					break;
				}
			}
		}
	}
	
	/**
	 * Ignores the measure specs. On a 1080 x 1920 screen mPrintSize is 540, and with 6 tiles each
	 * cell is 90 px; the extra pixel lets the last line, at 540, fit inside the view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mPrintSize=(viewWidth<viewHeight?viewWidth:viewHeight);
		mPrintSize/=2;
		tileWidth=mPrintSize/nbTileByRow;
		tileHeight=mPrintSize/nbTileByRow;
		this.setMeasuredDimension(mPrintSize+1,mPrintSize+1);
	}
	
}
