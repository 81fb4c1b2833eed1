/*
 * Shows nearby bus stops in a pull-to-refresh list and fills in real-time bus data only for the
 * rows currently on screen. initData reads the stored coordinates and hands them to
 * updateLatAndLon, which runs getptnear to fetch the stops and expand each stop's line names into
 * Station entries. Once the list is laid out, and again whenever scrolling comes to rest,
 * refreshChileItemData starts a worker thread that calls getluxian for every line of each visible
 * stop. getluxian makes two blocking requests, then posts back to the main thread to attach the
 * result, save the whole list as JSON and redraw that row. The adapter's station list is the
 * shared state: the worker thread reads it, and the main thread changes it.
 */
package com.oblaria.toolutl.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.BaseFragment;
import com.base.libs.task.Callback;
import com.base.libs.task.Task;
import com.base.libs.util.Log;
import com.base.libs.util.PrefsUtils;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.adapter.HomeNearLineAdapter;
import com.oblaria.toolutl.model.BusLinesModel;
import com.oblaria.toolutl.model.BusStationModel;
import com.oblaria.toolutl.model.NearStation;
import com.oblaria.toolutl.service.ApiService;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeNearLineFragment1 extends BaseFragment {


    /**
     * Both coordinates are read from preferences in initData, and updateLatAndLon replaces them
     * before every fetch it starts.
     */
    private String longitude;
    private String latitude;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the station list that the worker threads index by row and line position.
     */
    private HomeNearLineAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home_near_line;
    }

    @Override
    protected void initData(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);


        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        mAdapter = new HomeNearLineAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        longitude = PrefsUtils.read(getContext(), "longitude", "");
        latitude = PrefsUtils.read(getContext(), "latitude", "");
        // The first fetch starts as soon as the view is built. Because this method is public, a
        // caller can pass new coordinates, which replaces the stored ones and reloads the list.
        updateLatAndLon(latitude, longitude);
        // A pull-to-refresh fetches again with the coordinates currently held in the fields,
        // without reading preferences again.
        refreshLayout.setOnRefreshListener(layout -> getptnear());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The visible range is read only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(linearLayoutManager==null){
                        return;
                    }
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    Log.D(firstVisibleItemPosition+"111111111111111111111111111");
                    Log.D(lastVisibleItemPosition+"11111111111111111111111111");
                    // When nothing is visible, the first position comes back negative, and
                    // refreshChileItemData returns without doing anything.
                    refreshChileItemData(firstVisibleItemPosition, lastVisibleItemPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * The arguments are in latitude, longitude order, which is the reverse of the order the fields
     * are read in initData.
     */
    public void updateLatAndLon(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        getptnear();
    }

    private void getptnear() {
        // Both callbacks cancel the loading indicator and close the refresh header, so neither
        // stays open after a failure.
        showLoading();
        Task.create(ApiService.class).getptnear(latitude, longitude).enqueue(new Callback<List<NearStation>>() {
            @Override
            public void onSuccess(List<NearStation> stationList) {
                cancelLoading();
                refreshLayout.closeHeaderOrFooter();
                // A null result leaves the adapter showing the list it already had.
                if (stationList == null) return;
                for (NearStation nearStation : stationList) {
                    List<String> buslist = nearStation.getBuslist();
                    // A stop with no line names keeps the station list it arrived with, and no
                    // lookups are made for it.
                    if (buslist == null) {
                        continue;
                    }
                    // For example, a stop titled X with line names "1" and "5" gets two Station
                    // entries, both with stop name X. Their models stay null until getluxian fills
                    // them in.
                    List<NearStation.Station> stations = new ArrayList<>();
                    for (String lineName : buslist) {
                        NearStation.Station station = new NearStation.Station();
                        station.setBus_line_name(lineName);
                        station.setBus_station_name(nearStation.getTitle());
                        station.setBusStationModel(null);
                        station.setBusLinesModel(null);
                        stations.add(station);
                    }
                    nearStation.setStationList(stations);
                }
                mAdapter.setStationList(stationList);
                // The visible range is known once the list has laid the new data out.
                recyclerView.post(() -> {
                    // The layout manager was set in initData, so this cast is not checked for
                    // null.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // 根据可见项的位置范围刷新与屏幕中可见的项关联的数据
                    refreshChileItemData(firstVisibleItemPosition, lastVisibleItemPosition);
                });
            }

            @Override
            public void onFailure(String s) {
                refreshLayout.closeHeaderOrFooter();
                cancelLoading();
            }
        });
    }


    private void refreshChileItemData(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if(linearLayoutManager==null){
            return;
        }
        List<NearStation> stationList = mAdapter.getStationList();
        // A negative first position means no row is visible.
        if (stationList == null || stationList.size() == 0 || firstVisibleItemPosition < 0) return;

        // 启动一个后台线程来执行数据的获取
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every line of every visible stop is looked up, by its stop and line position.
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && i < stationList.size(); i++) {
                    List<NearStation.Station> stations = stationList.get(i).getStationList();
                    for (int j = 0; stations != null && j < stations.size(); j++) {
                        // The row index i and line index j are passed along so the answer can be
                        // written back to the same Station after both requests return.
                        getluxian(stations.get(j).getBus_line_name(), i, j);
                    }
                }
            }
        }).start();
    }


    /**
     * Runs only on the worker thread. It looks up the line by name, takes the first match and
     * requests real-time data for it. The city id comes from preferences and is null if none was
     * ever stored.
     */
    private void getluxian(String lineName, int datagroup, int dataposition) {
        String cityId = PrefsUtils.read(getActivity(), "current_city_id", null);
        try {
            // execute() runs the request on the calling thread, which is why this method is never
            // called from the main thread.
            List<BusLinesModel> body = Task.create(ApiService.class).getluxian(cityId, lineName).execute().body();
            List<NearStation> stationList = mAdapter.getStationList();
            // When no line matches, the Station keeps a null model, and the row shows no real-time
            // data.
            if (body == null || body.size() == 0) return;
            List<NearStation.Station> list = stationList.get(datagroup).getStationList();
            if (list == null) return;
            NearStation.Station station = list.get(dataposition);
            // Only the first match is used. Its line id, line number and stop name become the
            // three query values of the real-time request.
            BusLinesModel model = body.get(0);

            BusStationModel busStationModel = Task.create(ApiService.class).getrtbus(cityId, model.getBus_linestrid(), model.getBus_linenum(), model.getBus_staname()).execute().body();
            // The adapter's data and views are touched on the main thread only.
            recyclerView.post(() -> {
                station.setBusStationModel(busStationModel);
                // The whole list is saved after each single update, so the stored JSON holds every
                // model attached so far.
                PrefsUtils.write(getContext(), "near_station_info", new Gson().toJson(stationList));
                // Only the stop's row is redrawn, since all of its line entries belong to that one
                // row.
                mAdapter.notifyItemChanged(datagroup);
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void getrtbus(BusLinesModel model) {
        String cityId = PrefsUtils.read(getActivity(), "current_city_id", null);
        Task.create(ApiService.class).getrtbus(cityId, model.getBus_linestrid(), model.getBus_linenum(), model.getBus_staname()).enqueue(new Callback<BusStationModel>() {
            @Override
            public void onSuccess(BusStationModel busStationModel) {
                if (busStationModel == null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                List<NearStation> stationList = mAdapter.getStationList();
                for (int i = 0; i < stationList.size(); i++) {
                    List<NearStation.Station> stations = stationList.get(i).getStationList();
                    if (stations == null) continue;
                    String bus_staname = busStationModel.getLineinfo().getBus_staname();
                    for (int j = 0; j < stations.size(); j++) {
                        NearStation.Station station = stations.get(j);
                        if (station.getBus_line_name().indexOf(bus_staname) != -1) {
                            station.setBusStationModel(busStationModel);
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }
}
