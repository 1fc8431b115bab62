/*
 * Carries the brand, series and model chosen in the car picker across an Intent. writeToParcel
 * flattens the six fields, and CREATOR rebuilds an equal object from them. Each level is kept as a
 * numeric id plus its display name, so ids and names travel together.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The brand, series and model chosen in the car picker, passed on as the "car_info" extra.
 */
public class SelectCar implements Parcelable {
    /**
     * The id fields stay 0 until set, because the default constructor assigns nothing, so a
     * receiver cannot tell an unset id from a real id of 0.
     */
    private int brand_id;
    private String brand_name;
    private int series_id;
    private String series_name;
    private int spec_id;
    private String spec_name;

    public SelectCar() {
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getSeries_id() {
        return series_id;
    }

    public void setSeries_id(int series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public int getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(int spec_id) {
        this.spec_id = spec_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as int, string, int, string, int, string, and createFromParcel must
        // read them in exactly this order or ids and names land in the wrong fields.
        dest.writeInt(brand_id);
        dest.writeString(brand_name);
        dest.writeInt(series_id);
        dest.writeString(series_name);
        dest.writeInt(spec_id);
        dest.writeString(spec_name);
    }

    public static final Parcelable.Creator<SelectCar> CREATOR = new Parcelable.Creator<SelectCar>() {
        @Override
        public SelectCar createFromParcel(Parcel source) {
            // Assigns the private fields directly, which the anonymous class may do because it is
            // nested in SelectCar; a null name written by writeString reads back as null.
            SelectCar car = new SelectCar();
            car.brand_id = source.readInt();
            car.brand_name = source.readString();
            car.series_id = source.readInt();
            car.series_name = source.readString();
            car.spec_id = source.readInt();
            car.spec_name = source.readString();
            return car;
        }

        @Override
        public SelectCar[] newArray(int size) {
            return new SelectCar[size];
        }
    };
}
