/*
 * Supplies a grid or list widget with one cell per level of a GameList, each showing the level's
 * printable ID and its time. A cell is inflated from level_item on first request, styled by
 * completion state and difficulty colour, and cached under its position, so later requests for
 * that position return the same view with the state it was built with.
 */
package com.Pelridor.MrBinairo.app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.Util;
import com.Pelridor.MrBinairo.app.models.Game;
import com.Pelridor.MrBinairo.app.models.GameList;

public class LevelAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private GameList mLevelList;
    /**
     * Position-keyed cache of built cells; the recycled view passed to getView is not used, and
     * each position keeps its own view.
     */
    private SparseArray<View> myViews = new SparseArray<>();

    public LevelAdapter(Context c, GameList gameList) {
        mContext = c;
        mLevelList = gameList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mLevelList.size();
    }

    /**
     * Returns the boxed position, not the Game at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // build the view for a level once and reuse it for that position afterwards
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = myViews.get(i);
        if (v == null) {
            v = mInflater.inflate(R.layout.level_item, viewGroup, false);
            ViewHolder holder = new ViewHolder();

            holder.txtViewID = v.findViewById(R.id.levelTextId);
            holder.txtViewTime = v.findViewById(R.id.levelTextTime);
            Game curGame = mLevelList.get(i);

            // Completed levels get the done background and the default text colour; others keep
            // the layout's own text colours.
            if (curGame.isDone()) {
                v.setBackgroundResource(R.drawable.grid_item_done);
                holder.txtViewTime.setTextColor(ContextCompat.getColor(mContext, R.color.textDefault));
                holder.txtViewID.setTextColor(ContextCompat.getColor(mContext, R.color.textDefault));
            } else {
                v.setBackgroundResource(R.drawable.grid_item_not_done);
            }

            // Both background drawables must be layer lists holding a GradientDrawable layer with
            // id outer_shape_id, or these casts fail; that layer's fill is recoloured by
            // difficulty.
            LayerDrawable shape = (LayerDrawable) v.getBackground();
            GradientDrawable gdShape = (GradientDrawable) shape.findDrawableByLayerId(R.id.outer_shape_id);
            gdShape.setColor(Util.getDifficultyColor(curGame.getDifficulty(), mContext));

            holder.txtViewID.setText(curGame.getIDToPrint());
            // A stored time of 0 shows the upper-cased TEXTWHENTIMEIS0 string instead of a
            // formatted time.
            holder.txtViewTime.setText(curGame.getTime() == 0 ? mContext.getResources().getString(R.string.TEXTWHENTIMEIS0).toUpperCase() : curGame.getTimeToPrint());
            myViews.put(i, v);
        }
        return v;
    }

    private static class ViewHolder{
        private TextView txtViewTime;
        private TextView txtViewID;
    }

}
