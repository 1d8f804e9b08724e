/*
 * Shows one loan's progress steps as a vertical timeline, taken from the list MyLoandActivity puts
 * in the intent. initView sets up the list with extra space above the first row, and initListener
 * turns off both swipe gestures. initData then reads the list and hands it to setData, which wraps
 * each step for MyLoandItemAdapter.
 */
package com.quanoren.app.ui.my.myloand;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.MyLoandModel;
import com.quanoren.app.ui.my.myloand.adapter.MyLoandItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyLoandItemActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyLoandItemAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private LinearLayout layCallPhone;
    private int space;
    List<MyLoandModel.ViewBean> list;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_loand_itme;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2,"我的贷款");
        // Gap in pixels that the item decoration below adds above the first row only.
        space=(int) getResources().getDimension(R.dimen.x80);
        layCallPhone=(LinearLayout)findViewById(R.id.layCallPhone);
        swipeLayout=(SwipeToLoadLayout)findViewById(R.id.swipeLayout);
        recyclerView= (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager=new LinearLayoutManager(this,OrientationHelper.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.top = space;
                }
            }
        });
        recyclerView.setAdapter(adapter = new MyLoandItemAdapter(this));
    }

    @Override
    protected void initListener() {
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        // The key must match the one MyLoandActivity writes; setData reads the list's size, so the
        // list has to be present.
        list=getIntent().getParcelableArrayListExtra("MyLoandItem");
        setData();

    }
    private void setData() {
        List<ItemModel> itemModels = new ArrayList<>();
        // Walks the list backwards so the last step received becomes row 0, which the adapter
        // highlights; for example, steps [a, b, c] show as c, b, a.
        for (int i = (list.size()-1); i >=0; i--) {
                // Every step uses the insurance schedule view type.
                ItemModel itemModel = new ItemModel(ItemModel.Type.ITEM_INSURANCE_SCHEDULE,list.get(i));
                itemModels.add(itemModel);
        }
        adapter.replaceAll(itemModels);
    }

}
