// The host's part of the start command (mvn -q test -Pstart): Robolectric is this phone app's host here. It starts
// the replacement server on the app's default port, launches SplashActivity as a user would, confirms the first-launch
// statement, allows the permissions in the system's dialog, gives the device a location, and prints each screen it
// reaches with its visible texts.
package com.oblaria.toolutl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaria.toolutl.server.BusServer;
import com.oblaria.toolutl.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BusServer server = new BusServer(8866);
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            AlertDialog statement = (AlertDialog) ShadowDialog.getLatestDialog();
            print("SplashActivity: permission statement", statement.getWindow().getDecorView());
            statement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            splash.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(28.1960);
            location.setLongitude(112.9760);
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).simulateLocation(location);
            Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup().get();
            for (int tab : new int[]{R.id.tab_near, R.id.tab_news, R.id.tab_mine}) {
                main.findViewById(tab).performClick();
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                print("MainActivity: " + ((TextView) main.findViewById(tab)).getText(), main.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace("\n", "\n   "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
