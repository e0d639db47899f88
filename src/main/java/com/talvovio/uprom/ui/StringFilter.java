/*
 * Base class for list filters that keep the items a subclass-defined test accepts for the typed
 * constraint.
 */
package com.talvovio.uprom.ui;

import android.support.annotation.NonNull;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public abstract class StringFilter<T> extends Filter{
    private List<T> data;

    public StringFilter(List<T> data) {
        this.data = data;
    }

    /**
     * Runs on Filter's worker thread and tests every item of the list given to the constructor,
     * keeping their order. A null or empty constraint is passed on unchanged.
     */
    @NonNull @Override protected FilterResults performFiltering(CharSequence constraint) {
        List<T> filterResults = new ArrayList<>();
        for (T c : data) {
            if (filterAction(c, constraint)) filterResults.add(c);
        }
        FilterResults results = new FilterResults();
        results.values = filterResults;
        results.count = filterResults.size();
        return results;
    }

    /**
     * Subclasses decide the match, and they must also implement publishResults.
     */
    protected abstract boolean filterAction(T item, CharSequence constraint);
}
