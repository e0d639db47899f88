package com.talvovio.uprom;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.parse.Parse;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test under the app's own UpromApplication. Parse and EventBus keep static state that
 * would outlive the test in the same sandbox, so it is dropped after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A device grants the manifest's normal permissions at install. */
    @Before
    public void grantPermissions() {
        // Robolectric does not grant these on its own. Tests that reach the network need them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Parse goes first, then the default EventBus is cleared. The next getDefault then builds a
     * new bus, so no subscriber or sticky event survives into the next test.
     */
    @After
    public void resetStatics() throws Exception {
        destroyParse();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * destroy is not public, so reflection reaches it.
     */
    private static void destroyParse() throws Exception {
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /** Sets Parse up again with an application id that the backend refuses. */
    protected static void useRefusingBackend() throws Exception {
        // The old setup is dropped first, so that initialize takes the new application id.
        destroyParse();
        Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
                .applicationId("not-uprom").server(RuntimeEnvironment.getApplication().getString(R.string.parse_server_url))
                .enableLocalDataStore().build());
    }

    /** Starts the app afresh as another device's install: Parse's data on this one is dropped. */
    protected static void newInstall() throws Exception {
        // Order matters: Parse is torn down, its offline store and installation id file are
        // deleted, and only then does onCreate set Parse up with nothing stored.
        destroyParse();
        Application app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("ParseOfflineStore");
        new File(app.getDir("Parse", Context.MODE_PRIVATE), "installationId").delete();
        app.onCreate();
    }

    /**
     * Clicks and runs the main looper, which also lets ButterKnife's debouncing listener take the
     * next click.
     */
    protected static void click(View view) {
        // Idling runs the work the click posted before the test goes on.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 20 s. The condition is checked after each idle, so main-thread callbacks have
        // run; the 20 ms sleep gives background threads time.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails the test once the deadline has passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
