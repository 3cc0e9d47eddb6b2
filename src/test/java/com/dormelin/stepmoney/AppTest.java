/*
 * Gives every test a clean app. freshInstall points ApiClient at a newly started StubServer and
 * makes Rx io and main-thread work run on the calling thread. It also clears, by reflection, the
 * singletons of the app's managers, UpdateChecker, ApiClient and EventBus. Helpers then start
 * MainActivity, optionally with a shadow step counter, feed readings to its listener and run the
 * main looper, so posted UI work takes effect before the assertions.
 */
package com.dormelin.stepmoney;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormelin.server.StubServer;
import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the server stand-in runs on this machine, server calls complete on the calling
 * thread, and the app's singletons start fresh in every test, as after a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so that the static sendSteps can reach it; only startWithStepCounter assigns it.
     */
    private static Sensor stepCounter;

    @Before
    public void freshInstall() throws Exception {
        // The URL is set before ApiClient is reset below, so any client built afterwards uses this
        // server.
        ApiClient.BASE_URL = StubServer.start();
        // Every test starts with the server's latest version set back to 1, without force.
        StubServer.setLatestVersion(1, false);
        // Trampoline runs subscribeOn(io) work immediately on the subscribing thread, so server
        // calls finish before the call returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        reset("com.dormelin.stepforward.api.UserManager", "com.dormelin.stepforward.api.ConfigManager",
                "com.dormelin.stepforward.api.IdiomManager", "com.dormelin.stepmoney.bean.PlayEntranceManager",
                "com.dormelin.stepmoney.update.UpdateChecker", "com.dormelin.stepforward.network.ApiClient",
                "org.greenrobot.eventbus.EventBus");
        // A click's debounce is lifted by a posted task that an ended test never runs.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // enabled is a static flag, and setting it back to true lets this test's first click
        // through.
        enabled.set(null, true);
    }

    /** Drops the singletons of these classes, as a new process has none. */
    protected static void reset(String... classes) throws Exception {
        for (String c : classes) {
            for (java.lang.reflect.Field f : Class.forName(c).getDeclaredFields()) {
                // Matches fields typed as the class itself whose modifiers, with VOLATILE masked
                // off, are exactly PRIVATE|STATIC. For example, UpdateChecker.instance matches,
                // but a final or non-private field does not. Fields named defaultInstance are
                // cleared whatever their type or modifiers.
                if (f.getType().getName().equals(c) && (f.getModifiers() & ~java.lang.reflect.Modifier.VOLATILE) == (java.lang.reflect.Modifier.PRIVATE | java.lang.reflect.Modifier.STATIC)
                        || f.getName().equals("defaultInstance")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Starts MainActivity as the launcher does and lets the posted work run. */
    protected MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible. Window
        // focus is then delivered by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onWindowFocusChanged(true);
        idle();
        return controller.get();
    }

    /** Starts MainActivity as start() does, on a device with a step counter. */
    protected MainActivity startWithStepCounter() {
        Context app = RuntimeEnvironment.getApplication();
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor and the system feature are registered before start, so the activity finds a
        // step counter when it starts.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepCounter);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        return start();
    }

    /** Delivers step-counter readings to the app's listener. */
    protected static void sendSteps(int... readings) {
        Context app = RuntimeEnvironment.getApplication();
        for (int r : readings) {
            // Each reading is a separate event followed by idle, so the app handles one value
            // before the next arrives.
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                    .sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{r}).build());
            idle();
        }
    }

    protected static void idle() {
        // Advances the main looper's clock by 3 seconds and runs everything due in that span. Work
        // delayed longer stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at the lookup.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
