package com.torneren.dingdong.adapter;

import android.content.Context;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarBrand;

import java.util.Comparator;
import java.util.List;

/**
 * Car brands in alphabetical groups, each under a row with its first letter. The letter rows
 * are not clickable and have no brand id (-1).
 */
public class CarBrandAdapter extends SectionListAdapter<CarBrand> {

    public CarBrandAdapter(Context context, List<CarBrand> brands) {
        super(context, brands, R.layout.item_car_brand, R.id.text_brand_car);
    }

    /**
     * Orders the brands by first letter and puts a letter row before each letter's brands. The
     * caller shows the returned list in place of the old one.
     */
    public List<CarBrand> buildSectionList(List<CarBrand> list) {
        return buildSections(list, new Comparator<CarBrand>() {
            @Override
            public int compare(CarBrand lhs, CarBrand rhs) {
                return sectionOf(lhs).compareTo(sectionOf(rhs));
            }
        });
    }

    @Override
    protected String sectionOf(CarBrand brand) {
        return brand.getBfirstletter() == null ? "#" : brand.getBfirstletter().toUpperCase();
    }

    @Override
    protected String nameOf(CarBrand brand) {
        return brand.getName();
    }

    @Override
    protected int idOf(CarBrand brand) {
        return brand.getId();
    }

    @Override
    protected CarBrand newRow() {
        return new CarBrand();
    }

    public int getBrandId(int position) {
        return getRowId(position);
    }

    public String getBrandName(int position) {
        return getRowName(position);
    }
}
