/*
 * Draws a snap-up's order count as a progress bar with one marker for each price stage.
 * setProgressData sorts the stages by their sort value and sets the bar's maximum to 120% of the
 * last stage's threshold. It caps the order count at that maximum, then addProgressView lays the
 * markers along the screen width. Markers whose threshold the progress has reached switch to the
 * reached icon. Of those, only the last reached marker keeps its price text. getCurrentLadder
 * returns that last reached stage's price, or "0" when none is reached.
 */
package com.quanoren.app.ui.home.snapup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.SnapModelList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SnapPregressView extends RelativeLayout{
    private ProgressBar progress;
    private TextView progress_num;
    private RelativeLayout ll_content;
    /**
     * Holds the stage price of the last reached stage in sorted order, as a string. It is reset to
     * "0" on each layout pass.
     */
    private String currentLadder= "0";
    /**
     * Collects the reached markers during one layout pass so their texts can be hidden after the
     * loop.
     */
    private ArrayList<View> views;

    public SnapPregressView(Context context) {
        super(context);
        initView(context);
    }

    public SnapPregressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SnapPregressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        View view = View.inflate(context, R.layout.view_snap_pregress, null);
        addView(view);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        progress_num = (TextView) view.findViewById(R.id.progress_num);
        ll_content = (RelativeLayout) view.findViewById(R.id.ll_content);
        views = new ArrayList<>();
    }

    public void setProgressData(SnapModelList.RushBuyList rushBuyList) {
        if (rushBuyList != null) {
            ArrayList<SnapModelList.StageList> stageList = rushBuyList.getStageList();
            if (stageList != null && stageList.size() != 0) {
                // Sorting in ascending getSort order makes the last element the stage used for the
                // bar's maximum.
                Collections.sort(stageList, new Comparator<SnapModelList.StageList>() {
                    @Override
                    public int compare(SnapModelList.StageList stageList, SnapModelList.StageList t1) {
                        if (stageList.getSort()>t1.getSort()){
                            return 1;
                        }else if (stageList.getSort()==t1.getSort()){
                            return 0;
                        }else {
                            return -1;
                        }
                    }
                });

                SnapModelList.StageList stage = stageList.get(stageList.size() - 1);
                // Example: a last-stage threshold of 50 gives a max of ceil(60.0) = 60. An order
                // count of 73 is shown as 60, and a count of 40 is shown as 40.
                int max = (int) Math.ceil(stage.getStageNum() * 1.2);
                int i = rushBuyList.getOrderNum() >= max ? max : rushBuyList.getOrderNum();
                progress.setMax(max);
                progress.setProgress(i);

                addProgressView(stageList, rushBuyList.getUnit(), rushBuyList.getProductPrice());

            }
        }


    }

    private void addProgressView(ArrayList<SnapModelList.StageList> stageList, String unit, Double productPrice) {
        float max = progress.getMax();
        int pro = progress.getProgress();
        // The usable width is the screen width minus a size_15 margin on each side. Marker offsets
        // are scaled within this span.
        float usableWidth = getContext().getResources().getDisplayMetrics().widthPixels -getContext().getResources().getDimension(R.dimen.size_15)*2;
        // Clearing the old markers and the list and resetting currentLadder keeps repeated calls
        // from stacking markers or keeping a stale ladder.
        ll_content.removeAllViews();
        views.clear();
        currentLadder = "0";
        for (int i = 0; i < stageList.size(); i++) {
             View view = View.inflate(getContext(), R.layout.view_snap_progress_item, null);
            ll_content.addView(view);
            ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
            TextView tv_status_1 = (TextView) view.findViewById(R.id.tv_status_1);
            TextView tv_status_2 = (TextView) view.findViewById(R.id.tv_status_2);

            SnapModelList.StageList stage = stageList.get(i);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            // A single stage sits near the right end, size_60 in from the usable width. Otherwise
            // a marker sits at its threshold's share of max, shifted left by size_15. Example: a
            // width of 1000, max 60 and threshold 30 give 500 minus size_15.
            if (stageList.size() ==1){
                layoutParams.leftMargin = (int) usableWidth - (int)  getContext().getResources().getDimension(R.dimen.size_60);
            }else {
                layoutParams.leftMargin = (int) ((usableWidth * stage.getStageNum())/max) - (int) getContext().getResources().getDimension(R.dimen.size_15);
            }
            view.setLayoutParams(layoutParams);
            // The difference is taken in decimal, so it carries no float error. For example, price
            // 10.0 minus a stage price of 2 shows "8.0元/", and 2.3 minus 1 shows "1.3元/".
            tv_status_1.setText(stage.getStageNum() + unit + "\n" + (BigDecimal.valueOf(productPrice).subtract(BigDecimal.valueOf(stage.getStagePrice())).toPlainString() + "元/" + unit));
            tv_status_2.setText("享补贴后\n" + (BigDecimal.valueOf(productPrice).subtract(BigDecimal.valueOf(stage.getStagePrice())).toPlainString() + "元/" + unit));

            // A stage counts as reached when the capped progress is at least its threshold.
            if (pro >= stage.getStageNum()) {
                currentLadder = stage.getStagePrice()+"";
                iv_status.setImageResource(R.mipmap.snap_view_progressed);
                tv_status_1.setVisibility(GONE);
                tv_status_2.setVisibility(View.VISIBLE);
                views.add(view);
            } else {
                iv_status.setImageResource(R.mipmap.snap_view_progress);
                tv_status_1.setVisibility(View.VISIBLE);
                tv_status_2.setVisibility(GONE);
            }
        }
        if (views.size()>0){
            // Removing the last reached marker from the list leaves its subsidised price text
            // visible. Every earlier reached marker then has both texts hidden.
            views.remove(views.size()-1);
            for (View view:views) {
                TextView tv_status_1 = (TextView) view.findViewById(R.id.tv_status_1);
                TextView tv_status_2 = (TextView) view.findViewById(R.id.tv_status_2);

                tv_status_1.setVisibility(GONE);
                tv_status_2.setVisibility(GONE);
            }

        }


    }

    public String getCurrentLadder(){
        return currentLadder;
    }

    /**
     * Divides pixels by the display density and adds 0.5 before truncating, which rounds to the
     * nearest dip. Example: 31 px at density 2.0 gives (int)(15.5 + 0.5) = 16.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = 0;
        if (scale == 0) {
            float scale1 = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale1 + 0.5f);
        }
        return (int) (pxValue / scale + 0.5f);
    }
}
