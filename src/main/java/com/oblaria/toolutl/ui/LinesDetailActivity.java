/*
 * Shows the steps of one chosen transfer route. startActivity packs the route model and the start
 * and end addresses into the intent as Serializable extras. initData reads them back, hands all
 * three to LinesDetailAdapter, then asks the adapter to redraw once. The screen makes no network
 * call and returns no result.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.BaseActivity;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.adapter.LinesDetailAdapter;
import com.oblaria.toolutl.model.LinesListModel;
import com.oblaria.toolutl.model.SearchAddressModel;

public class LinesDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinesDetailAdapter mAdapter;

    /**
     * The three models travel as Serializable extras, so each type must stay Serializable for the
     * intent to carry it.
     */
    public static void startActivity(Activity activity, LinesListModel linesModel, SearchAddressModel startAddress, SearchAddressModel endAddress) {
        Intent intent = new Intent(activity, LinesDetailActivity.class);
        intent.putExtra("lines_model", linesModel);
        intent.putExtra("start_address", startAddress);
        intent.putExtra("end_address", endAddress);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_lines_detail_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.home_back_ic, "路线换乘");
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new LinesDetailAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        LinesListModel linesModel = (LinesListModel) getIntent().getSerializableExtra("lines_model");
        SearchAddressModel start = (SearchAddressModel) getIntent().getSerializableExtra("start_address");
        SearchAddressModel end = (SearchAddressModel) getIntent().getSerializableExtra("end_address");
        mAdapter.setLinesListModel(linesModel);
        mAdapter.setStart_address(start);
        mAdapter.setEnd_address(end);
        // notifyDataSetChanged is called once, after all three values are set, so the list is
        // drawn with the route and both endpoints together.
        mAdapter.notifyDataSetChanged();

    }
}
