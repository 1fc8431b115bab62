// Working replacement for the StickyGridHeaders (stickygridheaders 1.0.1) library, which no registry serves: only the members
// that the app calls, written from its callers.
package com.torneren.dingdong.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that starts each group of a {@link StickyGridHeadersSimpleAdapter} on a new row, under
 * a header row as wide as the grid. Item clicks report the position in the adapter the caller set.
 */
public class StickyGridHeadersGridView extends GridView {

    private GroupedAdapter groupedAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Header rows scroll away with their group in this stub, unlike the StickyGridHeaders library,
     * whose grid keeps the current group's header pinned at the top while that group's items
     * scroll under it.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (groupedAdapter != null) {
            groupedAdapter.detach();
            groupedAdapter = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            groupedAdapter = new GroupedAdapter((StickyGridHeadersSimpleAdapter) adapter);
            adapter = groupedAdapter;
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The rows are built for the column count the grid has found; a new count rebuilds them.
        if (groupedAdapter != null && getNumColumns() > 0 && getNumColumns() != groupedAdapter.numColumns) {
            groupedAdapter.numColumns = getNumColumns();
            groupedAdapter.rebuild();
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int inner = groupedAdapter != null ? groupedAdapter.toInnerPosition(position) : position;
                if (inner >= 0) {
                    listener.onItemClick(parent, view, inner, id);
                }
            }
        });
    }

    /**
     * The caller's adapter laid out in rows: a header cell followed by empty cells, the group's
     * items, then empty cells up to the end of the row.
     */
    private class GroupedAdapter extends BaseAdapter {
        private static final int HEADER = -1;
        private static final int FILLER = -2;

        private final StickyGridHeadersSimpleAdapter inner;
        /** Per cell: the inner position, or HEADER, or FILLER. */
        private final List<Integer> cells = new ArrayList<>();
        /** Per cell: the inner position of its group's first item (for headers). */
        private final List<Integer> groupStarts = new ArrayList<>();
        private int numColumns = 1;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        GroupedAdapter(StickyGridHeadersSimpleAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
            build();
        }

        void detach() {
            inner.unregisterDataSetObserver(observer);
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        private void build() {
            cells.clear();
            groupStarts.clear();
            int count = inner.getCount();
            for (int i = 0; i < count; i++) {
                if (i == 0 || inner.getHeaderId(i) != inner.getHeaderId(i - 1)) {
                    pad();
                    add(HEADER, i);
                    for (int c = 1; c < numColumns; c++) {
                        add(FILLER, i);
                    }
                }
                add(i, i);
            }
            pad();
        }

        private void pad() {
            while (cells.size() % numColumns != 0) {
                add(FILLER, -1);
            }
        }

        private void add(int cell, int groupStart) {
            cells.add(cell);
            groupStarts.add(groupStart);
        }

        int toInnerPosition(int position) {
            return position >= 0 && position < cells.size() ? cells.get(position) : -1;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? inner.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? inner.getItemId(cell) : cell;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cell = cells.get(position);
            return cell >= 0 && inner.isEnabled(cell);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell == HEADER) {
                return inner.getViewTypeCount();
            } else if (cell == FILLER) {
                return inner.getViewTypeCount() + 1;
            }
            return inner.getItemViewType(cell);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell == HEADER) {
                HeaderCell header = convertView instanceof HeaderCell ? (HeaderCell) convertView
                        : new HeaderCell(parent.getContext());
                View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
                View view = inner.getHeaderView(groupStarts.get(position), old, header);
                if (view != old) {
                    header.removeAllViews();
                    header.addView(view);
                }
                return header;
            } else if (cell == FILLER) {
                return convertView != null ? convertView : new View(parent.getContext());
            }
            return inner.getView(cell, convertView, parent);
        }
    }

    /**
     * Holds a header view; it takes the grid's whole inner width, so it spans the empty cells
     * beside it.
     */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getMeasuredWidth()
                    - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
