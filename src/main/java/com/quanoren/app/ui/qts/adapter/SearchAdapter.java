/*
 * Shows selectable option chips for a condition search. The type, 1 to 4, picks which list of the
 * model supplies the rows: year, length, micronaire or strength. Selection is stored per position
 * in a SparseBooleanArray. setItem updates that state and asks for a partial rebind with the new
 * value as the payload. Binding sets the option text and then the highlight colors, using the
 * Context captured when a holder is created.
 */
package com.quanoren.app.ui.qts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.SeekConditionQTSModel;

import java.util.List;

/**
 * 条件搜索页
 * 年度 长度 马克隆值 强度
 */
public class SearchAdapter  extends AbsRecyclerViewAdapter {

    /**
     * Assigned in onCreateViewHolder. Binding reads it, which works because RecyclerView creates a
     * holder before binding it.
     */
    private Context mContext;
    private SeekConditionQTSModel date;
    /**
     * Any value outside 1 to 4 matches no case, so getItemCount returns 0 and no rows are shown.
     */
    private int type;
    /** Highlight state per position, as recorded by setItem. */
    private SparseBooleanArray selected = new SparseBooleanArray();

    /**
     * date may be null, which shows zero rows until setDate supplies a model.
     */
    public SearchAdapter(RecyclerView recyclerView, SeekConditionQTSModel seekConditionQTSModel, int type) {
        super(recyclerView);
        this.date = seekConditionQTSModel;
        this.type = type;
    }

    /**
     * Replaces the model, clears the highlights and redraws all rows. The list picked by type must be non-null when date
     * is non-null.
     */
    public void setDate(SeekConditionQTSModel date) {
        this.date = date;
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Records isSelect and passes it as the payload. A full rebind restyles the row from the
     * recorded value.
     */
    public void setItem(int position,boolean isSelect){
        selected.put(position, isSelect);
        notifyItemChanged(position,isSelect);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here so that the bind method can read drawables and colors.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position, List<Object> payloads) {
        // Overrides the payload form of onBindViewHolder, so both full binds and partial binds
        // from setItem come through this method.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof ViewHolder){
            ViewHolder holder1 = (ViewHolder) holder;
            // The text is set on partial binds as well, using the same type-selected list as
            // getItemCount.
            switch (type){
                case 1:
                    holder1.tv.setText(date.getYear().get(position).getKey());
                    break;
                case 2:
                    holder1.tv.setText(date.getLength().get(position).getKey());
                    break;
                case 3:
                    holder1.tv.setText(date.getMicronaire().get(position).getKey());
                    break;
                case 4:
                    holder1.tv.setText(date.getStrong().get(position).getKey());
                    break;
            }
            // Colors are set on every bind from the state recorded by setItem, or from a payload.
            boolean isSecect = selected.get(position);
            if (!payloads.isEmpty()){
                // The payload takes priority over the stored state. The cast expects the Boolean
                // that setItem sends, and when payloads have been merged only the first one is
                // read.
                isSecect = (Boolean) payloads.get(0);
            }
            // Both branches set the background and the text color, so a recycled chip never keeps
            // its previous highlight.
            if (isSecect){
                holder1.tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_qts_affirm));
                holder1.tv.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                holder1.tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_qts_affirm_no));
                holder1.tv.setTextColor(mContext.getResources().getColor(R.color.content4_text_color));
            }

        }
    }

    @Override
    public int getItemCount() {
        // Example: type 2 with a model that holds 6 lengths returns 6. A null model returns 0 for
        // every type.
        int listCount = 0;
        switch (type){
            case 1:
                listCount = date ==null?0:date.getYear().size();
                break;
            case 2:
                listCount = date ==null?0:date.getLength().size();
                break;
            case 3:
                listCount = date ==null?0:date.getMicronaire().size();
                break;
            case 4:
                listCount = date ==null?0:date.getStrong().size();
                break;
        }
        return listCount;
    }

    private class ViewHolder extends  AbsRecyclerViewAdapter.ClickableViewHolder{

        /**
         * The initializer runs after super(itemView) returns, so the view lookup happens once per
         * holder.
         */
        private TextView tv = (TextView)$(R.id.tv_search);
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

}
