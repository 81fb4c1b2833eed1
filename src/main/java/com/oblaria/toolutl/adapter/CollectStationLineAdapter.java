/*
 * Lists saved stations, one row each, with the line name above the station name; rows keep the
 * base adapter's tap. setStationList keeps the caller's list itself, so getStationList returns
 * that same list.
 */
package com.oblaria.toolutl.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.oblaria.toolutl.model.NearStation;

import java.util.List;

public class CollectStationLineAdapter extends AbsRecyclerViewAdapter<NearStation.Station> {

    public CollectStationLineAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public List<NearStation.Station> getStationList() {
        return mList;
    }

    public void setStationList(List<NearStation.Station> stationList) {
        setList(stationList);
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows map directly to list indexes, because this adapter has no header row.
        NearStation.Station station = mList.get(position);
        holder.setText(station.getBus_line_name(), station.getBus_station_name());
    }
}
