// Stand-in for the maker's SDK ripple button (not served): a plain TextView.
package com.money.common.ui.widget.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RippleTextView extends TextView {

    public RippleTextView(Context context) {
        super(context);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
