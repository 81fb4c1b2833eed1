/*
 * Adapter for the city picker. setAllDate copies the cities, sorts them by first letter and stores
 * them. Row 0 is a header built from the two given cities, so list index i shows at row i + 1.
 * getPositionForSelection maps a letter to a row, and taps on the header lines go through select
 * to the OnCitySelectListener.
 */
package com.oblaria.toolutl.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.base.libs.util.StringUtils;
import com.oblaria.toolutl.model.CityMdoel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Row 0 holds the current and the located city; the cities follow, grouped by their first letter.
 */
public class CityListAdapter extends AbsRecyclerViewAdapter<CityMdoel> {
    private CityMdoel currentCity;
    private CityMdoel locationCity;
    private OnCitySelectListener onCitySelectListener;

    public CityListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setAllDate(List<CityMdoel> data, CityMdoel currentCity, CityMdoel locationCity) {
        this.currentCity = currentCity;
        this.locationCity = locationCity;
        List<CityMdoel> list = new ArrayList<>(data);
        // Sorting the copy leaves the caller's list in its original order.
        list.sort(Comparator.comparing(CityMdoel::getFirstletter));
        setList(list);
    }

    public List<CityMdoel> getDataList() {
        return mList;
    }

    /** The position of the first city under the letter, or -1 when no city has it. */
    public int getPositionForSelection(char letter) {
        // Scans the sorted list, where getItemCount() - 1 is its size. For example, with cities A,
        // A, B, the letter 'B' is at index 2 and row 3.
        for (int i = 0; i < getItemCount() - 1; i++) {
            if (mList.get(i).getFirstletter().charAt(0) == letter) return i + 1;
        }
        return -1;
    }

    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        this.onCitySelectListener = onCitySelectListener;
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the header row.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the header and 0 marks a city row.
        return position == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        // Keeps the base row tap, which reports the adapter position, with the header counted as
        // row 0.
        super.onBindViewHolder(holder, position);
        if (position > 0) {
            CityMdoel city = mList.get(position - 1);
            holder.setText(city.getCity(), city.getFirstletter());
            return;
        }
        String current = currentCity.getCity() == null ? "" : currentCity.getCity();
        holder.setText("当前城市：" + current, "定位城市：" + locationCity.getCity());
        // The header's two lines take their own taps, one for the current city and one for the
        // located city.
        holder.itemView.findViewById(android.R.id.text1).setOnClickListener(v -> select(currentCity));
        holder.itemView.findViewById(android.R.id.text2).setOnClickListener(v -> select(locationCity));
    }

    /** A header city without an id is reported as null. */
    private void select(CityMdoel city) {
        if (onCitySelectListener != null) {
            onCitySelectListener.onCitySelect(StringUtils.isEmpty(city.getCityid()) ? null : city);
        }
    }

    public interface OnCitySelectListener {
        void onCitySelect(CityMdoel cityMdoel);
    }
}
