/*
 * Searches for transfer routes between two addresses and lists the results. startActivity passes
 * the start and end SearchAddressModel extras. initData stores them in fields, shows their names
 * joined by an arrow, and calls searchLines, which sends both names and their getImlgn values to
 * ApiService.gettfrtwo. A non-empty reply fills the adapter, while an empty reply or a failure
 * clears it and shows the empty-data view. Tapping a route opens LinesDetailActivity with that
 * route and the same two addresses.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.BaseActivity;
import com.base.libs.task.Callback;
import com.base.libs.task.Task;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.adapter.LinesListAdapter;
import com.oblaria.toolutl.model.LinesListModel;
import com.oblaria.toolutl.model.SearchAddressModel;
import com.oblaria.toolutl.service.ApiService;

import java.util.ArrayList;

public class LinesListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinesListAdapter mAdapter;

    /**
     * Set in initData and reused by the item click handler, which forwards them to the detail
     * screen.
     */
    private SearchAddressModel start_address;
    private SearchAddressModel end_address;
    private TextView tv_lines;
    private TextView tv_empty_data;

    public static void startActivity(Activity activity, SearchAddressModel startAddress, SearchAddressModel endAddress) {
        Intent intent = new Intent(activity, LinesListActivity.class);
        intent.putExtra("start_address", startAddress);
        intent.putExtra("end_address", endAddress);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_lines_list;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.home_back_ic, "路线换乘");
        tv_lines = findViewById(R.id.tv_lines);
        recyclerView = findViewById(R.id.recyclerView);
        tv_empty_data = findViewById(R.id.tv_empty_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new LinesListAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, holder) -> {
            // Positions index getLinesListModels directly, with no header offset, so the first row
            // is index 0.
            LinesListModel linesListModel = mAdapter.getLinesListModels().get(position);
            LinesDetailActivity.startActivity(LinesListActivity.this, linesListModel, start_address, end_address);
        });
    }

    @Override
    protected void initData() {
        start_address = (SearchAddressModel) getIntent().getSerializableExtra("start_address");
        end_address = (SearchAddressModel) getIntent().getSerializableExtra("end_address");
        // Both extras are dereferenced here, so the screen needs the two addresses that
        // startActivity supplies.
        tv_lines.setText(start_address.getXyname() + " → " + end_address.getXyname());
        searchLines();
    }

    private void searchLines() {
        // The loading view is cancelled on both the success path and the failure path.
        showLoading();
        ApiService service = Task.create(ApiService.class);
        service.gettfrtwo(start_address.getXyname(), start_address.getImlgn(), end_address.getXyname(), end_address.getImlgn())
                .enqueue(new Callback<ArrayList<LinesListModel>>() {
                    @Override
                    public void onSuccess(ArrayList<LinesListModel> data) {
                        cancelLoading();
                        // Null and an empty list are treated alike: the adapter is given null and
                        // the empty view is shown.
                        if (data == null || data.size() == 0){
                            mAdapter.setLinesListModels(null);
                            tv_empty_data.setVisibility(View.VISIBLE);
                        }else {
                            tv_empty_data.setVisibility(View.GONE);
                            mAdapter.setLinesListModels(data);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed request looks the same to the user as finding no routes, and
                        // the error text is not shown.
                        mAdapter.setLinesListModels(null);
                        tv_empty_data.setVisibility(View.VISIBLE);
                        cancelLoading();
                    }
                });
    }
}
