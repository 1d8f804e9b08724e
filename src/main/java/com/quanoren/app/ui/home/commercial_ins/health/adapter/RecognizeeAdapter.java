/*
 * Shows a plain list of RecognizeeModel entries, one text row each, with a divider line between
 * rows. replaceAllData copies the models into the adapter's own list and redraws; getData returns
 * that same list.
 */
package com.quanoren.app.ui.home.commercial_ins.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.home.commercial_ins.model.RecognizeeModel;

import java.util.ArrayList;
import java.util.List;

public class RecognizeeAdapter extends AbsRecyclerViewAdapter {
    private List<RecognizeeModel> datalist = new ArrayList<>();

    private Context mContext;


    public RecognizeeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Passing the list from getData empties the adapter, since clear runs before addAll copies
     * from it.
     */
    public void replaceAllData(List<RecognizeeModel> datalist) {
        this.datalist.clear();
        this.datalist.addAll(datalist);

        notifyDataSetChanged();
    }


    public List<RecognizeeModel> getData() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ins_recogni_list, parent, false);
        return new ViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder titleViewHolder = (ViewHolder) holder;
            // position runs from 0 to datalist.size() - 1, so the last-row test below matches
            // exactly one row.
            RecognizeeModel model = datalist.get(position);
            titleViewHolder.text.setText(model.getFor_usertype());
            // no divider under the last item
            if (position == datalist.size() - 1) {
                titleViewHolder.line.setVisibility(View.GONE);
            } else {
                // Needed because a recycled holder that last showed the final row still has its
                // line hidden.
                titleViewHolder.line.setVisibility(View.VISIBLE);
            }


        }

    }


    public class ViewHolder extends ClickableViewHolder {
        public TextView text = $(R.id.text);
        public View line = $(R.id.line);

        public ViewHolder(View rootView) {
            super(rootView);
        }


    }


    @Override
    public int getItemCount() {
        return datalist.size();
    }
}
