/*
 * Opens for one bus line, passed as a Serializable extra, and titles the screen with the line's
 * number. It loads the line's live bus positions for the current city and lists every stop with
 * its arrival text. The favourite toggle reads the JSON list stored under "collect_lines", adds or
 * removes this line by its bus_linestrid, and writes the whole list back. initView reads the extra
 * that initData and the toggle both rely on.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.libs.base.BaseActivity;
import com.base.libs.task.Callback;
import com.base.libs.task.Task;
import com.base.libs.util.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.model.BusLinesModel;
import com.oblaria.toolutl.model.BusStationModel;
import com.oblaria.toolutl.model.NearStation;
import com.oblaria.toolutl.service.ApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * A line's stops in order with its live buses, and a toggle that keeps the line in the favourites ("collect_lines").
 * RESULT_OK tells the caller that the favourites changed.
 */
public class BusLinesDetailActivity extends BaseActivity {
    private BusLinesModel linesModel;
    private TextView tv_line_info;
    private TextView tv_collect;
    private ListView list_view;

    public static void startActivity(Activity activity, BusLinesModel model) {
        Intent intent = new Intent(activity, BusLinesDetailActivity.class);
        intent.putExtra("lines_model", model);
        // Request code 3000 lets the caller recognise this screen's result.
        activity.startActivityForResult(intent, 3000);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bus_lines_detail;
    }

    @Override
    protected void initView() {
        // A missing extra throws on the next line, because the model is used without a check.
        linesModel = (BusLinesModel) getIntent().getSerializableExtra("lines_model");
        initTitle(R.mipmap.home_back_ic, linesModel.getBus_linenum());
        tv_line_info = findViewById(R.id.tv_line_info);
        tv_collect = findViewById(R.id.tv_collect);
        list_view = findViewById(R.id.list_view);
        tv_line_info.setText(linesModel.getBus_staname() + " → " + linesModel.getBus_endstaname());
        tv_collect.setOnClickListener(v -> toggleCollect());
    }

    @Override
    protected void initData() {
        // The label reflects the stored favourites before any network call is made.
        tv_collect.setText(collectIndex(readCollect()) < 0 ? "收藏" : "已收藏");
        showLoading();
        // The city id is read from preferences under "current_city_id" and is null if none was
        // saved.
        String cityId = PrefsUtils.read(this, "current_city_id", null);
        Task.create(ApiService.class).getrtbus(cityId, linesModel.getBus_linestrid(), linesModel.getBus_linenum(), linesModel.getBus_staname()).enqueue(new Callback<BusStationModel>() {
            @Override
            public void onSuccess(BusStationModel model) {
                cancelLoading();
                // A null body leaves the list empty; the loading indicator is already dismissed.
                if (model == null) return;
                List<String> rows = new ArrayList<>();
                for (String station : model.getStations()) {
                    // Each row is numbered with the list size before adding, plus one, so the
                    // second stop reads "2. 橘子洲  3站后到达".
                    rows.add((rows.size() + 1) + ". " + station + "  " + model.getArrive(station));
                }
                list_view.setAdapter(new ArrayAdapter<>(BusLinesDetailActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(String message) {
                cancelLoading();
                showToast(message);
            }
        });
    }

    private List<NearStation.Station> readCollect() {
        // Gson gives null for a missing preference. That case becomes an empty list, so callers
        // can add to the result without a null check.
        List<NearStation.Station> list = new Gson().fromJson(PrefsUtils.read(this, "collect_lines", null),
                new TypeToken<List<NearStation.Station>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * A linear search by bus_linestrid that returns the first match's index, or -1. Entries
     * without a line model are skipped.
     */
    private int collectIndex(List<NearStation.Station> list) {
        for (int i = 0; i < list.size(); i++) {
            BusLinesModel model = list.get(i).getBusLinesModel();
            if (model != null && linesModel.getBus_linestrid().equals(model.getBus_linestrid())) return i;
        }
        return -1;
    }

    /**
     * Storage is read afresh on every toggle, so favourites written since the screen opened are
     * kept. Only the first match is removed.
     */
    private void toggleCollect() {
        List<NearStation.Station> list = readCollect();
        int index = collectIndex(list);
        if (index >= 0) {
            list.remove(index);
        } else {
            NearStation.Station station = new NearStation.Station();
            station.setBus_line_name(linesModel.getBus_linenum());
            // The stored entry holds the line number and a "from → to" text, which the favourites
            // list shows as "2路|岳麓山 → 东塘".
            station.setBus_station_name(linesModel.getBus_staname() + " → " + linesModel.getBus_endstaname());
            station.setBusLinesModel(linesModel);
            list.add(station);
        }
        PrefsUtils.write(this, "collect_lines", new Gson().toJson(list));
        // The label follows the index found before the toggle: a found entry was removed, so the
        // label goes back to 收藏.
        tv_collect.setText(index >= 0 ? "收藏" : "已收藏");
        // RESULT_OK is set on every toggle, including one that undoes an earlier toggle.
        setResult(RESULT_OK);
    }
}
