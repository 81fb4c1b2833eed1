/*
 * Main screen with three fragments in one container. Tabs switch by hiding and showing fragments
 * rather than replacing them, so each fragment keeps its state. The city and the coordinates live
 * in the preferences. updateLocation stores the last known position and passes it to the nearby
 * fragment. A city picked in CityListActivity comes back through onActivityResult, where it is
 * stored and the saved coordinates are passed to the nearby fragment again.
 */
package com.oblaria.toolutl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.base.libs.base.BaseActivity;
import com.base.libs.util.PrefsUtils;
import com.oblaria.toolutl.fragment.HomeNearLineFragment1;
import com.oblaria.toolutl.fragment.MineFragment;
import com.oblaria.toolutl.fragment.NewsFragment;
import com.oblaria.toolutl.ui.CityListActivity;
import com.oblaria.toolutl.ui.SearchLinesActivity;

/**
 * The main screen: a header with the current city and line search over three tabs, nearby stops, routes and mine.
 */
public class MainActivity extends BaseActivity {
    private TextView tv_city;
    private final TextView[] tabs = new TextView[3];
    private final HomeNearLineFragment1 homeFragment = new HomeNearLineFragment1();
    private final NewsFragment newsFragment = new NewsFragment();
    /**
     * Same order as tabs and as tabIds in initView, so one index picks both a tab and its
     * fragment.
     */
    private final Fragment[] fragments = {homeFragment, newsFragment, new MineFragment()};

    /** Brings the existing main screen back rather than stacking another. */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With these flags, screens above an existing main screen are closed and it receives the
        // intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tv_city = findViewById(R.id.tv_city);
        tv_city.setText(PrefsUtils.read(this, "current_city_name", "选择城市"));
        // Passes the stored city name and id, or null for each when no city has been chosen.
        tv_city.setOnClickListener(v -> CityListActivity.startActivity(this,
                PrefsUtils.read(this, "current_city_name", null), PrefsUtils.read(this, "current_city_id", null)));
        findViewById(R.id.tv_search_line).setOnClickListener(v -> SearchLinesActivity.startActivity(this));
        int[] tabIds = {R.id.tab_near, R.id.tab_news, R.id.tab_mine};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            int index = i;
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(v -> showTab(index));
            // All three fragments are added once and only hidden later, so switching tabs doesn't
            // recreate them.
            transaction.add(R.id.fl_content, fragments[i]);
        }
        // commitNow attaches them synchronously, before showTab's transaction hides two of them.
        transaction.commitNow();
        showTab(0);
    }

    @Override
    protected void initData() {
        // The fragments' views exist once this screen has started.
        tv_city.post(this::updateLocation);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // The selected tab uses main_color and the others use text_color.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.text_color));
            if (i == index) transaction.show(fragments[i]);
            else transaction.hide(fragments[i]);
        }
        transaction.commit();
    }

    @SuppressLint("MissingPermission")
    private void updateLocation() {
        // Without coarse location permission nothing is stored or sent, and the permission isn't
        // requested here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are checked. The first one with a last known fix wins, and if
        // none has a fix, the stored coordinates stay as they were.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                // Stored as strings so onActivityResult can send them again after a city change.
                PrefsUtils.write(this, "latitude", latitude);
                PrefsUtils.write(this, "longitude", longitude);
                homeFragment.updateLatAndLon(latitude, longitude);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with request code 1000 carries select_name and select_id. The saved
        // coordinates are passed on, or empty strings if no location was ever stored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("select_name");
            PrefsUtils.write(this, "current_city_name", name);
            PrefsUtils.write(this, "current_city_id", data.getStringExtra("select_id"));
            tv_city.setText(name);
            homeFragment.updateLatAndLon(PrefsUtils.read(this, "latitude", ""), PrefsUtils.read(this, "longitude", ""));
        } else if (requestCode == 8000 || requestCode == 8001) {
            // NewsFragment opens the address search through this activity.
            newsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
