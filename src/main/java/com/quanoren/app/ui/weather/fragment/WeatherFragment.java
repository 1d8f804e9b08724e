/*
 * Shows one paged list of weather items in a SwipeToLoadLayout wrapped around a RecyclerView, for
 * the category id and title that getInstance stores in the fragment arguments. initView reads
 * those arguments and builds the WeatherAdapter. initListener wires pull-to-refresh, load-more and
 * row clicks onto that adapter, so it needs initView to have run first, and initData requests page
 * 1. Every fetch goes through getListData, which sends the shared index page counter to
 * APIService.getWeatherList and then replaces or appends the adapter's rows. setUserVisibleHint
 * records start and end events through HHUtil as the page is shown or hidden.
 */
package com.quanoren.app.ui.weather.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.WeatherListModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.weather.WeatherItemActivity;
import com.quanoren.app.ui.weather.adapter.WeatherAdapter;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.ThreadPoolUtil;

import java.util.List;

public class WeatherFragment extends BaseFragment implements AbsRecyclerViewAdapter.OnItemClickListener  {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private  WeatherAdapter  adapter;
    private String type;
    private String title;
    /**
     * Read from the arguments, defaulting to 0; only used to skip the HHUtil records for the
     * forecast title.
     */
    int showIndex;

    public static WeatherFragment  getInstance(String id,String title,int showIndex){
        WeatherFragment sf=new WeatherFragment();
        Bundle bundle=new Bundle();
        bundle.putString("weatherId",id);
        bundle.putInt("showIndex",showIndex);
        bundle.putString("title",title);
        sf.setArguments(bundle);
        return sf;
    }

    /**获取布局**/
    @Override
    protected int getContentView() {
        return R.layout.fragment_weather;
    }

    @Override
    protected void initView(@NonNull View view) {
        type=getArguments().getString("weatherId");
        title=getArguments().getString("title");
        showIndex=getArguments().getInt("showIndex",0);
        initPrompt();
        swipeLayout =view.findViewById(R.id.swipeLayout);
        recyclerView= view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        // The id string also serves as the adapter's numeric type, so Integer.valueOf throws
        // NumberFormatException for an id that is not a decimal integer.
        adapter = new WeatherAdapter(recyclerView,Integer.valueOf(type));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                 index=1;
                 getListData(1);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and getListData steps it back if that
                // page comes back empty or the call fails.
                index++;
                getListData(2);
            }
        });
        adapter.setOnItemClickListener(this);

    }

    @Override
    protected void initData(@NonNull View view) {
        index=1;
        getListData(1);

    }
   /**
    * Page number sent to the API. It starts at 0, but initData and refresh set it to 1 before any
    * request is made.
    */
   private  int index=0;   //页码
    /**
     *
     * 获取数据
     * @param message     1下拉也数据刷新  2加载更多
     */
    private void getListData(final int message){
        // Mode 1 (first load or refresh) replaces the adapter list and stops the refresh spinner;
        // mode 2 (load more) appends and stops the load-more spinner. For example, at page 3 a
        // load-more sends page 4; a null or empty reply shows the end-of-list toast and puts index
        // back to 3, so the next pull asks for page 4 again.
        showLoading();
        Task.create(APIService.class)
                .getWeatherList(access_token,type,index)
                .enqueue(new Callback<List<WeatherListModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<WeatherListModel> weatherListModels) {
                        cancelLoading();
                        hidePrompt();
                        if(message==1){
                            // An empty first page shows the no-data prompt but leaves any rows
                            // from an earlier load in the adapter.
                            if(weatherListModels!=null&&weatherListModels.size()>0){
                                adapter.setModels(weatherListModels);
                            }else{
                                showNoData();
                            }
                            swipeLayout.setRefreshing(false);

                        }else if(message==2){
                            if(weatherListModels!=null&&weatherListModels.size()!=0){
                                adapter.addModels(weatherListModels);
                            }else{
                                Toast.makeText(getActivity(),"已经到底了",Toast.LENGTH_SHORT).show();
                                index--;
                            }
                            swipeLayout.setLoadingMore(false);

                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        if(message==1){
                            showNoData();
                            swipeLayout.setRefreshing(false);
                        }else if(message==2){
                            index--;
                            swipeLayout.setLoadingMore(false);
                        }else{
                            showNoData();
                        }
                        showToast(error);
                    }
                });

    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
       // Opens the detail screen for the clicked row's id along with this fragment's title;
       // position indexes the adapter's current list.
       WeatherItemActivity.startActivity(getContext(),adapter.getModels().get(position).getId(),title);
    }

    /**
     * Set whenever the page becomes visible, so that an end is recorded only after the page has
     * been shown.
     */
    boolean hasStarted=false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            // The start record runs as a ThreadPoolUtil background task after a 100 ms delay,
            // while the end record below runs directly on the calling thread.
            ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
                @Override
                public void run() {
                    // Recording is skipped only when the title equals 天气预报 and showIndex is 1 or
                    // 3. Otherwise the event id is 10 followed by the type, so type 5 gives 105.
                    if ((!(showIndex == 3) || !title.equals("天气预报")) && (!(showIndex == 1) || !title.equals("天气预报"))) {
                        HHUtil.onRecordStart("10" + type, "10", "WeatherFragment","农业气象-"+title,title);
                    }
                }
            },100);
        } else {
            if (hasStarted) {
                hasStarted = false;
                // Uses the same exclusion as the start record, so the forecast title gets neither
                // a start nor an end record.
                if ((!(showIndex == 3) || !title.equals("天气预报")) && (!(showIndex == 1) || !title.equals("天气预报"))) {
                    HHUtil.onRecordEnd("10" + type, "10", "WeatherFragment","农业气象-"+title,title);
                }
            }
        }
    }
}
