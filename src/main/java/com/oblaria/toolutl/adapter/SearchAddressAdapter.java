/*
 * Lists address search results, one row per address, showing only its name; the row's second text
 * is given null. The results live in the inherited mList, which the wrapper methods replace and
 * return.
 */
package com.oblaria.toolutl.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.libs.base.AbsRecyclerViewAdapter;
import com.oblaria.toolutl.model.SearchAddressModel;

import java.util.List;

public class SearchAddressAdapter extends AbsRecyclerViewAdapter<SearchAddressModel> {

    public SearchAddressAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public List<SearchAddressModel> getSearchAddressModels() {
        return mList;
    }

    public void setSearchAddressModels(List<SearchAddressModel> searchAddressModels) {
        setList(searchAddressModels);
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(mList.get(position).getXyname(), null);
    }
}
