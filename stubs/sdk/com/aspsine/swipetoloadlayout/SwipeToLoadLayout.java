// Stand-in for SwipeToLoadLayout: small working replacement written from the app's calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a header, a target (id swipe_target, else the middle or only child) and a footer. Pulling the target
 * down at its top refreshes; pulling it up at its end loads more.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true, refreshing, loadingMore, dragging;
    private float downY;
    private int offset;
    private final int touchSlop, threshold;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only swipe_target is looked up by id here; the header and footer are just the children
        // before and after the target, whereas the library looks them up by their own ids,
        // swipe_refresh_header and swipe_load_more_footer.
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        target = id != 0 ? findViewById(id) : null;
        int n = getChildCount(), i = target != null ? indexOfChild(target) : (n >= 3 ? 1 : 0);
        if (target == null && n > 0) target = getChildAt(i);
        header = i > 0 ? getChildAt(i - 1) : null;
        footer = i + 1 < n ? getChildAt(i + 1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop() + offset, bottom = b - t - getPaddingBottom() + offset;
        if (target != null) target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        if (header != null) header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        if (footer != null) footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore && target != null) {
            float dy = ev.getY() - downY;
            dragging = dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)
                    || dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE && (dragging || onInterceptTouchEvent(ev))) {
            int dy = (int) (ev.getY() - downY) / 2;
            setOffset(dy > 0 ? (refreshEnabled ? dy : 0) : (loadMoreEnabled ? dy : 0));
        } else if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            dragging = false;
            if (offset >= threshold) setRefreshing(true);
            else if (-offset >= threshold) setLoadingMore(true);
            else setOffset(0);
        }
        return true;
    }

    private void setOffset(int value) {
        // The offset jumps straight to the new value with a relayout, with no scroll animation and
        // no trigger callbacks to the header or footer, which the library does give.
        offset = value;
        requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Starting a refresh runs the refresh listener once the layout is idle again. */
    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing || refresh && (!refreshEnabled || loadingMore)) return;
        refreshing = refresh;
        setOffset(refresh && header != null ? header.getMeasuredHeight() : 0);
        if (refresh) post(() -> {
            if (refreshing && refreshListener != null) refreshListener.onRefresh();
        });
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadMore) {
        if (loadMore == loadingMore || loadMore && (!loadMoreEnabled || refreshing)) return;
        loadingMore = loadMore;
        setOffset(loadMore && footer != null ? -footer.getMeasuredHeight() : 0);
        if (loadMore) post(() -> {
            if (loadingMore && loadMoreListener != null) loadMoreListener.onLoadMore();
        });
    }
}
