/*
 * Base fragment that holds an item click listener, which subclasses attach to their own list or
 * grid views.
 */
package com.torneren.dingdong.fragment;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;

public class ItemClickFragment extends Fragment {

    protected AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }
}
