/*
 * Feeds a scrolling list of invite results to an AdapterView. Each row is built from one
 * PropaTaskBanner.QrCodeList entry as a sentence giving the user name, the number of friends
 * invited and the money earned. replaceAll swaps the whole list and triggers a redraw, and getView
 * reads the same list by position.
 */
package com.quanoren.app.ui.my.rebate_new.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.PropaTaskBanner;

import java.util.ArrayList;

public class InviteFriendRollingAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PropaTaskBanner.QrCodeList> models = new ArrayList<>();

    public InviteFriendRollingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, so null or empty input leaves no rows. The given items are copied into the
     * adapter's own list.
     */
    public void replaceAll(@Nullable ArrayList<PropaTaskBanner.QrCodeList> models) {
        this.models.clear();
        if (models != null && models.size() > 0) {
            this.models.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only points to the same entry until the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.adapter_invite_friend_rolling_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        PropaTaskBanner.QrCodeList model = models.get(position);
        textView.setText(model.getUserName() + "邀请" + model.getNumber() + "个好友，获利" + model.getRebateMoney() + "元");
        return convertView;
    }
}
