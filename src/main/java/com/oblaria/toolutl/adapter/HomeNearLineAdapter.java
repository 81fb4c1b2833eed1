/*
 * Binds each nearby stop to a two-line row: the stop's title and distance on top, then one line
 * per bus line with the arrival text from that line's live model. The rows come from the inherited
 * mList, which setStationList replaces and getStationList returns. The arrival text is whatever
 * each Station's BusStationModel holds when its row is bound.
 */
package com.oblaria.toolutl.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.oblaria.toolutl.model.BusStationModel;
import com.oblaria.toolutl.model.NearStation;

import java.util.Collections;
import java.util.List;

public class HomeNearLineAdapter extends AbsRecyclerViewAdapter<NearStation> {

    public HomeNearLineAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public List<NearStation> getStationList() {
        return mList;
    }

    public void setStationList(List<NearStation> stationList) {
        setList(stationList);
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        NearStation nearStation = mList.get(position);
        StringBuilder lines = new StringBuilder();
        // A stop that came without a bus list has no lines to show.
        List<NearStation.Station> stations = nearStation.getStationList();
        for (NearStation.Station station : stations == null ? Collections.<NearStation.Station>emptyList() : stations) {
            BusStationModel model = station.getBusStationModel();
            // A newline is added only before the second and later entries, so two lines give "A
            // x\nB  y" with no leading break. A station without a live model shows its line name
            // followed by two spaces and nothing else.
            lines.append(lines.length() == 0 ? "" : "\n").append(station.getBus_line_name())
                    .append("  ").append(model == null ? "" : model.getArrive(station.getBus_station_name()));
        }
        // The distance prints as a whole number followed by 米, so a stop at 120 reads "Title
        // 120米".
        holder.setText(nearStation.getTitle() + "  " + nearStation.getDistance() + "米", lines);
    }
}
