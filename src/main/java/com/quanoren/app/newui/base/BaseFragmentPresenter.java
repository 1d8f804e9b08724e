/*
 * Presenter base that holds its view and fragment only through soft references, so it does not
 * keep them from being collected. getView and getFragment return null after a detach or once the
 * referent has been collected.
 */
package com.quanoren.app.newui.base;

import java.lang.ref.SoftReference;

public abstract class BaseFragmentPresenter<V, T> implements IBasePresenter<V> {

    private SoftReference<V> mViewRef;
    private SoftReference<T> mFragmentRef;

    @Override
    public void attachView(V view) {
        mViewRef = new SoftReference<V>(view);
    }

    public void attachFragment(T fragment) {
        mFragmentRef = new SoftReference<>(fragment);
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public boolean isFragmentAttached() {
        return mFragmentRef != null && mFragmentRef.get() != null;
    }

    @Override
    public void detachView() {
        // If the referent was already collected, the reference object stays in place, but getView
        // still returns null.
        if (isViewAttached()) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public void detachFragment() {
        if (isFragmentAttached()) {
            mFragmentRef.clear();
            mFragmentRef = null;
        }
    }

    public V getView() {
        return isViewAttached() ? mViewRef.get() : null;
    }

    public T getFragment() {
        return isFragmentAttached() ? mFragmentRef.get() : null;
    }
}
