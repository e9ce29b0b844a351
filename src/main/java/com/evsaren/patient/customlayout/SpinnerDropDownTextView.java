/*
 * A TextView that, in every constructor, loads Metropolis-Regular.otf from the app's assets and
 * applies it in bold, so layouts using it need no font code.
 */
package com.evsaren.patient.customlayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpinnerDropDownTextView extends TextView {

    public SpinnerDropDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Loads the font file again for each view; setTypeface with BOLD makes Android synthesize bold
     * if the face has no bold style.
     */
    public void init()
    { Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Metropolis-Regular.otf");
        setTypeface(tf,Typeface.BOLD);
    }

    public SpinnerDropDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinnerDropDownTextView(Context context) {
        super(context);
        init();
    }
}
