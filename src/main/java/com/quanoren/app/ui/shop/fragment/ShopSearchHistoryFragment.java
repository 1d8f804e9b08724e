/*
 * Shows the shop's saved search keywords as tappable tags and lets the user clear them. The
 * keywords are stored through PrefsUtils under "shop_search_result" as a JSON string array.
 * setHistoryData parses that value and rebuilds the tag adapter, both on first load and after a
 * confirmed delete removes the key. Tapping a tag passes its text to the hosting activity, which
 * is cast to ShopSearchActivity.
 */
package com.quanoren.app.ui.shop.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.ui.shop.ShopSearchActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.PrefsUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchHistoryFragment extends BaseFragment {
    private ImageView iv_delete;
    private TagFlowLayout tag_flow_layout;
    /**
     * The parsed keyword list behind the current tag adapter; tag positions index into it.
     */
    private List<String> results;


    @Override
    protected int getContentView() {
        return R.layout.shop_fragment_search_history;
    }

    @Override
    protected void initView(@NonNull View view) {
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        tag_flow_layout = (TagFlowLayout) view.findViewById(R.id.tag_flow_layout);
        // At most one tag can be selected at a time.
        tag_flow_layout.setMaxSelectCount(1);
    }

    @Override
    protected void initListener(@NonNull View view) {
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog appears only when history exists; with nothing stored,
                // the delete icon does nothing.
                String searchKeyWord = PrefsUtils.read(getContext(), "shop_search_result", null);
                if (!StringUtils.isEmpty(searchKeyWord)) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确认删除全部历史记录？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Removing the key and then calling setHistoryData leaves an
                                    // empty tag layout.
                                    PrefsUtils.remove(getContext(), "shop_search_result");
                                    setHistoryData();
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        setHistoryData();
    }

    private void setHistoryData() {
        String searchKeyWord = PrefsUtils.read(getContext(), "shop_search_result", null);
        // A missing or empty value gives an empty list. Otherwise the value must be a JSON array
        // of strings; for example, ["seed","fertilizer"] gives two tags.
        if (StringUtils.isEmpty(searchKeyWord)) {
            results = new ArrayList<>();
        }else {
            results = new Gson().fromJson(searchKeyWord, new TypeToken<List<String>>() {}.getType());
        }
        // A new adapter is set on every call, so the tags always match the latest stored list.
        tag_flow_layout.setAdapter(new TagAdapter<String> (results) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with the flow layout as parent but not attached, so the row's layout
                // params apply and the flow layout adds the view itself.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout
                                .adapter_shop_search_history_item, tag_flow_layout,
                        false);
                tv.setText(s);
                return tv;
            }
        });

        // The listener reads the results field when a tag is tapped, so it always indexes the
        // newest list.
        tag_flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String searchResult = results.get(position);
                ((ShopSearchActivity)getActivity()).updateSearchResult(searchResult);
                return true;
            }
        });
    }
}
