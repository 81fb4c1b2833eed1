/*
 * Lists the bus lines a search found, one row per line. Each row shows the line number on top and
 * the first and last stops joined by an arrow below, for example "2路" above "岳麓山 → 东塘". The list
 * is set and read through the wrapper methods over the inherited mList.
 */
package com.oblaria.toolutl.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.oblaria.toolutl.model.BusLinesModel;

import java.util.List;

public class SearchLineAdapter extends AbsRecyclerViewAdapter<BusLinesModel> {

    public SearchLineAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public List<BusLinesModel> getBusLinesModels() {
        return mList;
    }

    public void setBusLinesModels(List<BusLinesModel> busLinesModels) {
        setList(busLinesModels);
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BusLinesModel model = mList.get(position);
        holder.setText(model.getBus_linenum(), model.getBus_staname() + " → " + model.getBus_endstaname());
    }
}
