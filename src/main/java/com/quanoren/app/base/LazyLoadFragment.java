package com.quanoren.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment for ViewPager pages: lazyLoad() runs each time the page becomes visible once its view
 * is ready, and stopLoad() when a loaded page is hidden.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    /**
     * True after lazyLoad has run for the current view; subclasses may clear it to load again.
     */
    protected boolean isLoad = false;
    private boolean isInit = false;

    protected abstract void lazyLoad();

    protected abstract void stopLoad();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isInit = true;
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else if (isLoad) {
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }
}
