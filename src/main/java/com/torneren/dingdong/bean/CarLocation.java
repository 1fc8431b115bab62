/*
 * Holds a car position as address text plus bearing, ln and la doubles, and implements Parcelable
 * so it can be passed between Android components.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarLocation implements Parcelable {
    private String address;
    private double bearing;
    private double ln;
    /**
     * Set only through setLa, with no range check; unset it stays 0.0.
     */
    private double la;

    public void setLa(double la) {
        this.la = la;
    }

    public double getLa() {
        return la;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public double getBearing() {
        return bearing;
    }

    public void setLn(double ln) {
        this.ln = ln;
    }

    public double getLn() {
        return ln;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is address, bearing, ln, la, and createFromParcel reads the same order; since the
        // three doubles share a type, swapping ln and la on one side only would pass silently and
        // exchange their values.
        dest.writeString(address);
        dest.writeDouble(bearing);
        dest.writeDouble(ln);
        dest.writeDouble(la);
    }

    public static final Parcelable.Creator<CarLocation> CREATOR = new Parcelable.Creator<CarLocation>() {

        @Override
        public CarLocation createFromParcel(Parcel source) {
            CarLocation carLocation = new CarLocation();
            carLocation.setAddress(source.readString());
            carLocation.setBearing(source.readDouble());
            carLocation.setLn(source.readDouble());
            carLocation.setLa(source.readDouble());
            return carLocation;
        }

        @Override
        public CarLocation[] newArray(int size) {
            return new CarLocation[size];
        }

    };
}
