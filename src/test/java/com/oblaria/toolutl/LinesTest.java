/*
 * End-to-end tests against the BusServer. The city test checks the grouped list with its header
 * row, the side bar's letter lookup, and that tapping a city returns its id. The line test
 * searches with an empty, an unknown and a known keyword, then opens a line's detail and checks
 * its stops and arrival text. It then toggles the favourite on and off, and checks that RESULT_OK
 * passes back through the search screen.
 */
package com.oblaria.toolutl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.util.PrefsUtils;
import com.oblaria.toolutl.adapter.CityListAdapter;
import com.oblaria.toolutl.ui.BusLinesDetailActivity;
import com.oblaria.toolutl.ui.CityListActivity;
import com.oblaria.toolutl.ui.CollectActivity;
import com.oblaria.toolutl.ui.SearchLinesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LinesTest extends AppTest {

    @Test
    public void citiesAreGroupedByInitialTheSideBarJumpsAndATapReturnsTheCity() throws Exception {
        Activity cities = Robolectric.buildActivity(CityListActivity.class,
                new Intent().putExtra("city_name", "上海").putExtra("city_id", "310000")).setup().get();
        RecyclerView list = cities.findViewById(R.id.recyclerView);
        // Waits for the served city list; 7 counts the header row plus the grouped entries.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("当前城市：上海|定位城市：", rowText(list, 0));
        assertEquals("北京|B", rowText(list, 1));
        assertEquals("广州|G", rowText(list, 2));
        CityListAdapter adapter = (CityListAdapter) list.getAdapter();
        // Letter S maps to adapter position 4, and a letter with no cities gives -1.
        assertEquals(4, adapter.getPositionForSelection('S'));
        assertEquals(-1, adapter.getPositionForSelection('A'));

        View sideBar = cities.findViewById(R.id.side_bar);
        // Takes the side bar's height as split evenly over 27 slots. 18.5/27 is the middle of slot
        // 18 counting from 0, which is S when the letters start at A.
        float letterS = sideBar.getHeight() * 18.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, letterS, 0));
        assertEquals("S", text(cities, R.id.tv_dialog));
        assertEquals(View.VISIBLE, cities.findViewById(R.id.tv_dialog).getVisibility());

        // Row 1 is 北京, whose id comes back as select_id.
        row(list, 1).performClick();
        assertEquals("110000", shadowOf(cities).getResultIntent().getStringExtra("select_id"));
    }

    @Test
    public void searchOpensALineWhoseFavouriteToggleAddsAndRemovesIt() throws Exception {
        PrefsUtils.write(app, "current_city_id", "430100");
        SearchLinesActivity search = Robolectric.buildActivity(SearchLinesActivity.class).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        // An empty keyword is rejected on the device with a toast.
        assertEquals("请输入您要坐的车辆", ShadowToast.getTextOfLatestToast());
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("99");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> search.findViewById(R.id.tv_empty_data).getVisibility() == View.VISIBLE);
        keyword.setText("2");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Keyword 2 matches two lines.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2路|岳麓山 → 东塘", rowText(list, 0));
        row(list, 0).performClick();

        // The intent is kept before next consumes it, so the detail's result can be fed back
        // later.
        Intent opened = shadowOf(search).peekNextStartedActivity();
        BusLinesDetailActivity detail = next(search, BusLinesDetailActivity.class);
        ListView stops = detail.findViewById(R.id.list_view);
        waitFor(() -> stops.getAdapter() != null);
        assertEquals(4, stops.getAdapter().getCount());
        // The arrival text depends on live bus positions, so any of the three forms is accepted.
        assertTrue(((String) stops.getAdapter().getItem(1)).matches("2\\. 橘子洲  (\\d站后到达|即将到站|暂无来车)"));
        assertEquals("收藏", text(detail, R.id.tv_collect));
        detail.findViewById(R.id.tv_collect).performClick();
        assertEquals("已收藏", text(detail, R.id.tv_collect));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // A fresh favourites screen reads the stored list, which shows that the toggle was saved.
        RecyclerView collected = Robolectric.buildActivity(CollectActivity.class).setup().get().findViewById(R.id.recyclerView);
        assertEquals("2路|岳麓山 → 东塘", rowText(collected, 0));
        detail.findViewById(R.id.tv_collect).performClick();
        // Toggling again removes the only entry and leaves an empty JSON array.
        assertEquals("[]", PrefsUtils.read(app, "collect_lines", null));

        // Delivering the detail's RESULT_OK to the search screen makes it report RESULT_OK when
        // back is pressed.
        shadowOf(search).receiveResult(opened, Activity.RESULT_OK, null);
        search.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }
}
