/*
 * Robolectric tests that start MainActivity through AppTest's helpers, feed readings from the
 * step-counter sensor with sendSteps, and check the counts the walk tab shows, the stored prefs,
 * the server backup and the notification. The field a always holds the activity under test, and
 * reopen tears it down and starts a new one, so later reads go to the new walk tab. Setting the
 * last date to YESTERDAY before a reopen or a date broadcast makes the next reading the new day's
 * first.
 */
package com.dormelin.stepmoney;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.bean.event.AddStepEvent;
import com.dormelin.stepmoney.bean.event.ConfigChangedEvent;
import com.dormelin.stepmoney.bean.event.EventChangeStepTarget;
import com.dormelin.stepmoney.bean.request.StepBubbleRequest;
import com.dormelin.stepmoney.mvp.presenter.StepPresenter;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;
import com.dormelin.stepmoney.mvp.view.fragment.WalkPageFragment;
import com.dormelin.stepmoney.notification.StepcounterPushService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The walk tab's step count from the step-counter sensor, from MainActivity's start. */
public class StepCountTest extends AppTest {

    /**
     * Long past, so it never matches today's date on whatever day the tests run.
     */
    private static final String YESTERDAY = "2000年01月01日 ";
    /**
     * Every open, reopen and start replaces it, and the helpers below read from whatever activity
     * it holds.
     */
    private MainActivity a;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app on a device with a step counter and sends the readings. */
    private void open(int... readings) {
        a = startWithStepCounter();
        sendSteps(readings);
    }

    /** Ends the app as its process would end, then starts it again. */
    private void reopen(int... readings) throws Exception {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy run in the order Android uses, so the activity's teardown runs
        // as it would on a real exit before the new start.
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnDestroy(a);
        freshInstall();
        a = start();
        sendSteps(readings);
    }

    /**
     * Reads from the current fragment, so it assumes the walk tab is shown; after a reopen it
     * reads the new activity's tab.
     */
    private String shown(int id) {
        return text(a.getCurrentFragment().getView(), id);
    }

    private String steps() {
        return shown(R.id.d0);
    }

    @Test
    public void readingsOfOneDayShowStepsDistanceAndTime() {
        // The first reading only sets the day's start, so the count is 8200 - 5000 = 3200.
        open(5000, 8200);
        assertEquals("3200", steps());
        // 3200 steps give 1.92 km, which is 0.6 m per step.
        assertEquals("1.92", shown(R.id.s8));
        assertEquals("公里", shown(R.id.s6));
        assertEquals("0", shown(R.id.tu));
        // 32 is 3200 / 100, just as the 100 steps in the next test show 1.
        assertEquals("32", shown(R.id.tw));
        assertEquals(3200, UserManager.getInstance().getStepCount());
    }

    @Test
    public void countSurvivesReopenAndStartsFromZeroNextDay() throws Exception {
        open(5000, 8200);
        // The reopen continues from the last reading: 3200 + (8700 - 8200) = 3700.
        reopen(8700);
        assertEquals("3700", steps());
        AppPrefs.setLastDate(YESTERDAY);
        // With the stored date in the past, 9000 becomes the new day's start, so the count is 0
        // and 9100 then gives 100.
        reopen(9000);
        assertEquals("0", steps());
        sendSteps(9100);
        assertEquals("100", steps());
        assertEquals("1", shown(R.id.tw));
    }

    @Test
    public void largerServerBackupIsShownAndAddedTo() {
        open(5000, 5800);
        StepBubbleRequest upload = new StepBubbleRequest();
        upload.setAppname("bubuxq");
        upload.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
        upload.setStepNum(2000);
        // Puts 2000 on the server as today's steps for this user; StubServer keeps the larger of
        // its stored count and the sent one.
        new StepPresenter(a).uploadSteps(upload);
        // The test expects this event to bring the server's 2000 onto the walk tab once idle has
        // run the queued work.
        EventBus.getDefault().post(new ConfigChangedEvent());
        idle();
        assertEquals("2000", steps());
        // The 50 steps since 5800 are added to the backup: 2000 + 50 = 2050.
        sendSteps(5850);
        assertEquals("2050", steps());
    }

    @Test
    public void addStepEventAddsThousandShownAndStored() {
        open(5000, 8200);
        EventBus.getDefault().post(new EventChangeStepTarget(5000));
        // With a 5000 target set, the event adds 1000 to the 3200 counted, and the test expects
        // 4200 both shown in sj and stored.
        EventBus.getDefault().post(new AddStepEvent());
        idle();
        assertEquals("4200", shown(R.id.sj));
        assertEquals(4200, AppPrefs.getStepCount());
    }

