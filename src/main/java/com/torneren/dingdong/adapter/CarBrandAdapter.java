package com.torneren.dingdong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarBrand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Car brands in alphabetical groups, each under a row with its first letter. The letter rows
 * are not clickable and have no brand id (-1).
 */
public class CarBrandAdapter extends BaseAdapter {
    private static final int TYPE_BRAND = 0;
    private static final int TYPE_SECTION = 1;

    private Context mContext;
    private List<CarBrand> brands;
    /** The letter rows that buildSectionList put into the list, with their letters. */
    private Map<CarBrand, String> sections = new IdentityHashMap<>();

    public CarBrandAdapter(Context context, List<CarBrand> brands) {
        this.mContext = context;
        this.brands = brands;
    }

    /**
     * Orders the brands by first letter and puts a letter row before each letter's brands. The
     * caller shows the returned list in place of the old one.
     */
    public List<CarBrand> buildSectionList(List<CarBrand> list) {
        List<CarBrand> sorted = new ArrayList<>();
        for (CarBrand brand : list) {
            if (!sections.containsKey(brand)) {
                sorted.add(brand);
            }
        }
        Collections.sort(sorted, new Comparator<CarBrand>() {
            @Override
            public int compare(CarBrand lhs, CarBrand rhs) {
                return letterOf(lhs).compareTo(letterOf(rhs));
            }
        });
        sections.clear();
        List<CarBrand> result = new ArrayList<>();
        String letter = null;
        for (CarBrand brand : sorted) {
            if (!letterOf(brand).equals(letter)) {
                letter = letterOf(brand);
                CarBrand section = new CarBrand();
                sections.put(section, letter);
                result.add(section);
            }
            result.add(brand);
        }
        return result;
    }

    private static String letterOf(CarBrand brand) {
        return brand.getBfirstletter() == null ? "#" : brand.getBfirstletter().toUpperCase();
    }

    public int getBrandId(int position) {
        CarBrand brand = brands.get(position);
        return sections.containsKey(brand) ? -1 : brand.getId();
    }

    public String getBrandName(int position) {
        CarBrand brand = brands.get(position);
        return sections.containsKey(brand) ? sections.get(brand) : brand.getName();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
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
        return sections.containsKey(brands.get(position)) ? TYPE_SECTION : TYPE_BRAND;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_BRAND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean section = getItemViewType(position) == TYPE_SECTION;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    section ? R.layout.item_car_section : R.layout.item_car_brand, parent, false);
        }
        int textId = section ? R.id.tv_text_carSectionItem : R.id.text_brand_car;
        ((TextView) convertView.findViewById(textId)).setText(getBrandName(position));
        return convertView;
    }
}
