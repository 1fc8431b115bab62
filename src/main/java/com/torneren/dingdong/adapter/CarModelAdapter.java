package com.torneren.dingdong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarModel;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Car models (specs) grouped by their section, such as the model year, each group under a row
 * with the section's name. The section rows are not clickable and have no model id (-1).
 */
public class CarModelAdapter extends BaseAdapter {
    private static final int TYPE_MODEL = 0;
    private static final int TYPE_SECTION = 1;

    private Context mContext;
    private List<CarModel> models;
    /** The section rows that buildSectionList put into the list, with their titles. */
    private Map<CarModel, String> sections = new IdentityHashMap<>();

    public CarModelAdapter(Context context, List<CarModel> models) {
        this.mContext = context;
        this.models = models;
    }

    /**
     * Keeps the order given and puts a section row wherever the section changes. The caller shows
     * the returned list in place of the old one.
     */
    public List<CarModel> buildSectionList(List<CarModel> list) {
        List<CarModel> result = new ArrayList<>();
        Map<CarModel, String> newSections = new IdentityHashMap<>();
        String section = null;
        for (CarModel model : list) {
            if (sections.containsKey(model)) {
                continue;
            }
            if (section == null || !section.equals(model.getSection())) {
                section = model.getSection();
                CarModel row = new CarModel();
                newSections.put(row, section);
                result.add(row);
            }
            result.add(model);
        }
        sections = newSections;
        return result;
    }

    public int getModelId(int position) {
        CarModel model = models.get(position);
        return sections.containsKey(model) ? -1 : model.getId();
    }

    public String getModelName(int position) {
        CarModel model = models.get(position);
        return sections.containsKey(model) ? sections.get(model) : model.getName();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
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
        return sections.containsKey(models.get(position)) ? TYPE_SECTION : TYPE_MODEL;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_MODEL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean section = getItemViewType(position) == TYPE_SECTION;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    section ? R.layout.item_car_section : R.layout.item_text, parent, false);
        }
        int textId = section ? R.id.tv_text_carSectionItem : R.id.text;
        ((TextView) convertView.findViewById(textId)).setText(getModelName(position));
        return convertView;
    }
}
