/*
 * Shows an editable list of plots for an insurance order. Each row has a plot name, its area, a
 * delete button and an input for the insured area. The constructor runs conversion() once. It
 * drops raw plant records that lack coordinates, removing them from the caller's list too, and
 * builds a PlotInfoModel list that stays index-aligned with rawData. On every bind, the row's
 * EditText gets a fresh TextWatcher. The watcher normalises leading zeros and decimals while
 * typing, then caps the value at the plot area and writes it into that plot's ins_area. etPut maps
 * each EditText to the row it currently shows, so the watcher finds the right model after rows are
 * recycled.
 */
package com.quanoren.app.ui.home.insurance.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.model.PlotInfoModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityModifyAdapter extends AbsRecyclerViewAdapter {

    private List<PlantInfoModel> rawData;
    private CommodityOrderAdapter.BlockViewHolder blockViewHolder;
    private List<PlotInfoModel> infoModels;
    private List<PlotInfoModel> plotInfoModels;
    private double maxSum;
    /**
     * Key is a row's EditText and value is the adapter position last bound to it; it is updated on
     * every bind and read in afterTextChanged instead of relying on a captured index.
     */
    private Map<View, Integer> etPut = new HashMap<View, Integer>();
    private boolean isLook = false;
    private boolean isEidt = false;
    private boolean isFocus = false;
    /**
     * Maximum number of decimal digits onTextChanged keeps after a leading "0.", so with 2 the
     * input "0.456" is cut to "0.45".
     */
    private int digits = 2;//Data dot display few

    public CommodityModifyAdapter(RecyclerView recyclerView, List<PlantInfoModel> rawData) {
        super(recyclerView);
        this.rawData = rawData;
        // conversion prunes rawData in place, so both lists have the same length from here on.
        infoModels = conversion();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HolderView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_commodity_modify, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, int i) {


        if (viewHolder instanceof HolderView) {
            final HolderView holder = (HolderView) viewHolder;
            final int position = i;
            holder.tvName.setText(rawData.get(i).getLand_num());
            holder.tvMaxSum.setText(rawData.get(i).getAcreage() + " \u4ea9");
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both lists are shortened together to keep indexes aligned; etPut is dropped
                    // because every later row shifts down and is re-registered when
                    // notifyDataSetChanged rebinds.
                    rawData.remove(position);
                    infoModels.remove(position);
                    etPut = null;
                    notifyDataSetChanged();
                }
            });

            // Recreated here after a delete has set it to null.
            if (etPut == null)
                etPut = new HashMap<View, Integer>();
            etPut.put(holder.etSum, i);
            // The previous watcher must be detached before setText, otherwise loading this row's
            // value would fire the old watcher and write into whichever model it last pointed at.
            if (holder.watcher != null)
                holder.etSum.removeTextChangedListener(holder.watcher);
            holder.etSum.setText(infoModels.get(i).getIns_area());
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A leading zero followed by anything but "." is cut back to "0" (e.g. "05"
                    // becomes "0"); after "0." extra decimals are truncated. Each setText here
                    // re-enters this watcher with the shortened text.
                    if (s.toString().startsWith("0")&&  s.toString().trim().length() > 1) {
                        if(!s.toString().substring(1, 2).equals(".")){
                            holder.etSum.setText(s.subSequence(0, 1));
                            holder.etSum.setSelection(1);
                        }else if(s.length() - 1 - s.toString().indexOf(".") > digits) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + digits + 1);
                            holder.etSum.setText(s);
                            holder.etSum.setSelection(s.length());
                        }
                    } else if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        holder.etSum.setText(s);
                        holder.etSum.setSelection(2);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int post = etPut.get(holder.etSum);
                    Log.D("afterTextChanged2__" + post);
                    double maxSum = 0;
                    try {
                        // If the plot area cannot be parsed, maxSum stays 0 and any positive entry
                        // is capped to 0 below.
                        maxSum = Double.valueOf(infoModels.get(post).getLot_area());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double sum = 0;
                    try {
                        // Empty or non-numeric text leaves sum at 0, so clearing the field stores
                        // "0.0".
                        sum = Double.valueOf(s.toString());
                    } catch (NumberFormatException nuFE) {
                        nuFE.printStackTrace();
                    }
                    // the entered area may not exceed the plot area
                    if(sum > maxSum){
                        sum = maxSum;
                        // This setText triggers the watcher again with the capped value.
                        holder.etSum.setText(String.valueOf(sum));
                    }

                    // at most two digits after the decimal point, e.g. 10.11
                    String sumStr = String.valueOf(sum);
                    String[] sumArray = sumStr.split("\\.");
                    if(sumArray[1].length() > 2){
                        sumStr = sumArray[0] + "." + sumArray[1].substring(0,2);
                        sum = Double.valueOf(sumStr);
                    }
                    // post indexes infoModels, which stays parallel to rawData.
                    infoModels.get(post).setIns_area(sumStr);

                    if(isLook){
                        // when only modifying, the area is not limited
                    }
                }


            };
            holder.etSum.addTextChangedListener(holder.watcher);

        }


        super.onBindViewHolder(viewHolder, i);
    }


    @Override
    public int getItemCount() {
        // Counted from infoModels, which has the same size as rawData after conversion.
        return infoModels == null ? 0 : infoModels.size();
    }


    /**
     * watcher keeps the listener currently attached to etSum so the next bind can remove it before
     * attaching a new one.
     */
    private class HolderView extends ClickableViewHolder {

        public TextView tvName;
        public EditText etSum;
        public ImageView ivDel;
        public TextView tvMaxSum;
        public LinearLayout llEdit;
        public TextWatcher watcher;

        public HolderView(View itemView) {
            super(itemView);
            tvName = $(R.id.tv_block_name);
            etSum = $(R.id.et_block_sum);
            ivDel = $(R.id.iv_block_del);
            tvMaxSum = $(R.id.tv_block_max_sum);
            llEdit = $(R.id.ll_edit);
        }
    }

    /**
     * Keeps only records whose latitude and longitude are both non-empty and not "0". It copies
     * id, number, area, address and coordinates into a PlotInfoModel, with the insured area
     * starting equal to the full acreage.
     */
    private List<PlotInfoModel> conversion() {
        List<PlotInfoModel> infoModels = new ArrayList<>();
        for (int i = 0; i < rawData.size(); i++) {
            if (!StringUtils.isEmpty(rawData.get(i).getLatitude()) && !rawData.get(i).getLatitude().equals("0") && !StringUtils.isEmpty(rawData.get(i).getLongitude()) && !rawData.get(i).getLongitude().equals("0")) {
                PlantInfoModel plantInfoModel = rawData.get(i);
                PlotInfoModel plotInfoModel = new PlotInfoModel();
                plotInfoModel.setLot_id(String.valueOf(plantInfoModel.getId()));
                plotInfoModel.setLot_num(plantInfoModel.getLand_num());
                plotInfoModel.setLot_area(plantInfoModel.getAcreage());
                plotInfoModel.setIns_area(plantInfoModel.getAcreage());
                plotInfoModel.setLot_address(plantInfoModel.getAddress());
                plotInfoModel.setLongitude(plantInfoModel.getLongitude());
                plotInfoModel.setLatitude(plantInfoModel.getLatitude());
                infoModels.add(plotInfoModel);
            } else {
                // plots without coordinates are dropped
                rawData.remove(i);
                // Steps back because remove shifted the next record into index i; removing at 2
                // moves the old record 3 to index 2, which must be checked next.
                i--;
            }
        }
        return infoModels;
    }
}
