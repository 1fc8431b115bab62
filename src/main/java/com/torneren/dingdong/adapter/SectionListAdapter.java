/*
 * Shows a flat list that mixes data rows with title rows. A subclass says how to read a row's
 * title, name and id and how to make a blank row. buildSections makes the mixed list and records
 * its blank title rows in an identity map. Every later query (id, name, view type, enabled state,
 * view) checks that map to tell a title row from a data row. buildSections does not change the
 * list passed to the constructor, which is the one the adapter reads.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torneren.dingdong.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows grouped under title rows (the car brand and model pickers). The title rows are not clickable
 * and have no id (-1).
 */
abstract class SectionListAdapter<T> extends BaseAdapter {
    /**
     * Values of getItemViewType, which must stay below getViewTypeCount (2).
     */
    private static final int TYPE_ROW = 0;
    private static final int TYPE_SECTION = 1;

    private Context mContext;
    private List<T> rows;
    private int rowLayout;
    private int rowTextId;
    /** The title rows that buildSectionList put into the list, with their titles. */
    private Map<T, String> sections = new IdentityHashMap<>();

    SectionListAdapter(Context context, List<T> rows, int rowLayout, int rowTextId) {
        this.mContext = context;
        this.rows = rows;
        this.rowLayout = rowLayout;
        this.rowTextId = rowTextId;
    }

    protected abstract String sectionOf(T row);

    protected abstract String nameOf(T row);

    protected abstract int idOf(T row);

    protected abstract T newRow();

    /**
     * Drops the old title rows, orders the rest (kept as given when order is null) and puts a title
     * row wherever the title changes. The caller shows the returned list in place of the old one.
     */
    protected List<T> buildSections(List<T> list, Comparator<T> order) {
        List<T> kept = new ArrayList<>();
        for (T row : list) {
            // Title rows from an earlier build are skipped, so building again from a built list
            // does not stack titles.
            if (!sections.containsKey(row)) {
                kept.add(row);
            }
        }
        if (order != null) {
            Collections.sort(kept, order);
        }
        // Title rows are recognised only by being the very objects made here, never by their field
        // values.
        Map<T, String> newSections = new IdentityHashMap<>();
        List<T> result = new ArrayList<>();
        String section = null;
        for (T row : kept) {
            // With order null, rows titled A, A, B give [A, row, row, B, row], and A, B, A gives
            // three titles. A row whose title is null gets a title row of its own.
            if (section == null || !section.equals(sectionOf(row))) {
                section = sectionOf(row);
                T title = newRow();
                newSections.put(title, section);
                result.add(title);
            }
            result.add(row);
        }
        // From here on the map matches only the returned list.
        sections = newSections;
        return result;
    }

    protected int getRowId(int position) {
        T row = rows.get(position);
        // -1 marks a title row, which has no id.
        return sections.containsKey(row) ? -1 : idOf(row);
    }

    protected String getRowName(int position) {
        T row = rows.get(position);
        // A title row is a blank row, so its text is the title stored in the map.
        return sections.containsKey(row) ? sections.get(row) : nameOf(row);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return sections.containsKey(rows.get(position)) ? TYPE_SECTION : TYPE_ROW;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean section = getItemViewType(position) == TYPE_SECTION;
        // Views are recycled per view type, so a reused view already has the layout that its type
        // needs.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    section ? R.layout.item_car_section : rowLayout, parent, false);
        }
        int textId = section ? R.id.tv_text_carSectionItem : rowTextId;
        ((TextView) convertView.findViewById(textId)).setText(getRowName(position));
        return convertView;
    }
}
