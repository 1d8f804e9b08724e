package com.quanoren.app.newui.base;

import java.lang.ref.SoftReference;

/**
 * Activity twin of BaseFragmentPresenter: holds the view and the activity only through soft
 * references, so both getters may return null after detach or garbage collection.
 */
public abstract class BaseActivityPresenter<V, T> implements IBasePresenter<V> {

    private SoftReference<V> mViewRef;
    private SoftReference<T> mActivityRef;

    @Override
    public void attachView(V view) {
        mViewRef = new SoftReference<V>(view);
    }

    public void attachActivity(T activity) {
        mActivityRef = new SoftReference<>(activity);
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public boolean isActivityAttached() {
        return mActivityRef != null && mActivityRef.get() != null;
    }

    @Override
    public void detachView() {
        if (isViewAttached()) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public void detachActivity() {
        if (isActivityAttached()) {
            mActivityRef.clear();
            mActivityRef = null;
        }
    }

    public V getView() {
        return isViewAttached() ? mViewRef.get() : null;
    }

    public T getActivity() {
        return isActivityAttached() ? mActivityRef.get() : null;
    }
}
