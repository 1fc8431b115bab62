package com.torneren.dingdong.adapter;

import android.content.Context;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarModel;

import java.util.List;

/**
 * Car models (specs) grouped by their section, such as the model year, each group under a row
 * with the section's name. The section rows are not clickable and have no model id (-1).
 */
public class CarModelAdapter extends SectionListAdapter<CarModel> {

    public CarModelAdapter(Context context, List<CarModel> models) {
        super(context, models, R.layout.item_text, R.id.text);
    }

    /**
     * Keeps the order given and puts a section row wherever the section changes. The caller shows
     * the returned list in place of the old one.
     */
    public List<CarModel> buildSectionList(List<CarModel> list) {
        return buildSections(list, null);
    }

    @Override
    protected String sectionOf(CarModel model) {
        return model.getSection();
    }

    @Override
    protected String nameOf(CarModel model) {
        return model.getName();
    }

    @Override
    protected int idOf(CarModel model) {
        return model.getId();
    }

    @Override
    protected CarModel newRow() {
        return new CarModel();
    }

    public int getModelId(int position) {
        return getRowId(position);
    }

    public String getModelName(int position) {
        return getRowName(position);
    }
}
