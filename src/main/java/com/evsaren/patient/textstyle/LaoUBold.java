/*
 * Renders its text in the bold LaoUI face. Each of the three constructors calls init after the
 * superclass, and init loads LaoUIb.ttf from the app assets, creating a new Typeface for every
 * view.
 */
package com.evsaren.patient.textstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the bold LaoUI font.
 */
public class LaoUBold extends TextView {

    public LaoUBold(Context context) {
        super(context);
        init();
    }

    public LaoUBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LaoUBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "LaoUIb.ttf"));
    }
}
