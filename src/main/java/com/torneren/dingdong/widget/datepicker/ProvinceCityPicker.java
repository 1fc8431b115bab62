/*
 * Two-wheel picker for a province and one of its cities, built from a JSON array read from the app
 * asset province_city during construction. The array is parsed once into provinceCityList and its
 * names into provinces. The province wheel's listener stores the index and calls updateDate, which
 * rebuilds the city wheel for that province and resets the city to the first entry. getProvince
 * and getCity read the list at the two stored indices.
 */
package com.torneren.dingdong.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Province;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 省市选择控件
 */
public class ProvinceCityPicker extends FrameLayout{

    private Context mContext;
    private NumberPicker mProvincePicker,mCityPicker;

    /**
     * Province names in the same order as provinceCityList, so one wheel value indexes both.
     */
    private String[] provinces;
    //当前的省市索引
    private int provinceIndex,cityIndex;

    //保存省市的集合，用来更新市级行政单位
    private List<Province> provinceCityList;

    public ProvinceCityPicker(Context context){
        this(context,null);
    }

    public ProvinceCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        //初始化省市数据
        initProvinceCityList();

        // The wheels below read provinces and provinceCityList, so the data must be loaded before
        // this point.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.province_picker, this, true);

        mProvincePicker = findViewById(R.id.picker_province);
        mCityPicker = findViewById(R.id.picker_city);

        //省级行政单位
        mProvincePicker.setMinValue(0);
        // The range 0 to n-1 matches the provinces array, and with wrapping off the wheel stops at
        // the first and last province.
        mProvincePicker.setMaxValue(provinces.length - 1);
        mProvincePicker.setDisplayedValues(provinces);
        mProvincePicker.setValue(0);
        mProvincePicker.setWrapSelectorWheel(false);

        //市级行政单位
        mCityPicker.setMinValue(0);
        // The city wheel starts on the first province's cities, matching the initial provinceIndex
        // of 0.
        mCityPicker.setMaxValue(provinceCityList.get(0).getCityArray().length - 1);
        mCityPicker.setDisplayedValues(provinceCityList.get(0).getCityArray());
        mCityPicker.setValue(0);
        mCityPicker.setWrapSelectorWheel(false);

        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                updateDate();
            }
        });

        // Only records the index; nothing else changes when the city moves.
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
            }
        });

        // Rebuilds the city wheel for provinceIndex 0 and sets cityIndex to 0.
        updateDate();
    }

    /**
     * 初始化省市数据
     */
    private void initProvinceCityList(){

        // Lines are appended without separators, so the whole asset becomes a single JSON string.
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try{
            InputStream inputStream = getContext().getAssets().open("province_city");
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine())!= null){
                buffer.append(line);
            }

        }catch (IOException e){
            e.printStackTrace();
            provinceCityList = null;
            return;
        }finally {
            if (reader != null){
                try{
                    reader.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        // Each array element maps to a Province. getCity later indexes getCityList with a position
        // taken from getCityArray, so both must list the cities in the same order.
        provinceCityList = JSON.parseArray(buffer.toString(),Province.class);
        //初始化省级行政单位list
        provinces = new String[provinceCityList.size()];
        for (int i = 0; i < provinceCityList.size(); i++){
            provinces[i] = provinceCityList.get(i).getName();
        }
    }

    /**
     * 按当前省份更新市级行政单位
     */
    private void updateDate(){

        String[] tempCities = provinceCityList.get(provinceIndex).getCityArray();
        // The old labels are cleared before the new range: the picker reads its labels up to the
        // new maximum, which may pass the end of the previous province's array.
        mCityPicker.setDisplayedValues(null);
        mCityPicker.setMaxValue(tempCities.length - 1);
        mCityPicker.setDisplayedValues(tempCities);
        mCityPicker.setMinValue(0);
        // Resetting the value and cityIndex to 0 keeps a stale index from surviving a province
        // change, such as index 12 when the new province has 5 cities.
        mCityPicker.setValue(0);
        mCityPicker.setWrapSelectorWheel(false);
        cityIndex = 0;
    }

    public String getProvince(){
        return provinceCityList.get(provinceIndex).getName();
    }

    public String getCity(){
        // The element from getCityList is cast to Province.City, and cityIndex selects the entry
        // at the same position as the label shown on the wheel.
        return ((Province.City) provinceCityList.get(provinceIndex).getCityList().get(cityIndex)).getName();
    }
}
