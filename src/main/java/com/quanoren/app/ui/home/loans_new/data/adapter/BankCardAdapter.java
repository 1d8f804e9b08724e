/*
 * Binds BankCardModel entries into RecyclerView rows, all built from item_bank_card with one
 * holder type. A null entry shows the add-card layout, which opens BankCardAddActivity; a non-null
 * entry shows the bank name, the card type name and the last four digits of the card number.
 * Long-pressing a card asks the user to confirm unbinding and passes the card and its bound
 * position to the OnItemClick listener. Removing the row afterwards is left to the caller through
 * delete.
 */
package com.quanoren.app.ui.home.loans_new.data.adapter;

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
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.ui.home.loans_new.data.bank.BankCardAddActivity;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BaseViewHolder> {

    /**
     * Never reassigned, so the null check in getItemCount never takes effect; the entries may
     * include null, which renders as the add-card row.
     */
    private List<BankCardModel> dataList = new ArrayList<>();
    private Activity activity;
    private OnItemClick itemClick;

    public BankCardAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears first, so a null or empty argument leaves the list empty; the elements are copied, so
     * later changes to the argument list do not reach the adapter.
     */
    public void replaceAll(@Nullable List<BankCardModel> dataList) {
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Only the new range is announced: with 3 cards present and 2 added, this notifies positions 3
     * and 4 (start 3, count 2).
     */
    public void addAll(@Nullable List<BankCardModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            int size = this.dataList.size();
            this.dataList.addAll(dataList);
            this.notifyItemRangeInserted(size, dataList.size());
        }
    }

    /**
     * Accepts null, which is one way to append the add-card row.
     */
    public void add(BankCardModel model) {
        this.dataList.add(model);
        this.notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type argument is ignored; every row gets a BankCardViewHolder.
        return new BankCardAdapter.BankCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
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
         * No-op default; subclasses override it to fill their views.
         */
        public void setData(Object model, int position) {
        }
    }

    // 点击“添加银行卡”时跳转到BankCardAddActivity
    // 长按银行卡时弹出解绑确认框，确定后回调delInfo
    class BankCardViewHolder extends BaseViewHolder {
        private LinearLayout layAddBankCard;
        private RelativeLayout layBankCard;
        private ImageView ivBankCardIcon;
        private TextView tvName, tvType, tvNumber;
        /**
         * Null while the holder shows the add-card row, which the long-press handler uses to do
         * nothing.
         */
        private BankCardModel bankCardModel;
        /**
         * Position at bind time, passed to delInfo so the caller can remove the right entry.
         */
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
                public boolean onLongClick(View v) {

                    // Skips the add-card row, which has no card to unbind.
                    if (bankCardModel != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        // substring(length - 4) needs a card number of at least four characters;
                        // for "6222021234" the dialog shows "1234".
                        builder.setMessage("确定解绑（尾号：" + bankCardModel.getBank_card().substring(bankCardModel.getBank_card().length() - 4) + "）的银行卡？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (itemClick != null) {
                                    // Only reports the choice; the entry stays in the list until
                                    // the caller calls delete.
                                    itemClick.delInfo(bankCardModel, position);
                                }
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }

                    return false;
                }
            });

            layAddBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the add screen without extras or a result request, so this list is not
                    // refreshed from here.
                    activity.startActivity(new Intent(activity, BankCardAddActivity.class));
                }
            });
        }

        @Override
        public void setData(Object obj, int position) {
            // Stored on every bind because holders are recycled for different rows.
            this.position = position;
            if (obj == null) {
                layAddBankCard.setVisibility(View.VISIBLE);
                layBankCard.setVisibility(View.GONE);
                // Reset so a recycled holder cannot offer to unbind the card it showed before.
                bankCardModel = null;
            } else {
                bankCardModel = (BankCardModel) obj;
                // The same default logo is loaded for every card, cropped to a circle.
                Glide.with(activity).load(R.drawable.ic_bank_default_logo)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_bank_default_logo).error(R.drawable.ic_bank_default_logo).centerCrop())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivBankCardIcon);
                layAddBankCard.setVisibility(View.GONE);
                layBankCard.setVisibility(View.VISIBLE);

                tvName.setText(bankCardModel.getBankName());
                tvType.setText(bankCardModel.getCardTypeName());
                tvNumber.setText(bankCardModel.getBank_card().substring(bankCardModel.getBank_card().length() - 4));
            }

        }
    }

    /**
     * Only negative positions and an empty list are rejected; a position at or above the size
     * throws IndexOutOfBoundsException, so callers must pass a valid index such as the one from
     * delInfo.
     */
    public void delete(int position) {
        if (position >= 0 && dataList.size() > 0) {
            dataList.remove(position);
            // A full refresh rebinds every row, so each holder's stored position matches the
            // shortened list.
            notifyDataSetChanged();
        }
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {
        void delInfo(BankCardModel model, int position);
    }
}
