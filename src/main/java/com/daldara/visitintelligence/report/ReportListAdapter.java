/*
 * Base for report list adapters: it holds the current rows and answers the count, item and id
 * queries, leaving getView to subclasses.
 */
package com.daldara.visitintelligence.report;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter over a report's rows; subclasses inflate their rows with {@link #inflater}.
 */
public abstract class ReportListAdapter<T> extends BaseAdapter {

    protected final LayoutInflater inflater;

    /**
     * Starts as an immutable empty list, so the count is 0 until the first report arrives.
     */
    private List<T> items = Collections.emptyList();

    public ReportListAdapter(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged makes the view ask for the count and
     * rows again.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids are not stable when the list changes.
        return position;
    }
}
