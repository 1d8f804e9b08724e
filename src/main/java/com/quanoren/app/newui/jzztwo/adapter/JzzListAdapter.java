/*
 * Binds purchasable items into rows that show a title, a "price/unit" text, an image and an
 * expandable HTML detail panel, and reports buy taps to a listener supplied by the caller. The
 * expanded state lives in each bean's isshow flag. convert only reads that flag, while the
 * detail-row click handler rewrites the flags and then rebinds every row. After any tap, at most
 * one row is expanded, because the handler clears every flag before it sets one.
 */
package com.quanoren.app.newui.jzztwo.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.app.R;
import com.quanoren.app.newui.bean.JzzListBean;

import java.util.List;

public class JzzListAdapter extends BaseQuickAdapter<JzzListBean,JzzListAdapter.ViewHolder> {

    Context mContext;
    /**
     * Receives the bound bean when a row's buy button is tapped; it is called without a null
     * check, so it must be supplied for buy taps to work.
     */
    StringListener listener;

    public JzzListAdapter(List<JzzListBean> data,Context context, StringListener listener ) {
        super(R.layout.item_jzz_list,data);
        mContext = context;
        this.listener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(ViewHolder helper, JzzListBean item) {
        helper.textview_jzz_list_title.setText(item.getTitle());
        helper.textview_jzz_list_price.setText(item.getPrice()+"/"+item.getUnit());
        // The default banner drawable is shown while the image loads and also when the load fails.
        Glide.with(mContext).load(item.getImg()).apply(new RequestOptions().placeholder(R.drawable.ic_default_banner).error(R.drawable.ic_default_banner)).into(helper.img_jzz_list);
        if (item.isIsshow()){
            // Content is loaded only for an expanded row, as UTF-8 HTML with empty base and
            // history URLs; a collapsed row's WebView is only set to GONE and never reloaded.
            helper.webView.loadDataWithBaseURL( "", item.getContent(), "text/html", "UTF-8", "" );
            helper.webView.getSettings().setBuiltInZoomControls(false);
            helper.webView.getSettings().setDisplayZoomControls(false);
            // 滚动条隐藏
            helper.webView.setHorizontalScrollBarEnabled(false);
            helper.webView.setVerticalScrollBarEnabled(false);
            helper.webView.setVisibility(View.VISIBLE);
            // The arrow icon mirrors the state: the top icon for an expanded row and the bottom
            // icon for a collapsed one.
            helper.img_jzz_dire.setImageResource(R.mipmap.icon_jzz_top);
        }else {
            helper.webView.setVisibility(View.GONE);
            helper.img_jzz_dire.setImageResource(R.mipmap.icon_jzz_bottom);
        }
        helper.linearlayout_jzz_list_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it along with all the others; tapping a
                // collapsed row collapses all rows and expands only this one. For example, with
                // row 1 expanded, a tap on row 2 leaves only row 2's flag true.
                if (item.isIsshow()){
                    for (int i = 0; i< getData().size(); i++){
                        getData().get(i).setIsshow(false);
                    }
                }else {

                    for (int i = 0; i< getData().size(); i++){
                        getData().get(i).setIsshow(false);
                    }
                    // The index is read from the holder at click time rather than from the item
                    // captured at bind time, so it names the row the holder currently shows.
                    getData().get(helper.getAdapterPosition()).setIsshow(true);
                }
                // A full rebind is needed because the previously expanded row can be any row, not
                // just the tapped one.
                notifyDataSetChanged();
            }
        });
        helper.btn_jzz_list_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReturnString(item);
            }
        });
    }

    public interface StringListener{
        void onReturnString(JzzListBean jzzListBean);
    }

    class ViewHolder extends BaseViewHolder {
        TextView textview_jzz_list_title;
        TextView textview_jzz_list_price;
        ImageView img_jzz_list;
        ImageView img_jzz_dire;
        LinearLayout linearlayout_jzz_list_detail;
        Button btn_jzz_list_buy;
        WebView webView;

        public ViewHolder(View view) {
            super(view);
            textview_jzz_list_title = view.findViewById(R.id.textview_jzz_list_title);
            textview_jzz_list_price = view.findViewById(R.id.textview_jzz_list_price);
            img_jzz_list = view.findViewById(R.id.img_jzz_list);
            img_jzz_dire = view.findViewById(R.id.img_jzz_dire);
            linearlayout_jzz_list_detail = view.findViewById(R.id.linearlayout_jzz_list_detail);
            btn_jzz_list_buy = view.findViewById(R.id.btn_jzz_list_buy);
            webView = view.findViewById(R.id.webview);
        }
    }
}
