/*
 * Lets the user search for a place by keyword within the saved current city and returns the picked
 * result to the caller. The type extra only chooses the hint, 1 for a start point and anything
 * else for an end point. A search runs from the keyboard's search action or the search button, and
 * it calls ApiService.gettfrone with the city and keyword. The results fill the list, or the empty
 * view is shown instead. Tapping a row returns it as the address_item extra with RESULT_OK.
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

import com.base.libs.base.BaseActivity;
import com.base.libs.task.Callback;
import com.base.libs.task.Task;
import com.base.libs.util.PrefsUtils;
import com.base.libs.util.StringUtils;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.adapter.SearchAddressAdapter;
import com.oblaria.toolutl.model.SearchAddressModel;
import com.oblaria.toolutl.service.ApiService;

import java.util.ArrayList;

public class SearchAddressActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SearchAddressAdapter mAdapter;
    private TextView tv_empty_data;
    private EditText et_search;
    private TextView tv_search;

    /**
     * The caller chooses the request code, so it can open this screen once for a start and once
     * for an end and tell the replies apart.
     */
    public static void startActivity(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_address;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.home_back_ic, "搜索站点");
        et_search = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
        tv_empty_data = findViewById(R.id.tv_empty_data);
        tv_search = findViewById(R.id.tv_search);
        // A missing type extra reads as 0, so it gets the end-point hint.
        int type = getIntent().getIntExtra("type",0);
        if (type == 1) {
            et_search.setHint("请输入起点");
        }else {
            et_search.setHint("请输入终点");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new SearchAddressAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, holder) -> {
            // Positions index getSearchAddressModels directly, and the chosen model goes back as a
            // Serializable extra.
            SearchAddressModel addressItem = mAdapter.getSearchAddressModels().get(position);
            Intent intent = new Intent();
            intent.putExtra("address_item", addressItem);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void initData() {
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                searchLines();
            }
            // Returning true consumes every editor action, not only search.
            return true;
        });
        tv_search.setOnClickListener(v -> searchLines());
    }

    private void searchLines() {
        String key = et_search.getText().toString();
        // An empty keyword shows the hint as the message and sends no request.
        if (StringUtils.isEmpty(key)) {
            showToast(et_search.getHint().toString());
            return;
        }
        showLoading();
        // The city comes from prefs under current_city_name and is null when none has been saved.
        // It is passed to the request as is.
        String city = PrefsUtils.read(this, "current_city_name", null);
        ApiService service = Task.create(ApiService.class);
        service.gettfrone(city,key)
                .enqueue(new Callback<ArrayList<SearchAddressModel>>() {
            @Override
            public void onSuccess(ArrayList<SearchAddressModel> data) {
                cancelLoading();
                // Null and an empty list both clear the adapter and show the empty view.
                if (data == null || data.size() == 0){
                    mAdapter.setSearchAddressModels(null);
                    tv_empty_data.setVisibility(View.VISIBLE);
                }else {
                    tv_empty_data.setVisibility(View.GONE);
                    mAdapter.setSearchAddressModels(data);
                }

            }

            @Override
            public void onFailure(String error) {
                // A failure also clears the earlier results, so rows from a previous search are
                // not left on screen.
                mAdapter.setSearchAddressModels(null);
                tv_empty_data.setVisibility(View.VISIBLE);
                cancelLoading();
            }
        });
    }
}
