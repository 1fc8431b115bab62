/*
 * Pairs an error_code with its cn_define text and makes the pair Parcelable so it can be passed
 * between Android components. writeToParcel and CREATOR must stay in step: both handle error_code
 * first and cn_define second.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarCheckErrorCode implements Parcelable {
    private String cn_define;
    private String error_code;

    public CarCheckErrorCode() {
    }

    /**
     * Delegates to the empty constructor first, then stores both strings as given, nulls included.
     */
    public CarCheckErrorCode(String cn_define, String error_code) {
        this();
        this.cn_define = cn_define;
        this.error_code = error_code;
    }

    public String getCn_define() {
        return cn_define;
    }

    public void setCn_define(String cn_define) {
        this.cn_define = cn_define;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    @Override
    public String toString() {
        return "CarCheckErrorCode{" +
                "cn_define='" + cn_define + '\'' +
                ", error_code='" + error_code + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written error_code then cn_define, the reverse of the constructor's argument order;
        // createFromParcel reads in this same order.
        dest.writeString(error_code);
        dest.writeString(cn_define);
    }

    public static final Parcelable.Creator<CarCheckErrorCode> CREATOR = new Parcelable.Creator<CarCheckErrorCode>() {

        @Override
        public CarCheckErrorCode createFromParcel(Parcel source) {
            // Starts from the no-argument constructor and fills fields through setters, so the
            // read order stays explicit.
            CarCheckErrorCode carCheckErrorCode = new CarCheckErrorCode();

            carCheckErrorCode.setError_code(source.readString());
            carCheckErrorCode.setCn_define(source.readString());

            return carCheckErrorCode;
        }

        @Override
        public CarCheckErrorCode[] newArray(int size) {
            return new CarCheckErrorCode[size];
        }

    };
}