    @Test
    public void deviceWithoutStepCounterShowsToast() {
        // Unlike open, this start gives the device no step counter, and the test expects the toast
        // with string am.
        a = start();
        assertTrue(ShadowToast.showedToast(a.getString(R.string.am)));
    }

    /** The step notification, kept up by the service MainActivity starts. */
    @Test
    public void notificationShowsStepCount() {
        open(5000, 8200);
        // The first notification posted, whose title carries the count (3200 here).
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertTrue(shadowOf(n).getContentTitle().toString().contains("3200"));
        assertEquals("亲爱的用户，快去登录参加活动吧！", shadowOf(n).getContentText().toString());
        // getNextStartedService takes the oldest service start the activity recorded, and that
        // start must be StepcounterPushService.
        assertEquals(StepcounterPushService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
    }

    /** Reboot: a reading below the stored start, or a reading of 0, continues from the saved count; the next day counts from its first reading, and a reboot then from that day's count. */
    @Test
    public void rebootAndZeroReadingAddToBaseStep() throws Exception {
        open(5000, 8200);
        // 300 is below the stored start of 5000, so it counts as a reboot: 3200 + 300 = 3500.
        reopen(300);
        assertEquals("3500", steps());
        // The 0 reading also keeps 3500 as a base, and 50 then adds to it: 3550.
        sendSteps(0, 50);
        assertEquals("3550", steps());
        AppPrefs.setLastDate(YESTERDAY);
        // New day: 9000 starts it and 9500 makes 500. The later reopen(300) is again a reboot,
        // giving 500 + 300 = 800.
        reopen(9000, 9500);
        assertEquals("500", steps());
        reopen(300);
        assertEquals("800", steps());
    }

    /** A backup below the count keeps the count. */
    @Test
    public void smallerBackupKept() {
        open(5000, 8200);
        ((WalkPageFragment) a.getCurrentFragment()).resolveStepBaseline(1000);
        assertEquals("3200", steps());
        sendSteps(8300);
        assertEquals("3300", steps());
    }

    /** The give-1000-steps bubble adds 1000 steps at once and to the day's later readings, not to the next day's. */
    @Test
    public void giveStepsBubbleAddsThousandForTheDay() throws Exception {
        open(5000);
        RewardTest.member();
        // 8200 makes 3200 steps, and from 3000 steps StubServer offers its only coinless bubble,
        // type 99, which the loop finds by its "+0" text.
        sendSteps(8200);
        ViewGroup bubbles = a.getCurrentFragment().getView().findViewById(R.id.c0);
        // Walks from the last child, so a click that removes its bubble doesn't shift the ones
        // still to visit.
        for (int i = bubbles.getChildCount() - 1; i >= 0; i--) {
            if (((TextView) bubbles.getChildAt(i)).getText().toString().equals("+0")) bubbles.getChildAt(i).performClick();
        }
        idle();
        // The bubble adds 1000 at once (3200 + 1000 = 4200), and 8250 then gives 4250.
        assertEquals("4200", steps());
        sendSteps(8250);
        assertEquals("4250", steps());
        AppPrefs.setLastDate(YESTERDAY);
        // The next day starts from 9000 with no extra 1000, so 9100 gives 100.
        reopen(9000, 9100);
        assertEquals("100", steps());
    }

    /** MainActivity's date receiver starts a new day from 0, without yesterday's offset or reboot base, also after the walk tab's view was built again. */
    @Test
    public void dateChangeStartsNewDayFromZero() throws Exception {
        open(5000);
        WalkPageFragment f = (WalkPageFragment) a.getCurrentFragment();
        // Detaching and attaching rebuilds the fragment's view, so the date change must reach the
        // new view, not the old one.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        sendSteps(8200, 0);
        // The added 500 and the 0 reading before it stand for yesterday's offset and a reboot
        // base, which the new day must drop.
        AppPrefs.setStepAdded(true);
        AppPrefs.setAddedSteps(500);
        AppPrefs.setLastDate(YESTERDAY);
        a.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // Polls up to 40 times at 100 ms, about four seconds, because the date change may finish
        // after the broadcast returns. It stops as soon as 0 is shown.
        for (int i = 0; i < 40 && !steps().equals("0"); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("0", steps());
        // 9000 starts the new day, so 9100 gives 100, with neither the 500 nor an earlier base
        // added.
        sendSteps(9000, 9100);
        assertEquals("100", steps());
    }
}
