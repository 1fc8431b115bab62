/*
 * Callback that receives a clicked item's view and its adapter position.
 */
package com.torneren.dingdong.adapter;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int position);
}
