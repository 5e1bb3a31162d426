/*
 * Renders an interactive Binairo board from a GameState and turns taps into moves. init must run
 * after construction and before the view is measured or drawn, since onMeasure divides by
 * nbTileByRow and onDraw reads the game state, selection and error list. onMeasure fixes tileSize,
 * and every pixel rectangle here is derived from it. onTouchEvent maps a tap to a cell, select
 * tracks repeated taps, and newMove sends the chosen value to GameState. evaluateGamePlayState
 * then redraws or reports a win to the hosting GameActivity. Error rectangles come from GameState
 * on the first draw and later through setErrors.
 */
package com.Pelridor.MrBinairo.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Pelridor.MrBinairo.app.GameState;
import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.Util;
import com.Pelridor.MrBinairo.app.activities.GameActivity;
import com.Pelridor.MrBinairo.app.data.GameManager;
import com.Pelridor.MrBinairo.app.models.Board;
import com.Pelridor.MrBinairo.app.models.BreakRuleTile;
import com.Pelridor.MrBinairo.app.models.Tile;

import java.util.ArrayList;

/**
 * Draws the game board as a square grid. Cell (i, j) sits at column i and row j, i*tileSize pixels
 * from the left and j*tileSize from the top.
 */
public class PuzzleView extends View {
	/**
	 * The hosting activity, taken by casting the context, so the view has to be created inside a
	 * GameActivity; it supplies the difficulty and receives the undo/redo and win callbacks.
	 */
	private final GameActivity mGameActivity;
	/**
	 * Text drawn in every cell while paused; it is loaded from resources in init and, being
	 * static, is shared by all instances.
	 */
	private static String PAUSE_TILE="";
	
	/**
	 * Color resource for the current difficulty, used for the selection border and for the digit
	 * paints.
	 */
	private int levelColorID;
	private Paint gridPaint = new Paint(); // paint for the grid
	private Paint levelPaint = new Paint(); // paint for selected cell border
	private Paint errorPaint = new Paint(); // paint for cells with errors background
	private Paint bitPaint; // paint for numbers
	private Paint bitPermPaintHighlight; // paint for permanent bit highlight
	private Paint puzzleBackgroundPaint; // paint for the background of the grid
	/**
	 * Pixel rectangles of rule-breaking runs, rebuilt by setRectErrors and cleared on a win.
	 */
	private ArrayList<Rect> errorList; //list of all the error cells
	/**
	 * Empty when nothing is selected; newMove does nothing while it is empty.
	 */
	private Rect selectionRect; // rect of the current selected cell
	private Settings mCurrentSettings;
	private GameState mGameState;
	private RectF mRect;
	/**
	 * Side of one cell in pixels, set in onMeasure; it stays zero until the first measure, and so
	 * does the digit text size.
	 */
	private int tileSize;
	private int nbTileByRow;
	/**
	 * Inset in pixels applied on each side of a cell's background and selection border, which
	 * leaves a 4 px gap between neighbouring cells.
	 */
	private int cellOffset;
	private int selX; // X index of selection
	private int selY; // Y index of selection
	/**
	 * Last non-permanent cell that was tapped; -1 after resetSelection so the next tap counts as a
	 * new cell.
	 */
	private int prevSelX; // previous X index
	private int prevSelY; // previous Y index
	/**
	 * Taps in a row on the same non-permanent cell, starting at 1 on the first tap of a new cell.
	 */
	private int numberOfTouch;
	private Typeface mTypeFacePlain;
	/**
	 * Set after a tap on a permanent cell, so all permanent digits use the highlight paint until a
	 * non-permanent cell is tapped or the selection is reset.
	 */
	private boolean showFixed;
	private boolean mFirstDraw;

	@SuppressWarnings("unused")
	public PuzzleView(Context context) {
		super(context);
		this.mGameActivity = (GameActivity) context;
	}

