/*
 * Tests the splash screen's launch flow. Confirming the statement dialog stores p_d_s as false and
 * requests storage and coarse location permissions. Once they are granted, the main screen opens
 * after a delay, and a later launch goes straight to it. Cancelling the dialog moves the task to
 * the back, and the statement shows again on the next launch.
 */
package com.oblaria.toolutl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.base.libs.util.PrefsUtils;
import com.oblaria.toolutl.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class LaunchTest extends AppTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void confirmAsksForPermissionsThenOpensMainScreenAndLaterLaunchesGoStraightOn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Reading p_d_s with a default of true returns false, so confirming wrote it.
        assertFalse(PrefsUtils.read(app, "p_d_s", true));
        assertArrayEquals(PERMISSIONS, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Pausing and resuming stands in for returning from the permission prompt, so the splash
        // sees the granted permissions.
        splash.pause().resume();
        // Two seconds of looper time cover the splash delay before MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // A fresh splash, with p_d_s already false, starts MainActivity during setup.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelSendsTheTaskBackAndTheStatementShowsAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog statement = ShadowAlertDialog.getLatestAlertDialog();
        statement.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(splash).isTaskMovedToBack());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Robolectric.buildActivity(SplashActivity.class).setup();
        // A new dialog instance shows that cancelling left the statement unaccepted.
        assertNotSame(statement, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
