/*
 * Lists the plots chosen for an order, with an editable insured area and a delete action per row,
 * all backed by a list the activity owns. Each accepted edit or deletion writes into that shared
 * list and then calls mActivity.setData(). A text watcher turns a lone "." into "0.", limits the
 * value to the plot's total area with a toast, and truncates it to two decimals. Deleting asks for
 * confirmation and then only removes the row from the list.
 */
package com.quanoren.app.ui.home.insurance_yuangong.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.PlotInfoYGModel;
import com.quanoren.app.ui.home.insurance_yuangong.InsuranceSubmitOrderYGCGXActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class InsuranceAddressCGXAdapter extends AbsRecyclerViewAdapter {
    /**
     * Held by reference, so the activity that set it sees every edit made here.
     */
    private List<PlotInfoYGModel> plotInfoModels;
    private InsuranceSubmitOrderYGCGXActivity mActivity;
    /**
     * Set when holders are created and used as the dialog context.
     */
    private Context context;
    public InsuranceAddressCGXAdapter(RecyclerView recyclerView, InsuranceSubmitOrderYGCGXActivity mActivity) {
        super(recyclerView);
        this.mActivity = mActivity;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_insurance_address_yg, viewGroup, false));
    }

    public void setPlotInfoModels(List<PlotInfoYGModel> plotInfoModels) {
        this.plotInfoModels = plotInfoModels;
        notifyDataSetChanged();
    }

    public List<PlotInfoYGModel> getPlotInfoModels() {
        return plotInfoModels;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, final int position) {
        if(holder instanceof ViewHolder){
            final ViewHolder holde = (ViewHolder) holder;
            // Stops this holder from being recycled, because the watcher added below is bound to
            // this position.
            holde.setIsRecyclable(false);
            holde.tvDH.setText(plotInfoModels.get(position).getLot_num());
            holde.tvZMS.setText(plotInfoModels.get(position).getLot_area());
            // Set before the watcher is attached, so showing the stored value does not write it
            // back.
            holde.etMS.setText(plotInfoModels.get(position).getIns_area());

            //监听后改变价格
            final boolean[] flag = {true};
            // Parsed at bind time, so a lot_area that is not a number throws NumberFormatException
            // here.
            final BigDecimal[] totalAmount = {new BigDecimal(plotInfoModels.get(position).getLot_area())};
            BigDecimal finalTotalAmount = totalAmount[0];
            String totalAmountStr = plotInfoModels.get(position).getLot_area();
            String finalTotalAmountStr = totalAmountStr;
            holde.etMS.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // A lone "." is replaced by "0." and the cursor is placed after the dot.
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        holde.etMS.setText(charSequence);
                        holde.etMS.setSelection(2);
                    }
                }
                @Override
                public void afterTextChanged(Editable text) {
                    if (!TextUtils.isEmpty(text.toString())&&flag[0]) {
                        String temp = text.toString();
                        int posDot = temp.indexOf(".");
                        BigDecimal dot ;
                        try{
                            // Input ending in a dot, such as "7.", is left alone until more digits
                            // follow. Input BigDecimal cannot parse is ignored and the model keeps
                            // its old value.
                            if (posDot == text.length()-1) return;
                            dot = new BigDecimal(text.toString());
                        }catch(Exception e){
                            return;
                        }
                        // For a plot of 10 with input 12.5, compareTo returns 1, so the text
                        // becomes "10" and a toast shows the limit.
                        if (dot.compareTo(finalTotalAmount) == 1) {//比较输入的金额大于地块总亩数直接返回地块亩数
                            temp = finalTotalAmountStr;
                            Toast.makeText(mActivity, "当前地块最多投保" + finalTotalAmountStr +
                                    "亩", Toast.LENGTH_SHORT).show();
                        }
                        flag[0] =false;
                        text.clear();
                        // Truncates rather than rounds. "2.999" has posDot 1 and 3 decimals, so it
                        // becomes "2.99".
                        if (posDot > 0) {
                            if ((temp.length() - posDot - 1) > 2) {
                                temp = temp.substring(0, posDot + 3);
                            }
                        }
                        text.append(temp);
                        flag[0] =true;
                        DecimalFormat fo = new DecimalFormat("0.00");
                        // The value stored is whatever the field holds after the correction above.
                        plotInfoModels.get(position).setIns_area(holde.etMS.getText().toString());

                        mActivity.setData();
                    } else if (flag[0]){
                        plotInfoModels.get(position).setIns_area("0.00");
                        mActivity.setData();
                    }
                }
            });
            holde.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("确定删除此地块？");
                    builder.setPositiveButton("取消", null);
                    // The deletion runs from the negative button, which carries the confirm label.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The row index comes from the bind, and the full refresh afterwards
                            // rebinds every remaining row with its new index.
                            plotInfoModels.remove(position);
                            notifyDataSetChanged();
                            mActivity.setData();
                        }
                    });
                    builder.show();
                }
            });
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Zero until a list has been set.
        return plotInfoModels == null ? 0 : plotInfoModels.size();
    }

    private class ViewHolder extends ClickableViewHolder{
        private TextView tvDH;
        private TextView tvZMS;
        private EditText etMS;
        private TextView tvDel;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDH = $(R.id.tv_yg_dihao);
            tvZMS = $(R.id.tv_yg_ztbmj);
            etMS = $(R.id.et_yg_tbmj);
            tvDel = $(R.id.tv_yg_dk_del);
        }
    }
}
