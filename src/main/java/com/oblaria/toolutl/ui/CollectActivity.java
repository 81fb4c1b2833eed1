/*
 * Shows the stations the user has saved, read from shared preferences rather than the network. The
 * saved list is a JSON string under collect_lines, which Gson parses into NearStation.Station
 * objects for CollectStationLineAdapter.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.BaseActivity;
import com.base.libs.util.PrefsUtils;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.adapter.CollectStationLineAdapter;
import com.oblaria.toolutl.model.NearStation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CollectActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CollectStationLineAdapter mAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CollectActivity.class);
        // Uses request code 2000 so the caller can tell this screen's return apart from others.
        activity.startActivityForResult(intent, 2000);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.home_back_ic, "我的收藏");
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CollectStationLineAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        String data = PrefsUtils.read(this, "collect_lines", null);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Station objects rather than maps.
        Type type = new TypeToken<List<NearStation.Station>>() {
        }.getType();
        // When nothing is stored the read yields null, and Gson returns null for a null string, so
        // the adapter then receives null.
        List<NearStation.Station> linesList = gson.fromJson(data, type);
        mAdapter.setStationList(linesList);
    }
}
