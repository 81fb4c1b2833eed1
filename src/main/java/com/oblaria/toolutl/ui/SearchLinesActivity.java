/*
 * Lets the user search bus lines by text for the city stored in preferences, lists the matches and
 * opens a detail screen for a tapped line. A search starts from the keyboard's search action or
 * the search button, calls ApiService.getluxian asynchronously and fills SearchLineAdapter, or
 * shows the empty label on no data or failure. Any activity started from here that returns
 * RESULT_OK sets a flag. When the user leaves by back or the title's right action, the flag makes
 * this screen return RESULT_OK to its own caller.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.base.libs.base.BaseActivity;
import com.base.libs.task.Callback;
import com.base.libs.task.Task;
import com.base.libs.util.PrefsUtils;
import com.base.libs.util.StringUtils;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.adapter.SearchLineAdapter;
import com.oblaria.toolutl.model.BusLinesModel;
import com.oblaria.toolutl.service.ApiService;

import java.util.ArrayList;

public class SearchLinesActivity extends BaseActivity {
    private EditText et_search;
    private RecyclerView recyclerView;
    private TextView tv_empty_data;
    private TextView tv_search;
    private SearchLineAdapter mAdapter;
    /**
     * Set in onActivityResult and read only when leaving, so one successful result from any child
     * screen is enough to report RESULT_OK upward.
     */
    private boolean chageColllect = false;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchLinesActivity.class);
        // Uses request code 2000, which lets the caller's onActivityResult tell this screen's
        // result apart from others it starts.
        activity.startActivityForResult(intent, 2000);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_lines;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.home_back_ic, "搜索路线");
        et_search = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
        tv_empty_data = findViewById(R.id.tv_empty_data);
        tv_search = findViewById(R.id.tv_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing the whole result list redraws at once instead of
        // animating each changed row.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter = new SearchLineAdapter(recyclerView));
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes the list last passed to setBusLinesModels, so it matches
                // what is currently shown.
                BusLinesModel model = mAdapter.getBusLinesModels().get(position);
                BusLinesDetailActivity.startActivity(SearchLinesActivity.this, model);
            }
        });
    }


    @Override
    protected void initData() {
        // Returns true for every action id, so all editor actions are consumed, but only the
        // search action runs a query.
        et_search.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchLines();
            }
            return true;
        });
        tv_search.setOnClickListener(view -> searchLines());
    }

    private void searchLines() {
        String text = et_search.getText().toString();

        // Stops before showing the loading indicator, so an empty query leaves the current list
        // untouched.
        if (StringUtils.isEmpty(text)) {
            showToast("请输入您要坐的车辆");
            return;
        }
        showLoading();
        // Reads null when no city id was ever stored, and that null is passed to the request
        // unchanged.
        String currentCity = PrefsUtils.read(SearchLinesActivity.this, "current_city_id", null);
        Task.create(ApiService.class).getluxian(currentCity, text).enqueue(new Callback<ArrayList<BusLinesModel>>() {
            @Override
            public void onSuccess(ArrayList<BusLinesModel> busLinesModels) {
                cancelLoading();
                // Null and empty responses are handled alike: the adapter is cleared and the empty
                // label shown, so stale rows from an earlier search never stay.
                if (busLinesModels == null || busLinesModels.size() == 0) {
                    mAdapter.setBusLinesModels(null);
                    tv_empty_data.setVisibility(View.VISIBLE);
                    return;
                }
                tv_empty_data.setVisibility(View.GONE);
                mAdapter.setBusLinesModels(busLinesModels);

            }

            @Override
            public void onFailure(String message) {
                // Failure ends in the same visible state as an empty result, with the message
                // itself not shown.
                mAdapter.setBusLinesModels(null);
                tv_empty_data.setVisibility(View.VISIBLE);
                cancelLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a RESULT_OK from any child screen counts.
        if (resultCode == RESULT_OK) {
            chageColllect = true;
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        // setResult must come before super, which may finish the activity, so the result reaches
        // the caller.
        if (chageColllect){
            setResult(RESULT_OK);
        }
        super.onClickTitleRight(v);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title-button path so both ways out report the same result.
        if (chageColllect){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
