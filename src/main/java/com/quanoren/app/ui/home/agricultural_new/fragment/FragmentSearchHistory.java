/*
 * Shows saved search keywords as a four-column tag grid, with a second grid for hot tags, inside
 * the agricultural search screen. refreshData reads the keyword list stored as JSON under
 * "agr_search_history", the same key FragmentSearchResult.refreshData writes, and passes it to the
 * history adapter. Tapping a history tag asks the host AgriculturalSearchActivity to show its
 * result fragment and then starts the search for that tag. Each click handler builds a join point
 * and passes it to the shared aspect advice. The cast in onAttach requires the host to be an
 * AgriculturalSearchActivity.
 */
package com.quanoren.app.ui.home.agricultural_new.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalSearchActivity;
import com.quanoren.app.ui.home.agricultural_new.adapter.AgrTagsAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.PrefsUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 记录
 */
public class FragmentSearchHistory extends BaseFragment {

    // 各点击事件的切面连接点
    private static JoinPoint.StaticPart historyClickPart;
    private static JoinPoint.StaticPart hotClickPart;
    private static JoinPoint.StaticPart deleteClickPart;

    static {
        // Built once when the class loads; each static part describes one listener method's
        // execution, and each click builds its join point from that part.
        Factory factory = new Factory("FragmentSearchHistory.java", FragmentSearchHistory.class);
        historyClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.quanoren.app.ui.home.agricultural_new.fragment.FragmentSearchHistory$2",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder",
                        "", "void"), 102);
        hotClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.quanoren.app.ui.home.agricultural_new.fragment.FragmentSearchHistory$3",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder",
                        "", "void"), 110);
        deleteClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.agricultural_new.fragment.FragmentSearchHistory$4",
                        "android.view.View", "view", "", "void"), 117);
    }

    private RecyclerView recyclerView_histiory, recyclerView_hot;
    private ImageView iv_delete;
    /**
     * Host captured in onAttach; the history click handler uses it to switch to the result
     * fragment.
     */
    private AgriculturalSearchActivity activity;
    /**
     * Column count shared by both grids and by the decoration, which uses it to work out each
     * item's column.
     */
    private int SPANCOUNT = 4;
    private AgrTagsAdapter adapter_history, adapter_hot;

    public static FragmentSearchHistory getInstance() {
        return new FragmentSearchHistory();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_search_agr_history;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AgriculturalSearchActivity) context;
    }

    @Override
    protected void initView(@NonNull View view) {

        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        recyclerView_histiory = (RecyclerView) view.findViewById(R.id.recyclerView_histiory);
        recyclerView_hot = (RecyclerView) view.findViewById(R.id.recyclerView_hot);

        // Spacing depends on the column, which is the position modulo SPANCOUNT. With 4 columns,
        // child 5 falls in column 1 and gets size_5 on both sides. Column 0 gets no left margin,
        // size_5 on the right and a view_padding2 bottom margin, and column 3 gets size_5 on the
        // left only. One instance serves both grids because it holds no per-list state.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                int position = parent.getChildLayoutPosition(view) % SPANCOUNT;
                if (position == 0) {// 每行第一项，左边距为0
                    outRect.left = 0;
                    outRect.right = (int) getResources().getDimension(R.dimen.size_5);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.view_padding2);
                } else if (position == (SPANCOUNT - 1)) { // 每行最后一项，右边距为0
                    outRect.right = 0;
                    outRect.left = (int) getResources().getDimension(R.dimen.size_5);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.size_5);
                    outRect.right = (int) getResources().getDimension(R.dimen.size_5);
                }
            }
        };

        // Each RecyclerView gets its own GridLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        GridLayoutManager hostManager = new GridLayoutManager(getActivity(), SPANCOUNT);
        recyclerView_histiory.addItemDecoration(decoration);
        recyclerView_histiory.setHasFixedSize(true);
        recyclerView_histiory.setItemAnimator(null);
        recyclerView_histiory.setLayoutManager(hostManager);
        adapter_history = new AgrTagsAdapter(recyclerView_histiory);
        recyclerView_histiory.setAdapter(adapter_history);


        GridLayoutManager hotManager = new GridLayoutManager(getActivity(), SPANCOUNT);
        recyclerView_hot.addItemDecoration(decoration);
        recyclerView_hot.setHasFixedSize(true);
        recyclerView_hot.setItemAnimator(null);
        recyclerView_hot.setLayoutManager(hotManager);
        adapter_hot = new AgrTagsAdapter(recyclerView_hot);
        recyclerView_hot.setAdapter(adapter_hot);

    }

    @Override
    protected void initListener(@NonNull View view) {

        adapter_history.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                try {
                    JoinPoint point = Factory.makeJP(historyClickPart, this, this, Conversions.intObject(position), holder);
                    try {
                        // Shows the result fragment first, then searches the tapped tag. The
                        // result fragment's refreshData fetches products and moves this keyword to
                        // the end of the stored history. The position indexes the tags currently
                        // held by the history adapter.
                        activity.showFragment(activity.fragmentResult);
                        activity.fragmentResult.refreshData(adapter_history.getTagsData().get(position));
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });


        adapter_hot.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                try {
                    JoinPoint point = Factory.makeJP(hotClickPart, this, this, Conversions.intObject(position), holder);
                    AspectHelper.aspectOf().arounds(point);
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(deleteClickPart, this, this, view);
                    AspectHelper.aspectOf().arounds(point);
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });


    }

    @Override
    protected void initData(@NonNull View view) {
        // Reloads the stored history each time the views are set up.
        refreshData();
    }

    /**
     * Missing or empty JSON yields an empty list, which clears the history grid. Otherwise Gson
     * parses the stored string array, which holds the oldest search first because
     * FragmentSearchResult appends each new search at the end.
     */
    public void refreshData() {
        String json = PrefsUtils.read(getActivity(), "agr_search_history", null);

        ArrayList<String> data;

        if (!StringUtils.isEmpty(json)) {
            data = (ArrayList<String>) new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        } else {
            data = new ArrayList<>();
        }
        adapter_history.replaceAllData(data);
    }

    private void getHotData() {

    }

    /**
     * The unchecked cast is erased at runtime, so the throwable is rethrown as-is, checked or not.
     * The RuntimeException return type lets the handlers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
