/*
 * Lays out a planned route as rows: the start address at position 0, the n rides at positions 1 to
 * n, and the end address at position n+1. The ride list comes from a LinesListModel, and the two
 * addresses are set separately. Both addresses must be set before binding, because they are read
 * without a null check.
 */
package com.oblaria.toolutl.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.oblaria.toolutl.model.LinesListModel;
import com.oblaria.toolutl.model.SearchAddressModel;

/**
 * The start address, each ride of the route, then the end address.
 */
public class LinesDetailAdapter extends AbsRecyclerViewAdapter<LinesListModel.Ride> {
    private SearchAddressModel start_address;
    private SearchAddressModel end_address;

    public LinesDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setLinesListModel(LinesListModel linesListModel) {
        // The model's ride list is assigned as it is. A null ride list makes the adapter report
        // zero rows.
        mList = linesListModel.getRides();
    }

    public void setStart_address(SearchAddressModel start_address) {
        this.start_address = start_address;
    }

    public void setEnd_address(SearchAddressModel end_address) {
        this.end_address = end_address;
    }

    @Override
    public int getItemCount() {
        // Two extra rows frame the rides, so 3 rides give 5 rows. A null list gives 0, and then
        // neither address shows.
        return mList == null ? 0 : mList.size() + 2;
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == 0) {
            holder.setText("起点", start_address.getXyname());
        } else if (position > mList.size()) {
            holder.setText("终点", end_address.getXyname());
        } else {
            LinesListModel.Ride ride = mList.get(position - 1);
            // A ride on 2路 over 5 stops reads "2路" above "A → B · 5站".
            holder.setText(ride.getLine(), ride.getFrom() + " → " + ride.getTo() + " · " + ride.getStops() + "站");
        }
    }
}
