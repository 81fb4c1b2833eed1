/*
 * Runs a route search screen. Tapping the start or end field opens SearchAddressActivity, and the
 * picked place comes back through onActivityResult under request code 8000 or 8001. The swap
 * button exchanges the two places and their labels. A search with both fields filled prepends the
 * start/end pair to a JSON history kept in preferences under "search_address_histoey", then opens
 * LinesListActivity. The history list shows the saved pairs, and tapping one opens
 * LinesListActivity for that pair.
 */
package com.oblaria.toolutl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.BaseFragment;
import com.base.libs.util.PrefsUtils;
import com.base.libs.util.StringUtils;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.adapter.LinesHistoryAdapter;
import com.oblaria.toolutl.model.SearchAddHistoryModel;
import com.oblaria.toolutl.model.SearchAddressModel;
import com.oblaria.toolutl.ui.LinesListActivity;
import com.oblaria.toolutl.ui.SearchAddressActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private EditText et_input_start, et_input_end;
    private ImageView iv_change_address;
    /**
     * Both stay null until a place is picked, and the text fields show each model's getXyname.
     */
    private SearchAddressModel startAddress, endAddress;

    private RecyclerView recyclerView;
    private LinesHistoryAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initData(View view) {
        et_input_start = view.findViewById(R.id.et_input_start);
        et_input_end = view.findViewById(R.id.et_input_end);
        iv_change_address = view.findViewById(R.id.iv_change_address);
        recyclerView = view.findViewById(R.id.recyclerView);
        et_input_start.setOnClickListener(v -> {
            // The request code 8000 is what onActivityResult uses to route the picked place to the
            // start side; 8001 routes it to the end side.
            SearchAddressActivity.startActivity(getActivity(), 1, 8000);
        });
        et_input_end.setOnClickListener(v -> {
            SearchAddressActivity.startActivity(getActivity(), 2, 8001);
        });
        iv_change_address.setOnClickListener(v -> {
            // The swap allows null: with start A and no end, start becomes null and its field is
            // cleared, while end becomes A.
            SearchAddressModel model1 = startAddress;
            startAddress = endAddress;
            endAddress = model1;
            et_input_start.setText(startAddress == null ? "" : startAddress.getXyname());
            et_input_end.setText(endAddress == null ? "" : endAddress.getXyname());
        });

        view.findViewById(R.id.tv_search).setOnClickListener(v -> {
            searchLines();
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        mAdapter = new LinesHistoryAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, viewHolder) -> {
            // The position indexes the adapter's history list, which is newest first.
            SearchAddHistoryModel listModel = mAdapter.getLinesListModels().get(position);
            LinesListActivity.startActivity(getActivity(), listModel.getStart(), listModel.getEnd());
        });
        refreshHistoryAddress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, so the previous place is kept.
        if (requestCode == 8000 && resultCode == Activity.RESULT_OK) {
            startAddress = (SearchAddressModel) data.getSerializableExtra("address_item");
            et_input_start.setText(startAddress.getXyname());
        }
        if (requestCode == 8001 && resultCode == Activity.RESULT_OK) {
            endAddress = (SearchAddressModel) data.getSerializableExtra("address_item");
            et_input_end.setText(endAddress.getXyname());
        }
    }

    private void searchLines() {
        String startContent = et_input_start.getText().toString();
        String endContent = et_input_end.getText().toString();
        // The fields are checked by their text, and the empty field's hint is shown as the
        // message.
        if (StringUtils.isEmpty(startContent)) {
            showToast(et_input_start.getHint().toString());
            return;
        }
        if (StringUtils.isEmpty(endContent)) {
            showToast(et_input_end.getHint().toString());
            return;
        }
        // refreshHistoryAddress is what saves the pair, so the history is written before the route
        // list opens.
        refreshHistoryAddress();
        LinesListActivity.startActivity(getActivity(), startAddress, endAddress);
    }

    private void refreshHistoryAddress() {
        // With nothing stored, the list starts empty; otherwise the stored JSON is read back as a
        // list of pairs.
        String json = PrefsUtils.read(getActivity(), "search_address_histoey", null);
        List<SearchAddHistoryModel> historyModels;
        if (StringUtils.isEmpty(json)) {
            historyModels = new ArrayList<>();
        } else {
            historyModels = new Gson().fromJson(json, new TypeToken<List<SearchAddHistoryModel>>() {
            }.getType());
        }
        // When initData calls this, both places are normally still null, so it only loads the
        // list. After a search, the pair is added too.
        if (startAddress != null && endAddress != null) {
            SearchAddHistoryModel model = new SearchAddHistoryModel();
            model.setStart(startAddress);
            model.setEnd(endAddress);
            // Inserting at index 0 keeps the list newest first. Pairs are not checked for
            // duplicates, so searching the same route twice stores it twice.
            historyModels.add(0, model);
            PrefsUtils.write(getActivity(), "search_address_histoey", new Gson().toJson(historyModels));
        }
        mAdapter.setLinesListModels(historyModels);
    }

}
