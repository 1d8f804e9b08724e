// Stand-in for FlycoTabLayout: small working replacement written from the app's calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A scrolling row of title tabs that follows a ViewPager and selects its page when tapped. */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private int current;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The library's tl_ layout attributes, such as indicator and text styling, are not read here.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the titles from the pager's adapter. */
    public void setViewPager(ViewPager viewPager) {
        String[] titles = new String[viewPager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = String.valueOf(viewPager.getAdapter().getPageTitle(i));
        setViewPager(viewPager, titles);
    }

    /**
     * Unlike the library, which throws when titles are empty or their count differs from the
     * pager's page count, this accepts any titles array.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        tabs.removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            final int index = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    public void setCurrentTab(int index, boolean smoothScroll) {
        pager.setCurrentItem(index, smoothScroll);
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    /** Underlines the selected tab in its text colour. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TextView tab = (TextView) tabs.getChildAt(current);
        if (tab == null) return;
        paint.setColor(tab.getCurrentTextColor());
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), getHeight() - h, tab.getRight() - tab.getPaddingRight(), getHeight(), paint);
    }
}
