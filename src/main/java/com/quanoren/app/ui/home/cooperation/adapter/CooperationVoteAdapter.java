/*
 * Binds a list of cooperation votes into RecyclerView rows, each showing a title, a deadline and a
 * button whose label depends on the vote_type given to the constructor: 1 gives "投票", and any
 * other value gives "查看结果". setAllDate replaces the data and setAddDate appends to it, and both
 * redraw every row. Tapping a row's button starts CooperationVoteItemActivity with that row's vote
 * id and the adapter's vote_type, then passes a join point describing the click to AspectHelper.
 */
package com.quanoren.app.ui.home.cooperation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CooperationVoteModel;
import com.quanoren.app.ui.home.cooperation.CooperationVoteItemActivity;
import com.quanoren.app.utils.AspectHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CooperationVoteAdapter extends AbsRecyclerViewAdapter {
    private static JoinPoint.StaticPart voteClickStaticPart;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created;
     * the click listener uses it to start the activity.
     */
    private Context mContext;
    private List<CooperationVoteModel> models;
    private int vote_type;// 1 正在进行的    2已经结束的

    static {
        initStaticParts();
    }

    // join point of the vote button's onClick, handed to AspectHelper after each click
    private static void initStaticParts() {
        Factory factory = new Factory("CooperationVoteAdapter.java", CooperationVoteAdapter.class);
        voteClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.cooperation.adapter.CooperationVoteAdapter$1",
                        "android.view.View", "v", "", "void"), 54);
    }

    public CooperationVoteAdapter(RecyclerView recyclerView,int vote_type) {
        super(recyclerView);
        this.vote_type=vote_type;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolde(LayoutInflater.from(mContext).inflate(R.layout.adapter_coo_vote, parent, false));

    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, final int position) {
        if (holder instanceof ViewHolde) {
            ViewHolde holde = (ViewHolde) holder;
            // models is non-null here, because getItemCount returns 0 while it is null and no row
            // is bound then.
            holde.tvTitle.setText(models.get(position).getVote_title());
            holde.tvTime.setText("截止时间：" + models.get(position).getDeadline_time());
            if (vote_type==1){
                holde.btn.setText("投票");
            }else {
                holde.btn.setText("查看结果");
            }

            // A new listener replaces the old one on every bind; position is captured as final, so
            // a click opens the vote bound at that moment.
            holde.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The join point is built before the activity starts, and the finally
                        // block passes it to AspectHelper even if startActivity throws.
                        JoinPoint point = Factory.makeJP(voteClickStaticPart, this, this, v);
                        try {
                            Intent intent = new Intent(mContext, CooperationVoteItemActivity.class);
                            // The vote id goes under the activity's class name as its key;
                            // CooperationVoteItemActivity must read these same two keys.
                            intent.putExtra("CooperationVoteItemActivity", models.get(position).getVote_id());
                            intent.putExtra("CooperationVoteItemActivity_vote_type", vote_type);
                            mContext.startActivity(intent);
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        // Any throwable, checked or not, leaves onClick unchanged; rethrow never
                        // returns, and the throw keyword only lets the compiler see that the
                        // method ends here.
                        throw rethrow(thrown);
                    }
                }
            });
        }
        // The base class binding runs after this adapter's own, for every holder type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * 设置全部数据
     *
     * @param models
     */
    public void setAllDate(List<CooperationVoteModel> models) {
        // The first call keeps the passed list itself. Later calls clear that held list and copy
        // the new items into it, so the caller's first list is the one that keeps changing.
        if (this.models == null)
            this.models = models;
        else {
            this.models.clear();
            this.models.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     *
     * @param models
     */
    public void setAddDate(List<CooperationVoteModel> models) {
        // Appends to the held list; notifyDataSetChanged redraws all rows, not just the added
        // range.
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    public List<CooperationVoteModel> getModels() {
        return models;
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called, so the unchecked cast lets the
        // original throwable pass as is.
        throw (T) thrown;
    }

    private class ViewHolde extends ClickableViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView btn;

        public ViewHolde(View itemView) {
            super(itemView);
            tvTitle = (TextView) $(R.id.tv_coo_vote_title);
            tvTime = (TextView) $(R.id.tv_coo_vote_time);
            btn = (TextView) $(R.id.tv_coo_vote_btn);
        }
    }
}
