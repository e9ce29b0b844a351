package com.evsaren.patient.sharerx;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link GridLayoutManager} that adjusts the number of columns
 * based on the width of the RecyclerView.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {

    // Width of one column.
    private int columnWidth;

    // It determines if columns need to be computed again or not.
    private boolean columnWidthChanged = true;

    /**
     * Span count starts at 1 and is worked out on the first layout, once the view has a size.
     */
    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context,1);
        setColumnWidth(columnWidth);
    }

    // This function is used to create the grid.
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Runs only after a new column width is set. A size change alone keeps the current span
        // count. The columnWidth check avoids dividing by zero when the constructor got a width of
        // zero or less.
        if (columnWidthChanged && columnWidth > 0) {
            int totalSpace;
            if (getOrientation() == RecyclerView.VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // Integer division drops the remainder: 1080 px of space with 300 px columns gives 3
            // columns. The floor of 1 keeps a valid span count when the view is narrower than one
            // column.
            int totalColumns = Math.max(1, totalSpace / columnWidth);
            setSpanCount(totalColumns);
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }

    // Sets the column width
    public void setColumnWidth(int newColumnWidth) {

        // Widths of zero or less, and unchanged widths, are ignored, so no relayout of spans
        // happens.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth; //Setting the value to a new one
            columnWidthChanged = true; //Column width changed to true
        }
    }
}
