/*
 * Adds spacing around the items of a RecyclerView grid. Each item gets space below it, and only
 * the first row also gets space above. Outer columns get the full space on their outer edge and
 * half of it toward a neighbour, so two adjacent halves make one full gap. num_col must be at
 * least 1, because positions are taken modulo it.
 */
package com.evsaren.patient.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int mNumCol;

    public SpacesItemDecoration(int space, int num_col) {
        this.space = space;
        mNumCol = num_col;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;

        int pos = parent.getChildLayoutPosition(view);
        // With 1 column, pos % 1 is always 0, so every item gets the full space on both sides.
        // With 2 columns and space 16, even positions get left 16, right 8 and odd positions get
        // left 8, right 16.
        if (mNumCol <= 2) {
            if (pos == 0) {
                outRect.left = space;
                outRect.right = mNumCol == 1 ? space : space / 2;
            } else if (pos % mNumCol != 0) {
                outRect.left = space / 2;
                outRect.right = space;
            } else {
                outRect.left = space;
                outRect.right = mNumCol == 1 ? space : space / 2;
            }
        } else {
            if (pos == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else {
                // With 3 columns and space 12, column 0 gets left 12, right 6, the last column
                // gets left 6, right 12, and middle columns get 6 on each side. Integer division
                // rounds odd spaces down.
                if (pos % mNumCol == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else if (pos % mNumCol == mNumCol - 1) {
                    outRect.left = space / 2;
                    outRect.right = space;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space / 2;
                }
            }
        }

        // Top margin only for the first row
        if (pos < mNumCol) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }
}
