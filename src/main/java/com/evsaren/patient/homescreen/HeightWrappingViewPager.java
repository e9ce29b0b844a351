package com.evsaren.patient.homescreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.LogActivity;

/**
 * ViewPager that sizes itself to its tallest attached page when its parent does not fix the
 * height.
 */
public class HeightWrappingViewPager extends ViewPager {

    private static String TAG = "HeightWrappingViewPager";

    public HeightWrappingViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // When the height isn't fixed, wrap it to the tallest child.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // super has to be called in the beginning so the child views can be initialized.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            LogActivity.log(TAG, "Inside if");
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page is measured with unbounded height to get its natural height. Only
                // currently attached pages are counted.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Adds 12 raw pixels to each page's height, not density-scaled units. For example,
                // a 300 px page gives 312.
                int h = child.getMeasuredHeight() + 12;
                LogActivity.log(TAG, "Height "+h);
                if (h > height)
                {
                    LogActivity.log(TAG, "Inside height ");
                    height = h;
                }
            }
            // With no attached pages, the pager is measured at exactly 0 height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // super has to be called again so the new specs are treated as exact measurements
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Needed so the view can be inflated from an XML layout.
     */
    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
