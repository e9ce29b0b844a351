/*
 * Shows a row of tabs in a horizontal scroll view, one tab per page of a ViewPager, with a
 * coloured bar under the selected tab. setViewPager rebuilds the tabs from the adapter's titles
 * and registers an internal page listener. That listener updates the strip's selected position and
 * offset, scrolls the row, redraws the bar, and then forwards every event to the listener set by
 * the caller. TabStrip holds the tabs and draws the bar, moving it between two tabs by
 * interpolating their edges. Settings that shape the tabs only take effect when setViewPager is
 * called after them.
 */
package com.evsaren.patient.customlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, with a bar under the selected tab that follows the
 * pager as it scrolls. Tapping a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Picks the bar colour for a tab position; without a colorizer, a fixed default colour is
     * used.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    /**
     * 0 means no custom layout, so populateTabStrip builds a plain TextView for each tab.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    /**
     * Only read in populateTabStrip, so it must be set before setViewPager to have any effect.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    /**
     * A single instance, so that the same listener can be removed from the previous pager when the
     * pager changes.
     */
    private final InternalViewPagerListener internalPageListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width when the tabs are narrower, so weighted
        // tabs can share the full width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Each tab is inflated from layoutResId and its title set on the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared and the listener is removed from the previous pager, so a pager
        // that was replaced no longer moves this strip.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalPageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalPageListener);
            populateTabStrip();
            // Starts the bar under the pager's current page, with no partial offset.
            tabStrip.selectedPosition = viewPager.getCurrentItem();
            tabStrip.selectionOffset = 0f;
            tabStrip.invalidate();
        }
    }

    private void populateTabStrip() {
        // Requires an adapter on the pager; the tab count and titles come from getCount and
        // getPageTitle.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // textViewId must exist in the custom layout, because the title is set on the view
                // found here.
                tabTitleView = tabView.findViewById(tabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                int padding = dpToPx(16);
                tabTitleView.setPadding(padding, padding, padding, padding);
                // LinearLayout params are needed because the even-distribution branch casts to
                // them; an inflated tab gets such params from tabStrip as its parent.
                tabTitleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tabView = tabTitleView;
            }
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // A width of 0 with weight 1 on every tab splits the strip's width equally.
                lp.width = 0;
                lp.weight = 1;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // A final copy of i for the click listener; tapping the tab sets that page on the
            // pager.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Scrolls the row so that the tab's left edge, plus the offset, is at the left of the
            // view.
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pages that have no tab, for example when the adapter grew after
            // setViewPager.
            if (position >= tabStrip.getChildCount()) {
                return;
            }
            tabStrip.selectedPosition = position;
            tabStrip.selectionOffset = positionOffset;
            tabStrip.invalidate();
            View selectedTitle = tabStrip.getChildAt(position);
            // The scroll follows the swipe: at position 2 with offset 0.5 and a 200 px wide tab,
            // the row scrolls to that tab's left edge plus 100.
            scrollToTab(position, selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.selectedPosition = position;
            tabStrip.selectionOffset = 0f;
            tabStrip.invalidate();
            scrollToTab(position, 0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Marks only the chosen tab as selected, so selector states in the tab layouts
                // switch with the page.
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The tabs themselves, drawing the selection bar along their bottom edge.
     */
    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        /**
         * A 3 dp bar converted to pixels for this screen.
         */
        private final int indicatorThickness = dpToPx(3);
        private TabColorizer tabColorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout without a background skips onDraw, so this call is needed for the bar
            // to be drawn.
            setWillNotDraw(false);
        }

        private int indicatorColor(int position) {
            return tabColorizer != null ? tabColorizer.getIndicatorColor(position) : 0xFF33B5E5;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Avoids reading a missing child when the selected position is beyond the tabs, for
            // example before any tabs are added.
            if (selectedPosition >= getChildCount()) {
                return;
            }
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                // Blends the edges toward the next tab: at offset 0.25 with left 0 and the next
                // tab's left at 200, the bar starts at 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(indicatorColor(selectedPosition));
            // The bar spans from left to right across the bottom indicatorThickness pixels of the
            // strip.
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}