	@SuppressWarnings("unused")
	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mGameActivity = (GameActivity) context;
	}

    @SuppressWarnings("unused")
	public PuzzleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mGameActivity = (GameActivity) context;
    }
    
	/**
	 * Must be called with the game before the first measure. It reads the board size, picks colors
	 * from the difficulty, builds the paints and takes a snapshot of three user settings; later
	 * changes to those settings apply only after init runs again.
	 */
	public void init(GameState game) {
		/* Initialize all variables */
		this.mGameState=game;		
		cellOffset = 2;
		mRect = new RectF();

		PAUSE_TILE=getResources().getString(R.string.pause_text);
		int difficulty = mGameActivity.getDifficulty();
		nbTileByRow = mGameState.getTilesByRow();
		// Creates the empty selection rectangle and clears the touch tracking.
		resetSelection(); // create the rect
		errorList = new ArrayList<Rect>();
		
		puzzleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);        
        puzzleBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.puzzle_bg));
        puzzleBackgroundPaint.setShadowLayer(0.5f, 1.5f, 1.5f, Color.BLACK);
        // The view is drawn in a software layer so the shadow set on the background paint is
        // rendered for the rounded cell shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, puzzleBackgroundPaint);
               
		gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.puzzle_light));
		errorPaint.setColor(ContextCompat.getColor(getContext(), R.color.puzzle_error));
		levelColorID=Util.getDifficultyColorID(difficulty);
		levelPaint.setColor(ContextCompat.getColor(getContext(), levelColorID));
		this.mTypeFacePlain = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.font_actor));
		
		setPaint();

		setFocusable(true);
		requestFocus();
		setFocusableInTouchMode(true);
		
		//first draw for highlight errors
		mFirstDraw=true;
		
		//Get settings
		mCurrentSettings=new Settings(GameManager.getInstance().getSettingShowErrors(getContext()),GameManager.getInstance().getSettingPermanentNumbers(getContext()),GameManager.getInstance().getSettingQuickNumbers(getContext()));
	}
	/**
	 * Draws in layers: cell backgrounds, error fills (skipped while paused), the selection border,
	 * then the digits or pause text, so each layer paints over the ones before it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Errors are read from GameState only on the first draw after init; later updates arrive
		// through setErrors.
		if(mFirstDraw){
			/* Get potential errors + error highlight */
			getErrors();
			mFirstDraw=false;
		}
		
		
		/* Draw background*/
		for(int i=0;i<nbTileByRow;i++){
			for(int j=0;j<nbTileByRow;j++){
				// Each background is inset by cellOffset on all sides. With tileSize 100, cell (1,
				// 2) spans 102..198 across and 202..298 down.
				mRect.set(i*tileSize+cellOffset, j*tileSize+cellOffset, i*tileSize+tileSize-cellOffset, j*tileSize+tileSize-cellOffset);
				canvas.drawRoundRect(mRect,getResources().getInteger(R.integer.game_cell_bg_round), getResources().getInteger(R.integer.game_cell_bg_round), puzzleBackgroundPaint);
			}						
		}
		
		/* Draw error */
		if(mGameState.getGamePlayState()!=GameState.GAME_PAUSE)
			for (Rect rect : errorList) {
				errorPaint.setStyle(Paint.Style.FILL);
				errorPaint.setAlpha(getResources().getInteger(R.integer.game_error_alpha));
				mRect.set(rect.left, rect.top, rect.right, rect.bottom);
				canvas.drawRoundRect(mRect,getResources().getInteger(R.integer.game_cell_bg_round), getResources().getInteger(R.integer.game_cell_bg_round), errorPaint);
			}

		/* Draw selection */
		if (!selectionRect.isEmpty()) {
			levelPaint.setStyle(Paint.Style.STROKE);
			levelPaint.setStrokeWidth(4.0f);
			// Applies the same inset as the background to the rectangle from setRect, which
			// already starts 1 px inside the cell.
			mRect.set(selectionRect.left + cellOffset, selectionRect.top
					+ cellOffset, selectionRect.right - cellOffset,
					selectionRect.bottom - cellOffset);
			
			canvas.drawRoundRect(mRect,getResources().getInteger(R.integer.game_cell_bg_round), getResources().getInteger(R.integer.game_cell_bg_round), levelPaint);
		}

		/* Draw bits */
		setPaint();
		// The paints were rebuilt just above, so the text size follows the current tileSize. The
		// font metrics place the baseline: with tileSize 100, ascent -40, descent 10 and 8 tiles
		// per row, y = 50 - (-40 + 10 + 8) / 2 = 61.
		Paint.FontMetrics fm = bitPaint.getFontMetrics();
		// tileSize/2 is an integer division, so an odd tileSize such as 101 gives 50.
		float x = tileSize/2;
		float y = x - (fm.ascent+fm.descent+nbTileByRow)/ 2f;
		Board board = mGameState.getBoard();
		for (int i = 0; i <board.getRowCount(); i++) {
			for (int j = 0; j <board.getColCount(); j++) {
				// Text is drawn only while playing or paused; in any other state the cells stay
				// empty.
				if(mGameState.getGamePlayState()==GameState.GAME_PLAYING){
					Tile tile=board.getTileAt(i,j);
					// A permanent digit uses the highlight paint when a permanent cell was just
					// tapped or the bold-permanent setting is on; otherwise it looks like a player
					// digit.
					if(tile.permanent){
						if(showFixed){
							canvas.drawText(tile.getString(), i * tileSize + x,	j * tileSize + y, bitPermPaintHighlight);
						}else{
							if(mCurrentSettings.printPermanentNumbersBold)
								canvas.drawText(tile.getString(), i * tileSize + x,	j * tileSize + y, bitPermPaintHighlight);
							else
								canvas.drawText(tile.getString(), i * tileSize + x,	j * tileSize + y, bitPaint);
						}							
					}else{
						canvas.drawText(tile.getString(), i * tileSize + x,	j * tileSize + y, bitPaint);
					}
				}else if(mGameState.getGamePlayState()==GameState.GAME_PAUSE){
					canvas.drawText(PAUSE_TILE, i * tileSize + x, j * tileSize + y, bitPaint);
				}
			}
		}
	}

	// events
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is handled here, and it is always reported as handled, even when the
		// game is paused and nothing happens; every other action goes to View's default handling.
		boolean handled = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {		
			if(mGameState.getGamePlayState()!=GameState.GAME_PAUSE){
			
				/* Square on which the click occurs ?*/
				selX = (int) event.getX() / tileSize;
				// The cast applies to the coordinate before the division, so 250.7 px with
				// tileSize 100 gives column 2. The clamps map taps on the extra pixel row, or
				// outside the grid, to an edge cell.
				selY = (int) event.getY() / tileSize;
				if (selX < 0)
					selX = 0;
				if (selX > nbTileByRow - 1)
					selX = nbTileByRow - 1;
				if (selY < 0)
					selY = 0;
				if (selY > nbTileByRow - 1)
					selY = nbTileByRow - 1;
				
				Tile currTile=mGameState.getBoard().getTileAt(selX, selY);
				// select returns false for permanent cells, so a tap does not change them.
				if(this.select(currTile)){
					if(mGameState.getGamePlayingEraseMode()){
						// Erase mode writes EMPTY. Otherwise (bit+1)%3 cycles 0→1→2→0. Without quick
						// numbers, the first touch on a cell only selects it and later touches on
						// the same cell cycle the value.
						this.newMove(Tile.EMPTY);
					}else if(mCurrentSettings.quickNumbers){
						this.newMove((currTile.bit+1)%3);
					}else if(numberOfTouch>1){
						this.newMove((currTile.bit+1)%3);
					}
				}
				
			}
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}
		
	/**
	 * Decides whether the tapped cell can take a move. A permanent cell clears the selection and
	 * turns on showFixed. Any other cell becomes the selection and updates the repeat count:
	 * tapping (3, 4) twice gives numberOfTouch 1, then 2.
	 */
	private boolean select(Tile curr) {
		boolean selected=false;
		if (selX <= nbTileByRow - 1 && selY <= nbTileByRow - 1 && selX>=0 && selY>=0) {
			if(curr.permanent){
				resetSelection();
				showFixed=true;
				invalidate();	
			}else{
				showFixed=false;
				if (selX == prevSelX && selY == prevSelY) {
					numberOfTouch++;
				} else {
					prevSelX = selX;
					prevSelY = selY;
					numberOfTouch = 1;					
				}
				doSelect(selX, selY);
				selected=true;
			}
		}
		return selected;
	}

	/**
	 * Moves the selection border to cell (x, y) and asks for a redraw of that cell's area.
	 */
	public void doSelect(int x, int y) {
		setRect(x, y, 1, true, selectionRect);
		invalidate(selectionRect);
	}

	/**
	 * Fills rect with the pixel area of nbCases cells starting at cell (x, y). It grows to the
	 * right when isRow is true and downward otherwise, and its left and top start 1 px inside the
	 * cell. With tileSize 100, (2, 1, 3, true) gives left 201, top 101, right 500, bottom 200.
	 */
	private void setRect(int x, int y, int nbCases, boolean isRow, Rect rect) { //nbCases is each tile for errors or color for selected
		if (nbCases == 1) {
			rect.set(x * tileSize+1, y * tileSize+1, x * tileSize + tileSize, y * tileSize + tileSize);
		} else if (isRow) {
			rect.set(x * tileSize+1, y * tileSize+1, x * tileSize + (tileSize * nbCases), y * tileSize+ tileSize);
		} else {
			rect.set(x * tileSize+1, y * tileSize+1, x * tileSize + tileSize, y * tileSize+ (tileSize * nbCases));
		}
	}
	
	/**
	 * Replaces the previous error rectangles with one rectangle per BreakRuleTile run.
	 */
	private void setRectErrors(ArrayList<BreakRuleTile> errors){
		resetErrors();
		for (BreakRuleTile error : errors) {
			Rect newRect = new Rect();
			setRect(error.getX(), error.getY(), error.getNbTiles(),	error.isRow(), newRect);
			errorList.add(newRect);
		}
	}

	/**
	 * Does nothing when error display is off, which leaves errorList as it is.
	 */
	private void getErrors(){
		if(mCurrentSettings.showErrors){
			setRectErrors(mGameState.checkAndGetErrors());
		}
	}
	
	/**
	 * Applies the value to the selected cell. It then lets evaluateGamePlayState react to the new
	 * game state and asks the activity to refresh undo and redo. Without a selection the move is
	 * dropped.
	 */
	private void newMove(int tile){
		if (!selectionRect.isEmpty()) {
			mGameState.newMove(getContext(),selX,selY,tile,true);
			evaluateGamePlayState();
			mGameActivity.checkUndoRedo();
		}
	}
	
	/**
	 * Runs after each move from this view. Both win states clear the selection and the error
	 * highlights before redrawing and notifying the activity.
	 */
	public void evaluateGamePlayState(){
		switch(mGameState.getGamePlayState()){
		case GameState.GAME_PLAYING: //new move in the middle of the game
			invalidate();
			break;
		case GameState.GAME_WON:
			resetSelection();
			resetErrors();
			invalidate();
			mGameActivity.gameWon();
			break;
		// A full board that breaks a rule is turned back into playing, so the next move or draw
		// sees a normal playing state.
		case GameState.GAME_LOST:
			mGameState.setGamePlayState(GameState.GAME_PLAYING);
			invalidate();
			break;
		case GameState.GAME_PAUSE:
			invalidate();
			break;
		case GameState.GAME_WON_WITH_BEST_TIME:
			resetSelection();
			resetErrors();
			invalidate();
			mGameActivity.gameWon();
			break;
		}
	}
	
	/**
	 * prevSelX and prevSelY are set to -1 rather than 0, so a following tap on cell (0, 0) counts
	 * as a first tap. A new empty Rect replaces the old selection rectangle.
	 */
	public void resetSelection() {
		selX = 0;
		selY = 0;
		prevSelX=-1;
		prevSelY=-1;
		numberOfTouch=0;
		showFixed=false;
		selectionRect = new Rect();
		selectionRect.setEmpty();
	}
	
	/**
	 * Public entry for new error runs. When error display is off, the current list is kept and
	 * nothing is redrawn.
	 */
	public void setErrors(ArrayList<BreakRuleTile> errors) {
		if(mCurrentSettings.showErrors){
			setRectErrors(errors);
			invalidate();
		}
	}

	public void resetErrors(){
		// The null check allows a call before init has created the list.
		if (errorList!=null)
			errorList.clear();
	}
	
	//Paint
	private Paint loadColor(int key) {
		Paint paint = new Paint();
		paint.setColor(ContextCompat.getColor(getContext(), key));
		return paint;
	}

	/**
	 * bitPaint takes the difficulty color and a text size of tileSize times the factor from
	 * Util.getDigitSizeForLevel for this board size. bitPermPaintHighlight copies it and changes
	 * only the color.
	 */
	private void setPaint() {
		this.bitPaint = loadColor(levelColorID);
		bitPaint.setStyle(Paint.Style.FILL);
		bitPaint.setTextSize((float) (tileSize*Util.getDigitSizeForLevel(getContext(), nbTileByRow)));
		bitPaint.setTextScaleX(1);
		bitPaint.setTextAlign(Paint.Align.CENTER);
		bitPaint.setTypeface(mTypeFacePlain);
		
		bitPermPaintHighlight=new Paint(bitPaint);
		bitPermPaintHighlight.setColor(ContextCompat.getColor(getContext(), R.color.textDefault));
	}
	
	/**
	 * Takes the shorter available side and makes the view square, plus one extra pixel of height.
	 * tileSize is that side divided by the tile count, rounded down: a 1080 x 1500 space with 8
	 * tiles gives 135 px cells, while 14 tiles give 77 px cells and leave 2 px unused.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);	//Give the max available size
		int height = measureHeight(heightMeasureSpec);
		tileSize=(width<height?width/nbTileByRow:height/nbTileByRow);
		
		int squareWidth=(width<height?width:height);
		this.setMeasuredDimension(squareWidth,squareWidth+1);
	}
	
	/**
	 * Uses 500 px when the parent sets no limit; otherwise it takes the spec size, whether exact
	 * or a maximum.
	 */
	private int measureHeight(int measureSpec){
		int result=0;
		int mode=MeasureSpec.getMode(measureSpec);
		int size=MeasureSpec.getSize(measureSpec);
		if(mode==MeasureSpec.UNSPECIFIED){
			result=500;
		}else{
			result=size;
		}
		return result;
	}
	
	/**
	 * Same rule as measureHeight, applied to the width.
	 */
	private int measureWidth(int measureSpec){
		int result=0;
		int mode=MeasureSpec.getMode(measureSpec);
		int size=MeasureSpec.getSize(measureSpec);
		if(mode==MeasureSpec.UNSPECIFIED){
			result=500;
		}else{
			result=size;
		}
		return result;
	}
	
	/**
	 * User settings read once in init: whether errors are highlighted, whether permanent digits
	 * always use the highlight paint, and whether every tap cycles the value.
	 */
	private static class Settings{
		boolean showErrors;
		boolean printPermanentNumbersBold;
		boolean quickNumbers;
		
		public Settings(boolean showErrors,boolean printPermanentNumbersBold,boolean quickNumbers){
			this.showErrors=showErrors;
			this.printPermanentNumbersBold=printPermanentNumbersBold;
			this.quickNumbers=quickNumbers;
		}
	}
}
