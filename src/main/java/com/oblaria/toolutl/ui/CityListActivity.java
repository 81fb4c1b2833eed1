/*
 * Lets the user pick a city from a server-supplied list and returns the choice to the caller
 * through setResult. startActivity passes the current city name and id as extras and opens the
 * screen for a result. initView wires the list and a SideBar letter index, and initData fetches
 * the cities through ApiService. On success each city gets a first-letter key, and the adapter
 * receives the list together with a current-city entry built from the launch extras and a location
 * entry built from saved prefs. Both selection paths put select_name and select_id into the result
 * and finish.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.BaseActivity;
import com.base.libs.task.Callback;
import com.base.libs.task.Task;
import com.base.libs.util.ChaneseLatter;
import com.base.libs.util.PrefsUtils;
import com.base.libs.widget.SideBar;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.adapter.CityListAdapter;
import com.oblaria.toolutl.model.CityMdoel;
import com.oblaria.toolutl.service.ApiService;

import java.util.List;
import java.util.Locale;

public class CityListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CityListAdapter mAdapter;
    private SideBar side_bar;
    private TextView tv_dialog;

    /**
     * Callers read the choice in onActivityResult under request code 1000. The city_name and
     * city_id passed here become the current-city entry and also the fallback result when the
     * adapter reports a null selection.
     */
    public static void startActivity(Activity activity, String name, String id) {
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtra("city_name", name);
        intent.putExtra("city_id", id);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.home_back_ic, "切换城市");
        recyclerView = findViewById(R.id.recyclerView);
        side_bar = findViewById(R.id.side_bar);
        tv_dialog = findViewById(R.id.tv_dialog);
        side_bar. setDefaultColor(getResources().getColor(R.color.text_color));
        side_bar.setSelectColor(getResources().getColor(R.color.main_color));
        side_bar.setTextDialog(tv_dialog);
        initRecycler();
        // Jumps the list to the row the adapter maps to the touched key. Only the key's first
        // character is used, and a result of -1 leaves the list where it is.
        side_bar.setOnSelectListener(key -> {
            int position=mAdapter.getPositionForSelection(key.charAt(0));
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
        });
    }

    @Override
    protected void initData() {
        getCityList();
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CityListAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, holder) -> {
            // position 0 is the header row, so list items are offset by one
            if (position > 0) {
                // For example, a tap at adapter position 3 reads entry 2 of the data list.
                CityMdoel cityMdoel = mAdapter.getDataList().get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("select_name", cityMdoel.getCity());
                intent.putExtra("select_id",cityMdoel.getCityid());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // A null model falls back to the name and id the screen was launched with, so the caller
        // gets its own starting city back.
        mAdapter.setOnCitySelectListener(cityMdoel -> {
            Intent intent = new Intent();
            if (cityMdoel == null) {
                String city = getIntent().getStringExtra("city_name");
                String cid = getIntent().getStringExtra("city_id");
                intent.putExtra("select_name", city);
                intent.putExtra("select_id",cid);
            } else {
                intent.putExtra("select_name", cityMdoel.getCity());
                intent.putExtra("select_id",cityMdoel.getCityid());
            }
            // RESULT_OK is set before finish so the caller's onActivityResult receives these
            // extras.
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private void getCityList() {
        ApiService service = Task.create(ApiService.class);
        service.getCityList().enqueue(new Callback<List<CityMdoel>>() {
            @Override
            public void onSuccess(List<CityMdoel> data) {
                // A null reply leaves the adapter without data and shows no message.
                if (data == null){
                    return;
                }
                for (CityMdoel cityMdoel : data) {
                    String name = cityMdoel.getCity();
                    // Each list key comes from ChaneseLatter.getSpells applied to only the first
                    // character of the name. It is upper-cased with Locale.ROOT so the result does
                    // not depend on the device locale.
                    name = ChaneseLatter.getSpells(String.valueOf(name.charAt(0))).toUpperCase(Locale.ROOT);
                    cityMdoel.setFirstletter(name);
                }
                String select_name = getIntent().getStringExtra("city_name");
                String select_id = getIntent().getStringExtra("city_id");

                CityMdoel currentCity =new CityMdoel();
                currentCity.setCity(select_name);
                currentCity.setCityid(select_id);
                // Unlike the list entries, the current-city key is computed from the whole launch
                // name rather than its first character.
                String letter = ChaneseLatter.getSpells(String.valueOf(select_name)).toUpperCase(Locale.ROOT);
                currentCity.setFirstletter(letter);

                CityMdoel locationCity =new CityMdoel();
                // The location entry comes from prefs stored under location_city_id and
                // location_city_name. Both default to an empty string when nothing has been saved.
                String lcid = PrefsUtils.read(CityListActivity.this, "location_city_id", "");
                String lcname = PrefsUtils.read(CityListActivity.this, "location_city_name","");
                locationCity.setCity(lcname);
                locationCity.setCityid(lcid);
                String letter2 = ChaneseLatter.getSpells(String.valueOf(lcname)).toUpperCase(Locale.ROOT);
                locationCity.setFirstletter(letter2);

                // The adapter receives everything in one call after the loop, so every list entry
                // already has its letter key when it arrives.
                mAdapter.setAllDate(data, currentCity, locationCity);
            }

            @Override
            public void onFailure(String error) {
                // A failure only shows the error text, and the list stays empty.
                showToast(error);
            }
        });
    }
}
