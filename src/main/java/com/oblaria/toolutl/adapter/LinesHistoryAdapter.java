/*
 * Shows each saved route search as a row, with the start address name on top and the end address
 * name after an arrow below. The entries live in the inherited mList, which the two wrapper
 * methods set and return.
 */
package com.oblaria.toolutl.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.oblaria.toolutl.model.SearchAddHistoryModel;

import java.util.List;

public class LinesHistoryAdapter extends AbsRecyclerViewAdapter<SearchAddHistoryModel> {

    public LinesHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public List<SearchAddHistoryModel> getLinesListModels() {
        return mList;
    }

    public void setLinesListModels(List<SearchAddHistoryModel> linesListModels) {
        setList(linesListModels);
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SearchAddHistoryModel model = mList.get(position);
        // Every history entry needs a non-null start and end, or binding throws.
        holder.setText(model.getStart().getXyname(), "→ " + model.getEnd().getXyname());
    }
}
