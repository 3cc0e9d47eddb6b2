/*
 * Launches PermissionGuideActivity and SecurityPrivacyActivity from the intents that their static
 * start methods send. It checks which hints each guide task shows, the privacy page's title, and
 * that each page's back control finishes it.
 */
package com.dormelin.stepmoney;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormelin.stepforward.R;
import com.dormelin.stepmoney.mvp.view.activity.PermissionGuideActivity;
import com.dormelin.stepmoney.mvp.view.activity.SecurityPrivacyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started() {
        // The start methods are given the application, so the started intent is read from the
        // application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String shown(Activity a) {
        // Joins the three visibility ints into one string so a single equality check compares all
        // three. VISIBLE is 0 and GONE is 8, so visible, visible, gone reads "008".
        return "" + a.findViewById(R.id.ri).getVisibility() + a.findViewById(R.id.q6).getVisibility()
                + a.findViewById(R.id.r7).getVisibility();
    }

    @Test
    public void permissionGuideShowsTheHintsOfItsTask() {
        int v = View.VISIBLE;
        int g = View.GONE;
        String[] expected = {"" + v + v + g, "" + g + g + v, "" + g + v + g, "" + v + v + v};
        // Task 7 is outside 1001 to 1003 and is expected to show all three hints.
        int[] tasks = {1001, 1002, 1003, 7};
        for (int i = 0; i < tasks.length; i++) {
            PermissionGuideActivity.start(RuntimeEnvironment.getApplication(), tasks[i]);
            assertEquals(expected[i], shown(launch(PermissionGuideActivity.class, started())));
        }
        // Built from an empty intent, with no task at all.
        PermissionGuideActivity guide = launch(PermissionGuideActivity.class, new Intent());
        guide.findViewById(R.id.ip).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void securityPrivacyShowsItsTitleAndGoesBack() {
        SecurityPrivacyActivity.start(RuntimeEnvironment.getApplication());
        SecurityPrivacyActivity page = launch(SecurityPrivacyActivity.class, started());
        assertEquals(page.getString(R.string.d2), text(page.getWindow().getDecorView(), R.id.tb));
        page.findViewById(R.id.fo).performClick();
        assertTrue(page.isFinishing());
    }
}
