/*
 * Renders its text in the regular LaoUI face. Each constructor calls init after the superclass,
 * and init takes the typeface from CustomTypeface.setLaoUI rather than loading an asset file
 * itself.
 */
package com.evsaren.patient.textstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evsaren.patient.CustomTypeface;

/**
 * TextView in the LaoUI font.
 */
public class LaoUI extends TextView {

    public LaoUI(Context context) {
        super(context);
        init();
    }

    public LaoUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LaoUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(CustomTypeface.setLaoUI(getContext()));
    }
}
