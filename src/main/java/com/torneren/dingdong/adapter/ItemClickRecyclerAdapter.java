package com.torneren.dingdong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView adapter whose rows report their clicks to one {@link ItemClickListener}.
 * A row's holder calls {@link #dispatchItemClick} from its own click handler.
 */
public abstract class ItemClickRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Hands the clicked view and its position on to the listener, if one is set.
     */
    protected void dispatchItemClick(View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }
}
