package com.dormelin.stepmoney;

import android.view.View;

import com.dormelin.stepforward.R;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The README's start: launches the app under Robolectric and prints what the walk tab shows. */
public class StartApp extends AppTest {

    @Test
    public void walkTab() {
        MainActivity activity = start();
        View walk = activity.getCurrentFragment().getView();
        System.out.println("steps " + text(walk, R.id.d0) + ", distance " + text(walk, R.id.s8) + text(walk, R.id.s6)
                + ", time " + text(walk, R.id.tu) + " h " + text(walk, R.id.tw) + " min, coins " + text(walk, R.id.ty)
                + ", money " + text(walk, R.id.tx) + ", button " + text(walk, R.id.bx));
        assertEquals("请登录", text(walk, R.id.bx));
    }
}
