/*
 * Binds customer messages (date, title, summary) into rows whose holders come from the
 * AbsRecyclerViewAdapter base. Binding a row whose message is unread sends a read request to
 * APIService. The list is changed through replaceAll, addAll and deleteAll, each with its notify
 * call, or directly through getDataList.
 */
package com.quanoren.app.ui.message.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.MessageModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;
import java.util.List;

public class MessageCustomerAdapter extends AbsRecyclerViewAdapter {

    private List<MessageModel> dataList = new ArrayList<>();

    public MessageCustomerAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public List<MessageModel> getDataList() {
        // Returns the adapter's own list, not a copy; changes made through it reach the screen
        // only after a notify call.
        return dataList;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HolderViews(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.aadapter_customer_message, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Only HolderViews gets its text set here, while the base class's onBindViewHolder is
        // called afterward for every holder.
        if (holder instanceof HolderViews) {
            HolderViews holde = (HolderViews) holder;
            holde.tvData.setText(dataList.get(position).getCreated_at());
            holde.tvTitle.setText(dataList.get(position).getTitle());
            holde.tvContent.setText(dataList.get(position).getSummary());
            //判断是否已读
            if (dataList.get(position).getIs_read() == 0) {
                // An unread row is reported read as soon as it is bound; the shown text does not
                // change.
                setIsReadMessage(dataList.get(position).getId());
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the input into a new list; null or empty input leaves zero rows, and every row is
     * redrawn.
     */
    public void replaceAll(@Nullable List<MessageModel> list) {
        dataList = null;
        dataList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * With 4 rows and 3 new items, start is 4 and rows 4 to 6 are announced; null or empty input
     * sends no notification.
     */
    public void addAll(@Nullable List<MessageModel> list) {
        if (list != null && list.size() > 0) {
            int start = dataList.size();

            dataList.addAll(list);

            notifyItemRangeInserted(start, list.size());
        }
    }


    private class HolderViews extends ClickableViewHolder {

        private TextView tvData, tvTitle, tvContent;

        public HolderViews(View itemView) {
            super(itemView);
            tvData = $(R.id.tv_date);
            tvTitle = $(R.id.tv_title);
            tvContent = $(R.id.tv_content);

        }
    }

    /**
     * Success and failure callbacks are both empty, so the list is never refreshed after the
     * request.
     */
    private void setIsReadMessage(int id) {
        Task.create(APIService.class).isReadMessage(UserManager.getInstance().getUserModel().getAccess_token(), String.valueOf(id))
                .enqueue(new Callback<MsgModel>() {
                    @Override
                    public void onSuccess(@Nullable MsgModel msgModel) {
                    }

                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }

}
