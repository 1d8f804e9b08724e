/*
 * Feeds an AdapterView plain strings, inflating adapter_invite_friend_rolling_item for each
 * position and putting the string into R.id.text. replaceAll swaps the whole array, and a null or
 * empty array leaves the count at zero. getView inflates a new view on every call and ignores
 * convertView.
 */
package com.quanoren.app.ui.home.snapup.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoren.app.R;

public class SnapRollingAdapter extends BaseAdapter {
    private String[] models;
    private Context context;

    public SnapRollingAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty array clears the data; a non-empty one is stored as given, not copied.
     */
    public void replaceAll(@Nullable String[] list) {
        if (models != null) {
            models = null;
        }
        if (list != null && list.length > 0) {
            models = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.length;
    }

    @Override
    public Object getItem(int position) {
        return models[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across replaceAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = View.inflate(context, R.layout.adapter_invite_friend_rolling_item, null);
        TextView tvText = (TextView) v.findViewById(R.id.text);

        tvText.setText(models[position]);

        return v;
    }

}
