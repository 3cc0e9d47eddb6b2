/*
 * Sets every given TextView to the monospace family in bold; with no arguments it does nothing.
 */
package com.dormelin.stepforward.util;

import android.graphics.Typeface;
import android.widget.TextView;

/** Gives number texts a bold monospace system font. */
public class FontUtils {

    public static void setNumberFont(TextView... views) {
        for (TextView v : views) {
            v.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        }
    }
}
