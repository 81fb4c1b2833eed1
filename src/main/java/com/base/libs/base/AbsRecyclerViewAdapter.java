/*
 * Base adapter for the app's lists. Subclasses pass their data in through setList and fill each
 * row in their own onBindViewHolder after calling this one, which wires up the tap. Every row is
 * the platform's two-line list item, so ClickableViewHolder.setText fills it.
 */
package com.base.libs.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows show a list of T in two lines of text and report taps to an OnItemClickListener.
 */
public abstract class AbsRecyclerViewAdapter<T> extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
    /**
     * This is null until setList runs, and getItemCount treats null as zero rows.
     */
    protected List<T> mList;
    private OnItemClickListener mOnItemClickListener;

    /** Callers build it for the list that shows it; the rows need nothing more of that list. */
    public AbsRecyclerViewAdapter(RecyclerView recyclerView) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    protected void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClickableViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        // A new listener is set on each bind, and it reads the listener field at tap time, so a
        // listener set later still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // getAdapterPosition gives the row's position at tap time, which can differ from
                // the bound position, and it is RecyclerView.NO_POSITION while the row is being
                // removed.
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), holder);
            }
        });
    }

    public static class ClickableViewHolder extends RecyclerView.ViewHolder {
        public ClickableViewHolder(View itemView) {
            super(itemView);
        }

        public void setText(CharSequence title, CharSequence detail) {
            ((TextView) itemView.findViewById(android.R.id.text1)).setText(title);
            ((TextView) itemView.findViewById(android.R.id.text2)).setText(detail);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ClickableViewHolder holder);
    }
}
