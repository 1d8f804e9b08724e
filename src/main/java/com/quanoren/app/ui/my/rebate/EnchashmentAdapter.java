/*
 * Lists the user's bank cards with masked numbers, and a radio button marks the selected row. The
 * adapter only displays the selection. A row tap reports its position to the registered
 * BankLisition, which decides whether to call setPostion. setPostion rebinds every row so only the
 * row at that index is checked. Each row tap also builds a join point that goes to AspectHelper
 * after the listener call.
 */
package com.quanoren.app.ui.my.rebate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.utils.AspectHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EnchashmentAdapter extends AbsRecyclerViewAdapter {

    private List<BankCardModel> models;

    private Context mContext;

    /**
     * Index of the checked row; it stays 0 until setPostion is called.
     */
    private int postion = 0;

    private BankLisition bankLisition;

    private static JoinPoint.StaticPart itemClickJoinPoint;

    static {
        initJoinPoints();
    }

    // 描述条目点击监听 onClick 的连接点，交给 AspectHelper 处理
    private static void initJoinPoints() {
        // The described signature is the row listener's onClick, which matches the join point
        // built inside that listener.
        Factory factory = new Factory("EnchashmentAdapter.java", EnchashmentAdapter.class);
        itemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.my.rebate.EnchashmentAdapter$1", "android.view.View", "v", "",
                        "void"), 52);
    }

    public EnchashmentAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new HolderView(LayoutInflater.from(mContext).inflate
                (R.layout.adapter_enchashment, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, final int position) {
        if (holder instanceof HolderView) {
            HolderView holde = (HolderView) holder;

            holde.tvBankName.setText(models.get(position).getBankName());

            // Keeps the first 8 and last 4 characters, so "1234567890123456789" shows as
            // "12345678****6789". A number shorter than 8 characters makes substring throw.
            String card = models.get(position).getBank_card().substring(0, 8) + "****" +
                    models.get(position).getBank_card().
                            substring(models.get(position).getBank_card().length() - 4,
                                    models.get(position).getBank_card().length());

            holde.tvBankCard.setText(card);

            // Each bind creates a new listener holding this row's position. bankLisition must be
            // set before any tap, or the call meets a null reference.
            holde.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(itemClickJoinPoint, this, this, v);
                        try {
                            bankLisition.setBankLisition(position);
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });



            // A recycled row may still be checked from an earlier bind, so the check is cleared
            // before the selected row is checked again.
            holde.radio.setChecked(false);

            if (postion == position) {
                holde.radio.setChecked(true);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public void addDatas(List<BankCardModel> data) {
        // The caller's list itself is kept, so the activity and the adapter share one list.
        models = data;
        notifyDataSetChanged();
    }

    public void setPostion(int postion) {
        this.postion = postion;
        // A full rebind is needed so the old row loses its check as the new one gains it.
        notifyDataSetChanged();
    }

    public void setBankLisition(BankLisition bankLisition) {
        this.bankLisition = bankLisition;
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Implemented by the hosting screen to receive the index of the tapped row.
     */
    interface BankLisition{
        void setBankLisition(int position);
    }

    private class HolderView extends ClickableViewHolder {

        public RadioButton radio;

        public View parent;

        public TextView tvBankName, tvBankCard;

        public HolderView(View itemView) {
            super(itemView);

            radio = $(R.id.radio_bank);

            tvBankName = $(R.id.tv_bank_name);

            tvBankCard = $(R.id.tv_bank_card);

            parent = $(R.id.ll_parent);
        }
    }
}
