/*
 * Summarises each candidate route in one row. The top line is the route's line names joined by
 * arrows. The second line is either 直达 for a single ride or the transfer count, followed by the
 * total stops over all rides.
 */
package com.oblaria.toolutl.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.oblaria.toolutl.model.LinesListModel;

import java.util.List;

public class LinesListAdapter extends AbsRecyclerViewAdapter<LinesListModel> {

    public LinesListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public List<LinesListModel> getLinesListModels() {
        return mList;
    }

    public void setLinesListModels(List<LinesListModel> linesListModels) {
        setList(linesListModels);
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        List<LinesListModel.Ride> rides = mList.get(position).getRides();
        StringBuilder lines = new StringBuilder();
        int stops = 0;
        for (LinesListModel.Ride ride : rides) {
            lines.append(lines.length() == 0 ? "" : " → ").append(ride.getLine());
            stops += ride.getStops();
        }
        // The transfer count is rides minus one. Rides on 1路 (3 stops) and 2路 (5 stops) give "1路 →
        // 2路" above "换乘1次 · 共8站". An empty ride list gives "直达 · 共0站".
        holder.setText(lines, (rides.size() > 1 ? "换乘" + (rides.size() - 1) + "次" : "直达") + " · 共" + stops + "站");
    }
}
