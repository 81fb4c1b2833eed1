package com.oblaria.toolutl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.util.PrefsUtils;
import com.google.gson.Gson;
import com.oblaria.toolutl.model.SearchAddressModel;
import com.oblaria.toolutl.ui.LinesDetailActivity;
import com.oblaria.toolutl.ui.LinesListActivity;
import com.oblaria.toolutl.ui.SearchAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RoutesTest extends AppTest {

    static SearchAddressModel address(String name, String lngLat) {
        return new Gson().fromJson("{\"xyname\":\"" + name + "\",\"imlgn\":\"" + lngLat + "\"}", SearchAddressModel.class);
    }

    private static void pick(Activity main, int field, SearchAddressModel address) {
        main.findViewById(field).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address_item", address));
    }

    @Test
    public void searchNeedsBothFieldsSwapsAndKeepsHistoryNewestFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        pick(main, R.id.et_input_start, address("岳麓山", "112.94,28.183"));
        main.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        pick(main, R.id.et_input_end, address("芙蓉广场", "112.983,28.1975"));
        main.findViewById(R.id.iv_change_address).performClick();
        assertEquals("芙蓉广场", text(main, R.id.et_input_start));
        main.findViewById(R.id.tv_search).performClick();
        assertEquals("芙蓉广场", ((SearchAddressModel) shadowOf(main).getNextStartedActivity().getSerializableExtra("start_address")).getXyname());
        main.findViewById(R.id.iv_change_address).performClick();
        main.findViewById(R.id.tv_search).performClick();
        shadowOf(main).getNextStartedActivity();

        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        reopened.findViewById(R.id.tab_news).performClick();
        RecyclerView history = reopened.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.recyclerView);
        assertEquals("岳麓山|→ 芙蓉广场", rowText(history, 0));
        assertEquals("芙蓉广场|→ 岳麓山", rowText(history, 1));
        row(history, 1).performClick();
        assertEquals("岳麓山", ((SearchAddressModel) next(reopened, LinesListActivity.class).getIntent().getSerializableExtra("end_address")).getXyname());
    }

    @Test
    public void addressSearchReturnsTheTappedStop() throws Exception {
        PrefsUtils.write(app, "current_city_name", "长沙");
        Activity search = Robolectric.buildActivity(SearchAddressActivity.class, new Intent().putExtra("type", 1)).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("广场");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 1).performClick();
        assertEquals("黄兴广场", ((SearchAddressModel) shadowOf(search).getResultIntent().getSerializableExtra("address_item")).getXyname());
        ((EditText) search.findViewById(R.id.et_search)).setText("机场");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> search.findViewById(R.id.tv_empty_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void routesBetweenTwoAddressesAndARoutesDetail() throws Exception {
        Activity routes = Robolectric.buildActivity(LinesListActivity.class, new Intent()
                .putExtra("start_address", address("橘子洲", "112.96,28.185"))
                .putExtra("end_address", address("东塘", "113.0,28.17"))).setup().get();
        RecyclerView list = routes.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("2路|直达 · 共2站", rowText(list, 0));
        assertEquals("5路 → 3路|换乘1次 · 共2站", rowText(list, 1));
        row(list, 1).performClick();
        RecyclerView detail = next(routes, LinesDetailActivity.class).findViewById(R.id.recyclerView);
        assertEquals("起点|橘子洲", rowText(detail, 0));
        assertEquals("5路|橘子洲 → 黄兴广场 · 1站", rowText(detail, 1));
        assertEquals("3路|黄兴广场 → 东塘 · 1站", rowText(detail, 2));
        assertEquals("终点|东塘", rowText(detail, 3));

        Activity none = Robolectric.buildActivity(LinesListActivity.class, new Intent()
                .putExtra("start_address", address("东塘", "113.0,28.17"))
                .putExtra("end_address", address("岳麓山", "112.94,28.183"))).setup().get();
        waitFor(() -> none.findViewById(R.id.tv_empty_data).getVisibility() == View.VISIBLE);
        assertTrue(text(none, R.id.tv_lines).contains("东塘 → 岳麓山"));
    }
}
