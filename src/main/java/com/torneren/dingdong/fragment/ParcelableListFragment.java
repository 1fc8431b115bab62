/*
 * Lists the Parcelable items passed in the "list" argument with a FolderAdapter, and forwards row
 * clicks to the listener set through ItemClickFragment.
 */
package com.torneren.dingdong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.FolderAdapter;

import java.util.ArrayList;

public class ParcelableListFragment extends ItemClickFragment {

    private ListView listView;

    public static ParcelableListFragment newInstance(Bundle args) {
        ParcelableListFragment fragment = new ParcelableListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.id_list);

        // The listener is read only here, so it must be set before the view is created to take
        // effect.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }

        setupAdapter(getArguments());
    }

    private void setupAdapter(Bundle arguments) {
        // Arguments are required here; newInstance is the way to supply them.
        ArrayList list = arguments.getParcelableArrayList("list");
        FolderAdapter adapter = new FolderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
    }
}
