/*
 * Backs a RecyclerView that shows an insurance product's detail page as a list of section rows.
 * Each ItemModel carries a type code, which getItemViewType returns and onCreateViewHolder maps to
 * one of four layouts and holders: 1010 top, 1011 NX, 1012 XYX and 1013 bottom. onBindViewHolder
 * then hands the item's data object to that holder's setData. Each holder acts only when that data
 * is an InsuranceModel, which it keeps in a field and copies into its views. The Activity given to
 * the constructor is used by the top holder to load images, read screen metrics and start
 * follow-up screens.
 */
package com.quanoren.app.ui.home.insurance.details.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderLPLCActivity;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailsAdapter extends RecyclerView.Adapter<CommodityDetailsAdapter.BaseViewHolder> {

    /**
     * Backing list owned by the adapter. replaceAll and addAll copy the callers' elements into it,
     * so later changes to a caller's list don't reach the adapter until one of them is called
     * again.
     */
    private List<ItemModel> dataList = new ArrayList<>();
    private Activity activity;

    public CommodityDetailsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Empties the list and then refills it. Null or empty input leaves the adapter empty, and
     * notifyDataSetChanged still runs so the RecyclerView clears its old rows.
     */
    public void replaceAll(@Nullable List<ItemModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without rebinding existing rows. start is read before the add, so with 3 rows and 2
     * new items the inserted range reported is positions 3 and 4. Null or empty input is ignored
     * and sends no notification.
     */
    public void addAll(@Nullable List<ItemModel> list) {
        if (list != null && list.size() > 0) {
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * The codes in this switch must match the type values set on the ItemModel entries, since
     * getItemViewType passes those values straight through.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 1010:
                viewHolder = new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_top, parent, false));
                break;
            case 1011:
                viewHolder = new NXViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_nx, parent, false));
                break;
            case 1012:
                viewHolder = new XYXViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_xyx, parent, false));
                break;
            case 1013:
                viewHolder = new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_bottom, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Passes the item's data rather than the ItemModel itself, and each holder checks with
        // instanceof whether it can show it.
        holder.setData(dataList.get(position).data);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same list drives both the row order and which holder onCreateViewHolder builds for
        // each row.
        return dataList.get(position).type;
    }

    /**
     * Common base that lets the adapter bind every row through a single setData call. The default
     * does nothing, for data a subclass doesn't handle.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object object) {
        }
    }

    class BottomViewHolder extends BaseViewHolder {

        private InsuranceModel model;
        private TextView tvTop1;

        private TextView tvTop2;

        private TextView tvLeft1;

        private TextView tvLeft2;

        private TextView tvRight1;

        private TextView tvRight2;

        private TextView tvBottom1;

        private TextView tvBottom2;

        BottomViewHolder(View itemView) {
            super(itemView);
            tvTop1 = itemView.findViewById(R.id.tvTop1);
            tvTop2 = itemView.findViewById(R.id.tvTop2);
            tvLeft1 = itemView.findViewById(R.id.tvLeft1);
            tvLeft2 = itemView.findViewById(R.id.tvLeft2);
            tvRight1 = itemView.findViewById(R.id.tvRight1);
            tvRight2 = itemView.findViewById(R.id.tvRight2);
            tvBottom1 = itemView.findViewById(R.id.tvBottom1);
            tvBottom2 = itemView.findViewById(R.id.tvBottom2);
        }

        @Override
        public void setData(Object object) {
            // Each null field is shown as 0, so a missing value reads as 0%. For example, a null
            // fld8 and an fld1 of 20 give 0% in tvTop1 and 20% in tvTop2.
            if (object instanceof InsuranceModel) {
                model = (InsuranceModel) object;
                tvTop1.setText(String.valueOf(model.getN_tgt_fld8() == null ? "0" : model.getN_tgt_fld8()) + "%");
                tvTop2.setText(String.valueOf(model.getN_tgt_fld1() == null ? "0" : model.getN_tgt_fld1()) + "%");
                tvLeft1.setText(String.valueOf(model.getN_tgt_fld7() == null ? "0" : model.getN_tgt_fld7()) + "%");
                tvLeft2.setText(String.valueOf(model.getN_tgt_fld6() == null ? "0" : model.getN_tgt_fld6()) + "%");
                tvRight1.setText(String.valueOf(model.getN_tgt_fld2() == null ? "0" : model.getN_tgt_fld2()) + "%");
                tvRight2.setText(String.valueOf(model.getN_tgt_fld3() == null ? "0" : model.getN_tgt_fld3()) + "%");
                tvBottom1.setText(String.valueOf(model.getN_tgt_fld5() == null ? "0" : model.getN_tgt_fld5()) + "%");
                tvBottom2.setText(String.valueOf(model.getN_tgt_fld4() == null ? "0" : model.getN_tgt_fld4()) + "%");
            }
        }
    }

    class XYXViewHolder extends BaseViewHolder {

        private InsuranceModel model;

        private TextView tvBXXZ;

        private TextView tvBXFL;

        private TextView tvBXQX;

        private TextView tvMPTJ;

        private TextView tvTBYD;

        private TextView tvBFGC1;

        private TextView tvBFGC2;

        XYXViewHolder(View itemView) {
            super(itemView);
            tvBXXZ = itemView.findViewById(R.id.tvBXXZ);
            tvBXFL = itemView.findViewById(R.id.tvBXFL);
            tvBXQX = itemView.findViewById(R.id.tvBXQX);
            tvMPTJ = itemView.findViewById(R.id.tvMPTJ);
            tvTBYD = itemView.findViewById(R.id.tvTBYD);
            tvBFGC1 = itemView.findViewById(R.id.tvBFGC1);
            tvBFGC2 = itemView.findViewById(R.id.tvBFGC2);
        }

        @Override
        public void setData(Object object) {
            // Rich-text fields go through Html.fromHtml so any markup in them is rendered. The
            // rate and the two split lines are plain text with a % suffix. The split lines use
            // fld1 and fld8, the same two fields the bottom holder shows as its top pair.
            if (object instanceof InsuranceModel) {
                model = (InsuranceModel) object;
                tvBXXZ.setText(Html.fromHtml(String.valueOf(model.getInsurance_nature())));
                tvBXFL.setText(String.valueOf(model.getRate() + "%"));
                tvBXQX.setText(Html.fromHtml(String.valueOf(model.getDeadline())));
                tvMPTJ.setText(Html.fromHtml(String.valueOf(model.getTake_effect())));
                tvTBYD.setText(Html.fromHtml(String.valueOf(model.getSpecial_agreement())));
                tvBFGC1.setText(String.valueOf("政府 " + model.getN_tgt_fld1() + "%"));
                tvBFGC2.setText(String.valueOf("个人 " + model.getN_tgt_fld8() + "%"));
            }
        }
    }

    class NXViewHolder extends BaseViewHolder {

        private InsuranceModel model;

        private TextView tvBXDX;

        private TextView tvZDQY;

        private TextView tvBXXZ;

        private TextView tvBXFL;

        private TextView tvDWBE;

        private TextView tvJZRQ;

        private TextView tvSXSM;

        private TextView tvTBYD;

        NXViewHolder(View itemView) {
            super(itemView);

            tvBXDX = itemView.findViewById(R.id.tvBXDX);
            tvZDQY = itemView.findViewById(R.id.tvZDQY);
            tvBXXZ = itemView.findViewById(R.id.tvBXXZ);
            tvBXFL = itemView.findViewById(R.id.tvBXFL);
            tvDWBE = itemView.findViewById(R.id.tvDWBE);
            tvJZRQ = itemView.findViewById(R.id.tvJZRQ);
            tvSXSM = itemView.findViewById(R.id.tvSXSM);
            tvTBYD = itemView.findViewById(R.id.tvTBYD);
        }

        @Override
        public void setData(Object object) {
            // Unlike the XYX holder, this one replaces five of the text fields with an empty
            // string when they are null before passing them to Html.fromHtml, so a missing value
            // shows as blank.
            if (object instanceof InsuranceModel) {
                model = (InsuranceModel) object;
                tvBXDX.setText(Html.fromHtml(model.getIns_obj() == null ? "" : model.getIns_obj()));
                String area = model.getArea();
                tvZDQY.setText(Html.fromHtml("" + area));
                tvBXXZ.setText(Html.fromHtml(model.getInsurance_nature() == null ? "" : model.getInsurance_nature()));
                tvBXFL.setText(String.valueOf(model.getRate() + "%"));
                tvDWBE.setText(Html.fromHtml(String.valueOf(model.getPrice())));
                tvJZRQ.setText(Html.fromHtml(model.getDead_end_time() == null ? "" : model.getDead_end_time()));
                tvSXSM.setText(Html.fromHtml(model.getTake_effect() == null ? "" : model.getTake_effect()));
                tvTBYD.setText(Html.fromHtml(model.getSpecial_agreement() == null ? "" : model.getSpecial_agreement()));
            }
        }
    }


    class TopViewHolder extends BaseViewHolder {

        private InsuranceModel model;

        private ImageView ivImage;

        private TextView tv_ins_xuzhi;

        private TextView tv_ins_lipei;

        private TextView tv_ins_baoxiang;

        TopViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tv_ins_xuzhi = itemView.findViewById(R.id.tv_ins_xuzhi);
            tv_ins_lipei = itemView.findViewById(R.id.tv_ins_lipei);
            tv_ins_baoxiang = itemView.findViewById(R.id.tv_ins_baoxiang);
        }

        @Override
        public void setData(Object object) {
            // The three click listeners read the model field at click time rather than at bind
            // time. After this holder is rebound to another item, they open that item's pages.
            if (object instanceof InsuranceModel) {
                model = (InsuranceModel) object;
                // Glide's disk cache is skipped for this image. The image goes into a custom
                // target instead of straight into ivImage, so that the view's height can be set
                // before the drawable is shown.
                Glide.with(activity).load("http://images.app.example/" + model.getDetail_url()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        DisplayMetrics dm = new DisplayMetrics();
                        // getRealMetrics exists only from API 17, and it gives the display's full
                        // real width in pixels.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                        }
                        int Width = dm.widthPixels;
                        //转换大小
                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        // The height keeps the image's aspect ratio at screen width. For example,
                        // a 750 by 1500 image on a 1080-pixel-wide screen gives a ratio of 0.5 and
                        // a height of 2160 pixels, and the int cast drops any fraction.
                        double aspectRatio = intrinsicWidth / ((double) intrinsicHeight);
                        int Height = (int) (Width / aspectRatio);
                        // This cast requires ivImage's parent in item_commodity_top to be a
                        // RelativeLayout. The height is applied before the drawable so the image
                        // first appears at its scaled size.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                        layoutParams.height = Height;
                        ivImage.setLayoutParams(layoutParams);
                        ivImage.setImageDrawable(resource);
                    }
                });

                tv_ins_xuzhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the item's describe value and a fixed page title to RouteManager,
                        // which opens the insurance web view.
                        RouteManager.getInstance().toInsuranceWebView(activity, model.getDescribe(), "购买须知");
                    }
                });

                tv_ins_lipei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The compensation image URL goes under the imgUrl extra key, which
                        // CommodityOrderLPLCActivity has to read with that same key.
                        Intent intent = new Intent(activity, CommodityOrderLPLCActivity.class);
                        intent.putExtra("imgUrl", model.getCompensation_url());
                        activity.startActivity(intent);
                    }
                });

                tv_ins_baoxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the insurer disclosure content from the model in WebViewActivity
                        // under a fixed title.
                        WebViewActivity.startActivity(activity, model.getInsurers_information(), "保险公司信息披露");
                    }
                });
            }
        }
    }

    /**
     * WebViewClient that keeps link clicks from navigating, ignores load errors, and turns on
     * automatic image loading once a page finishes. It works on the WebView passed to its
     * constructor, not on the view argument of each callback.
     */
    private class MyWebViewClient extends WebViewClient {

        private WebView webView;

        public MyWebViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the app has handled the URL, so the WebView
            // itself does not load it.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //  页面加载成功后  加载图片
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }
}
