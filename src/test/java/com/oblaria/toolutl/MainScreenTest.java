package com.oblaria.toolutl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.util.PrefsUtils;
import com.oblaria.toolutl.adapter.HomeNearLineAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainScreenTest extends AppTest {
    private MainActivity main;
    private RecyclerView nearList;

    @Before
    public void openWithLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(28.1955);
        location.setLongitude(112.9765);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nearList = main.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
    }

    /** Whether every line of every visible stop shows its live arrival. */
    private boolean visibleLinesAreLive() {
        int last = ((LinearLayoutManager) nearList.getLayoutManager()).findLastVisibleItemPosition();
        for (int i = 0; i <= last; i++) {
            if (!rowText(nearList, i).split("\\|")[1].matches("(.+路  (\\d+站后到达|即将到站|暂无来车)\n?)+")) return false;
        }
        return last > 0;
    }

    @Test
    public void locationIsStoredAndEveryVisibleLineGetsItsLiveArrival() throws Exception {
        AtomicBoolean changedOffMainThread = new AtomicBoolean();
        nearList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (!Looper.getMainLooper().isCurrentThread()) changedOffMainThread.set(true);
            }
        });
        waitFor(this::visibleLinesAreLive);
        assertFalse(changedOffMainThread.get());
        assertEquals("28.1955", PrefsUtils.read(app, "latitude", ""));
        assertTrue(rowText(nearList, 0).startsWith("五一广场  74米|1路  "));
        assertTrue(rowText(nearList, 1).startsWith("黄兴广场  243米|2路  "));
        HomeNearLineAdapter adapter = (HomeNearLineAdapter) nearList.getAdapter();
        adapter.setStationList(null);
        SmartRefreshLayout refresh = (SmartRefreshLayout) main.getSupportFragmentManager().getFragments().get(0).requireView();
        refresh.autoRefresh();
        waitFor(() -> adapter.getItemCount() == 4);

        // A stop that no line serves comes without a bus list; the stops after it are still listed.
        serve("/getptnear", 200, "[{\"title\":\"东站\",\"distance\":50},{\"title\":\"西站\",\"distance\":80,\"buslist\":[\"1路\"]}]");
        refresh.autoRefresh();
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("东站  50米|", rowText(nearList, 0));
        assertEquals("西站  80米|1路  ", rowText(nearList, 1));
    }

    @Test
    public void pickedCityIsStoredAndShownAndAddressResultsReachTheRoutesTab() {
        main.findViewById(R.id.tv_city).performClick();
        ShadowActivity.IntentForResult city = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, city.requestCode);
        shadowOf(main).receiveResult(city.intent, MainActivity.RESULT_OK,
                new Intent().putExtra("select_name", "长沙").putExtra("select_id", "430100"));
        assertEquals("430100", PrefsUtils.read(app, "current_city_id", null));
        assertEquals("长沙", text(main, R.id.tv_city));

        main.findViewById(R.id.et_input_end).performClick();
        ShadowActivity.IntentForResult address = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(8001, address.requestCode);
        shadowOf(main).receiveResult(address.intent, MainActivity.RESULT_OK,
                new Intent().putExtra("address_item", RoutesTest.address("东塘", "113.0,28.17")));
        assertEquals("东塘", text(main, R.id.et_input_end));
    }
}
