/*
 * Shows a list of tag strings in a RecyclerView, one item_tag row per string, and passes taps on a
 * row's name view to the inherited dispatchItemClick with that row's position. onCreateViewHolder
 * inflates the row, and the view holder attaches the click listener once. onBindViewHolder only
 * sets the text, so a recycled row keeps its listener. The adapter holds the caller's list itself
 * rather than a copy.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneren.dingdong.R;

import java.util.List;

public class TagAdapter extends ItemClickRecyclerAdapter {
    private List<String> tags;
    private Context mContext;

    public TagAdapter(Context context, List<String> tags) {
        this.mContext = context;
        this.tags = tags;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TagViewHolder instances,
        // whatever the view type.
        bindTagViewHolder((TagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false));
    }

    public void bindTagViewHolder(TagViewHolder holder, int position) {
        // position indexes tags directly, and getItemCount returns tags.size(), so bound positions
        // stay in range while the list is unchanged.
        holder.nameView.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition reports the position as currently laid out, so a tap after
                    // items shift still names the row the user sees.
                    dispatchItemClick(v, getLayoutPosition());
                }
            });
        }
    }
}
