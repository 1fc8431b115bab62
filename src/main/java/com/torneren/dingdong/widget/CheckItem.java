/*
 * A row holding a title and a checkbox, inflated from view_checkbox. When attributes are present,
 * the CheckItem styleable supplies the checkbox background (selector_circle by default) and the
 * title text. setCheck and isCheck read and write the checkbox directly.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;

public class CheckItem extends RelativeLayout{
    private TextView mTitleTv;
    private CheckBox mSelector;

    public CheckItem(Context context) {
        // Passes null attributes, so the styling block below is skipped and the layout's own
        // values stay.
        this(context, null);
    }

    public CheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckItem, 0, 0);
            // Indices 0 and 1 refer to the order of the attributes in the CheckItem styleable
            // declaration.
            int resId = a.getResourceId(0, R.drawable.selector_circle);
            mSelector.setBackgroundResource(resId);

            String content = a.getString(1);
            if (content != null) {
                mTitleTv.setText(content);
            } else {
                // A missing title attribute clears the text, overriding any text set in the
                // layout.
                mTitleTv.setText("");
            }
            a.recycle();
        }
    }

    private void initView(Context c) {
        View view = inflate(c, R.layout.view_checkbox, this);
        mTitleTv = (TextView) view.findViewById(R.id.id_name);
        mSelector = (CheckBox) view.findViewById(R.id.id_selector);
    }

    public void setContent(String content) {
        mTitleTv.setText(content);
    }

    public void setCheck(boolean isCheck) {
        mSelector.setChecked(isCheck);
    }

    public boolean isCheck() {
        return mSelector.isChecked();
    }

}
