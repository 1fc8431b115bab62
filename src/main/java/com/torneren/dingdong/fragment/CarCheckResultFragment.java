/*
 * Shows a list of car check results in a ListView. onCreateView inflates the layout, and initView
 * creates an empty backing list and adapter, then loads any CarCheckItem list passed in the
 * arguments under "item_list". setItems refills that same list in place, so the adapter, which
 * reads it directly, only needs a change notification. As a CarStateFragment.CarStateListener, the
 * fragment scrolls the list to a selected position once the view exists.
 */
package com.torneren.dingdong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarCheckItem;

import java.util.ArrayList;
import java.util.List;

public class CarCheckResultFragment extends Fragment implements CarStateFragment.CarStateListener {

    /**
     * Backing list read directly by CarCheckAdapter; it is created once in initView and afterwards
     * only cleared and refilled.
     */
    private List<CarCheckItem> items;
    private ListView listView;
    private CarCheckAdapter adapter;
    private TextView emptyView;
    private View rootView;

    public static CarCheckResultFragment newInstance(Bundle data) {
        CarCheckResultFragment fragment = new CarCheckResultFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        rootView = inflater.inflate(R.layout.fragment_car_check, container, false);
        initView();
        return rootView;
    }


    private void initView() {
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty_carCheckResult);
        listView = (ListView) rootView.findViewById(R.id.lv_data_carCheckResult);
        // The ListView shows emptyView whenever the adapter count is 0, for example when no
        // "item_list" argument was supplied.
        listView.setEmptyView(emptyView);
        items = new ArrayList<>();
        adapter = new CarCheckAdapter();
        listView.setAdapter(adapter);


        Bundle bundle = getArguments();
        if (bundle != null) {
            // This local shadows the field; setItems copies its contents into the field list.
            List<CarCheckItem> items = bundle.getParcelableArrayList("item_list");
            if (items != null) {
                setItems(items);
            }
        }
    }

    /**
     * Precondition: initView must have run, because the field list and the adapter are created
     * there. Copying instead of assigning keeps the adapter reading the one list it was built
     * with.
     */
    public void setItems(List<CarCheckItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSystemSelected(int position) {
        Log.d("car check result", "index : " + position);
        // listView is checked first, so before the view exists the short-circuit never touches
        // items, which is also still null then. With 3 items, position 3 fails size() > position
        // and is ignored.
        if (listView != null && items.size() > position) {
            listView.setSelection(position);
        }
    }

    private class CarCheckAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused row
            // gets that holder back from the tag, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_check_result, null);

                holder.title = (TextView) convertView.findViewById(R.id.id_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.id_content);
                holder.statusView = (TextView) convertView.findViewById(R.id.id_status);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(items.get(position).getMean());
            holder.contentView.setText(items.get(position).getValue());
            holder.statusView.setText(items.get(position).getState());
            // Any nonzero getRet, positive or negative, gives the error color; only 0 gives the
            // normal color.
            if (items.get(position).getRet() != 0) {
                holder.statusView.setTextColor(getResources().getColor(R.color.carState_text_error));
            } else {
                holder.statusView.setTextColor(getResources().getColor(R.color.carState_text_nor));
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView title;
            private TextView contentView;
            private TextView statusView;
        }
    }
}
