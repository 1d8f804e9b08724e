/*
 * Renders bank cards in a RecyclerView where every row inflates the same layout, and a null entry
 * shows the add-card block instead of a card. Long-pressing a card row asks for confirmation, then
 * reports an unbind to the OnItemClick listener with the row's bound position; tapping a row
 * reports a selection; tapping the add block opens BankCardAddActivity directly. Each handler runs
 * its body inside try/finally, so AspectHelper gets that handler's JoinPoint after the body
 * whether or not it threw.
 */
package com.quanoren.app.ui.my.bankcard.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.ui.my.bankcard.BankCardAddActivity;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BaseViewHolder> {

    // Join point descriptions passed to AspectHelper after each click handler has run
    private static final JoinPoint.StaticPart LONG_CLICK_PART;
    private static final JoinPoint.StaticPart ADD_CLICK_PART;
    private static final JoinPoint.StaticPart ITEM_CLICK_PART;

    static {
        // Built once at class load; the signature strings name the three anonymous listeners
        // inside BankCardViewHolder, in the order they are created, so each JoinPoint tells which
        // handler ran.
        Factory factory = new Factory("BankCardAdapter.java", BankCardAdapter.class);
        LONG_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLongClick",
                        "com.quanoren.app.ui.my.bankcard.adapter.BankCardAdapter$BankCardViewHolder$1",
                        "android.view.View", "view", "", "boolean"), 140);
        ADD_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.my.bankcard.adapter.BankCardAdapter$BankCardViewHolder$2",
                        "android.view.View", "v", "", "void"), 183);
        ITEM_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.my.bankcard.adapter.BankCardAdapter$BankCardViewHolder$3",
                        "android.view.View", "view", "", "void"), 193);
    }

    /**
     * Null entries stand for the add-card row.
     */
    private List<BankCardModel> dataList = new ArrayList<>();
    private OnItemClick itemClick;
    /**
     * Context for Glide, the unbind dialog and starting BankCardAddActivity.
     */
    private Activity activity;

    public BankCardAdapter(Activity activity) {
        this.activity = activity;
    }

    // Rethrows any throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable, checked or not, propagates as is;
        // callers write throw rethrow(...) only so Java treats the catch branch as ending.
        throw (T) thrown;
    }

    /**
     * Replaces every row and redraws all of them; null or empty input leaves the list empty,
     * without an add row.
     */
    public void replaceAll(@Nullable List<BankCardModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<BankCardModel> list) {
        if (list != null && list.size() > 0) {
            // Range insert lets RecyclerView update only the new rows, e.g. 3 existing plus 2 new
            // notifies positions 3 and 4.
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Accepts null, which appends an add-card row; the full refresh rebinds every row.
     */
    public void add(BankCardModel model) {
        dataList.add(model);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One view type for all rows: card and add rows share item_bank_card, and setData toggles
        // their blocks.
        return new BankCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Passes the entry, possibly null, with its position at bind time; the holder keeps both
        // for its click handlers.
        holder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Base hook does nothing; BankCardViewHolder overrides it.
         */
        public void setData(Object data, int position) {

        }
    }

    class BankCardViewHolder extends BaseViewHolder {
        private LinearLayout layAddBankCard;
        private RelativeLayout layBankCard;
        private ImageView ivBankCardIcon;
        private TextView tvName, tvType, tvNumber;
        /**
         * Null while the holder shows the add row; handlers read it at click time, so they act on
         * whatever was bound last.
         */
        private BankCardModel bankCardModel;
        private int position;

        BankCardViewHolder(View itemView) {
            super(itemView);

            layAddBankCard = itemView.findViewById(R.id.layAddBankCard);
            layBankCard = itemView.findViewById(R.id.layBankCard);
            ivBankCardIcon = itemView.findViewById(R.id.ivBankCardIcon);
            tvName = itemView.findViewById(R.id.tvName);
            tvType = itemView.findViewById(R.id.tvType);
            tvNumber = itemView.findViewById(R.id.tvNumber);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    try {
                        // Records this listener as both this and target, with the pressed view as
                        // the argument.
                        JoinPoint point = Factory.makeJP(LONG_CLICK_PART, this, this, view);
                        try {
                            // Add rows have no model, so a long press on them shows nothing and is
                            // not consumed.
                            if (bankCardModel != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("提示");
                                // Last four characters of the card number, e.g. "1234567812345678"
                                // gives "5678"; the number needs at least four characters.
                                String number = bankCardModel.getBank_card().substring(bankCardModel.getBank_card().length() - 4);
                                builder.setMessage("确定解绑（尾号：" + number + "）的银行卡？");

                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (itemClick != null) {
                                            // The position is read when the button is pressed, so
                                            // it is the one bound most recently.
                                            itemClick.delInfo(bankCardModel, position);
                                        }
                                    }
                                });

                                builder.setNegativeButton("取消", null);

                                builder.show();
                            }
                        } finally {
                            // Runs after the dialog code even if that threw, so AspectHelper sees
                            // every long press.
                            AspectHelper.aspectOf().arounds(point);
                        }

                        // The long press is consumed when a card row showed the unbind dialog.
                        return bankCardModel != null;
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });

            layAddBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(ADD_CLICK_PART, this, this, v);
                        try {
                            Intent intent = new Intent(activity, BankCardAddActivity.class);
                            // Extra telling BankCardAddActivity it was opened to add a card.
                            intent.putExtra("IS_ADDBANKCARD",true);
                            activity.startActivity(intent);
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint point = Factory.makeJP(ITEM_CLICK_PART, this, this, view);
                        try {
                            if (itemClick != null) {
                                // On an add row this passes a null model.
                                itemClick.itemClick(bankCardModel, position);
                            }
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        }

        private void skip() {
            RouteManager.getInstance().toBasicInfoActivity(activity, false);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }

        @Override
        public void setData(Object data, int position) {
            this.position = position;
            // Null marks the add-card row: only the add block is visible, and the model is cleared
            // so the handlers treat the row as an add row.
            if (data == null) {
                layAddBankCard.setVisibility(View.VISIBLE);
                layBankCard.setVisibility(View.GONE);

                bankCardModel = null;
            } else {
                bankCardModel = (BankCardModel) data;
                // Always loads the default logo drawable cropped to a circle; placeholder and
                // error images are that same drawable.
                Glide.with(activity).load(R.drawable.ic_bank_default_logo)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_bank_default_logo)
                                .error(R.drawable.ic_bank_default_logo)
                                .centerCrop())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivBankCardIcon);
                layAddBankCard.setVisibility(View.GONE);
                layBankCard.setVisibility(View.VISIBLE);

                tvName.setText(bankCardModel.getBankName());
                tvType.setText(bankCardModel.getCardTypeName());
                // Same last-four rule as the unbind dialog.
                tvNumber.setText(bankCardModel.getBank_card().substring(bankCardModel.getBank_card().length() - 4));
            }
        }
    }

    public void delete(int index) {
        // Ignores negative indexes, such as the -1 the activity holds when no unbind is pending,
        // and does nothing on an empty list.
        if (index >= 0 && dataList.size() > 0) {
            dataList.remove(index);
            // Full refresh rebinds the rows so each holder picks up its shifted position.
            notifyDataSetChanged();
        }
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Implemented by BankCardListActivity: delInfo after a confirmed unbind, itemClick on a row
     * tap, each with the model and its bound position.
     */
    public interface OnItemClick {

        void delInfo(BankCardModel model, int index);

        void itemClick(BankCardModel model, int index);
    }
}
