/*
 * Binds each string of a title list to a row inflated from dialog_buttom_view and shows it in
 * tvName. Click handling comes from AbsRecyclerViewAdapter, whose bind also runs for every row.
 */
package com.quanoren.app.widget.ButtomDialogView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;

import java.util.List;

public class ButtonDialogAdapter extends AbsRecyclerViewAdapter {

    List<String> title;
    private Context mContext;

    /**
     * The list is stored as given and may be null.
     */
    public ButtonDialogAdapter(RecyclerView recyclerView, List<String> title) {

        super(recyclerView);
        this.title=title;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dialog_buttom_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            // Only this adapter's own ViewHolder gets text; the position indexes title directly.
            holde.mName.setText(title.get(position));
        }
        super.onBindViewHolder(holder, position);
    }

    public void setData(List<String> title) {
        this.title=title;
        // Every row is rebound, since the new list may differ in length and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return title == null ? 0 : title.size();
    }

    public class ViewHolder extends ClickableViewHolder {

        /**
         * Field initializers run after super(itemView), so the base $ lookup already has the item
         * view.
         */
        private TextView mName = (TextView) $(R.id.tvName);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
