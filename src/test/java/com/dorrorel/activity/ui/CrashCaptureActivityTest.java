/*
 * Checks the app's default uncaught-exception handler. After the main screen starts, the test
 * hands that handler an IllegalStateException directly and expects CrashCaptureActivity, showing
 * the exception's message. The handler ends the process after starting the report, so a
 * SecurityManager that refuses exit is installed first and removed in close.
 */
package com.dorrorel.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.Permission;

/** An uncaught exception shows CrashCaptureActivity with the report. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CrashCaptureActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        // Removed before the harness closes, so later tests run without the exit guard.
        System.setSecurityManager(null);
        harness.close();
    }

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionShowsTheReport() {
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Drops the activities queued by the start, so the next one followTo finds is the one the
        // crash starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The capture ends the process after starting the report; the test JVM stays.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turns the exit call into an exception, so the test JVM keeps running.
                throw new SecurityException("exit " + status);
            }

            // An empty override allows every other permission check, so the rest of the test runs
            // as usual.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("wheel fell off"));

        CrashCaptureActivity report = harness.followTo(CrashCaptureActivity.class, 200);
        // The report must hold "Exception:" joined to the message given above.
        assertTrue(harness.texts().toString(), harness.texts().stream().anyMatch(t -> t.contains("Exception:wheel fell off")));
        assertEquals(CrashCaptureActivity.class, report.getClass());
    }
}
