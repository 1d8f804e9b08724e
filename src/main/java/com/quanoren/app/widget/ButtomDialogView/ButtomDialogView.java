/*
 * Shows a list of text choices in a dialog styled with bottom_dialog and stretched to the full
 * window width. The constructor only stores the titles and callback. onCreate runs init, which
 * inflates the layout, fills a RecyclerView through ButtonDialogAdapter and wires the clicks.
 * Tapping a row reports its position to the OnCloseListener and then dismisses the dialog, while
 * the cancel text only dismisses it.
 */
package com.quanoren.app.widget.ButtomDialogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;

import java.util.List;

public class ButtomDialogView extends Dialog {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private Context mContext;
    private TextView tvCancel;
    private List<String> mTitle;
    private ButtonDialogAdapter mAdapter;

    /**
     * Receives the index, within the title list, of the row the user tapped.
     */
    public interface OnCloseListener {
        void onClick(int position);
    }

    private OnCloseListener listener;
    private Activity activity;

    /**
     * No views are built here; mTitle and listener are only read later, when onCreate calls init.
     */
    public ButtomDialogView(@NonNull Context context, Activity loanActivity, List<String> mTitle, OnCloseListener listener) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        this.activity = loanActivity;
        this.mTitle = mTitle;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT makes the dialog span the window width instead of wrapping its content; the
        // height keeps whatever the style and layout give.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }


    /**
     * 初始化view
     */
    public void init() {
        setContentView(R.layout.layout_button_dialog);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_btn_dialog);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new ButtonDialogAdapter(mRecyclerView, mTitle);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position is reported before dismissing, so the callback runs while the
                // dialog is still showing; a cancel tap never reaches the listener.
                listener.onClick(position);
                ButtomDialogView.this.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtomDialogView.this.dismiss();
            }
        });
    }
}
