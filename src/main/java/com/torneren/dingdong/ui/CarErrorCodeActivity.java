/*
 * Shows the fault codes passed under "error_code" as a list of codes with their definitions, with
 * the count in a header line. onCreate first copies each parcelable code into a map with "code"
 * and "content" keys, and only then calls initView, because both the count text and the adapter
 * read that list. Tapping a row opens ErrorCodeDetail with that row's code.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarCheckErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故障码
 */
public class CarErrorCodeActivity extends BaseActivity{

    /**
     * 故障码列表
     */
    private ListView errorCodeListView;
    /**
     * 故障码数据
     */
    private List<Map<String, String>> errorCodes;
    /**
     * 故障码数量
     */
    private TextView errorCodeSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_car_error_code);
        // 变量初始化
        errorCodes = new ArrayList<>();
        // 获取故障码详情数据
        List<CarCheckErrorCode> errorCodesTemp = getIntent().getExtras().getParcelableArrayList("error_code");
        // Order is kept, so list position i matches errorCodes index i, which the click handler
        // relies on.
        for (CarCheckErrorCode code : errorCodesTemp) {
            Map<String, String> item = new HashMap<>();
            item.put("code", code.getError_code());
            item.put("content", code.getCn_define());
            errorCodes.add(item);
        }
        initView();
    }

    private void initView(){
        setTitle(getString(R.string.errorCode));
        setHeaderButtonsVisible(true, false, false, false);
        // 找到views
        errorCodeSum = (TextView) findViewById(R.id.tv_sum_errorCode);
        // The count fills the string resource's format placeholder, e.g. three codes put 3 into
        // the header.
        errorCodeSum.setText(String.format(getString(R.string.car_tip_errorCode), errorCodes.size()));
        errorCodeListView = (ListView) findViewById(R.id.list_errorCode);
        errorCodeListView.setAdapter(new ErrorCodeAdapter());

        errorCodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CarErrorCodeActivity.this, ErrorCodeDetail.class);
                // Only the code is passed on; the detail screen gets no definition text from here.
                String code = errorCodes.get(i).get("code");
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }

    private class ErrorCodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
           return errorCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return errorCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ErrorCodeViewHolder holder;
            // A new row inflates the layout once and caches its two text views in a holder stored
            // as the view's tag; a recycled row reads the holder back and only has its text reset.
            if (convertView == null) {
                holder = new ErrorCodeViewHolder();
                convertView = LayoutInflater.from(CarErrorCodeActivity.this).
                        inflate(R.layout.item_error_code, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.contentText = (TextView) convertView.findViewById(R.id.content);
                // TextView marquee scrolling runs only while the view is selected.
                holder.contentText.setSelected(true);
                convertView.setTag(holder);
            } else {
                holder = (ErrorCodeViewHolder) convertView.getTag();
            }
            holder.title.setText(errorCodes.get(position).get("code"));
            holder.contentText.setText(errorCodes.get(position).get("content"));
            return convertView;
        }

        private class ErrorCodeViewHolder {
            private TextView title ;
            private TextView contentText;
        }
    }
}
