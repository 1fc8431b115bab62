/*
 * Holds one check result line (mean, value, ret and id), turns ret into a status label, and
 * travels between Android components as a Parcelable. Its compareTo orders a list so entries with
 * a non-zero id come first by ascending id and id 0 entries come last, with ret breaking ties.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarCheckItem implements Parcelable, Comparable<CarCheckItem> {
    private int id;
    private String mean;
    private String value;
    private int ret;//0 正常 1,-1 风险 其他 异常

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Checks ret in this order, so only exactly 0 maps to 正常, while values such as 2 or -5 fall
     * through to 异常.
     */
    public String getState() {
        if (ret == 0) {
            return "正常";
        } else if (ret == -1 || ret == 1) {
            return "风险";
        } else {
            return "异常";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is mean, value, ret, id; createFromParcel reads the same order, so a change
        // to one side needs the same change to the other.
        dest.writeString(mean);
        dest.writeString(value);
        dest.writeInt(ret);
        dest.writeInt(id);
    }

    public static final Parcelable.Creator<CarCheckItem> CREATOR = new Parcelable.Creator<CarCheckItem>() {

        @Override
        public CarCheckItem createFromParcel(Parcel source) {
            CarCheckItem carCheckItem = new CarCheckItem();
            carCheckItem.setMean(source.readString());
            carCheckItem.setValue(source.readString());
            carCheckItem.setRet(source.readInt());
            carCheckItem.setId(source.readInt());
            return carCheckItem;
        }

        @Override
        public CarCheckItem[] newArray(int size) {
            return new CarCheckItem[size];
        }

    };

    @Override
    public String toString() {
        return "CarCheck{" +
                "mean='" + mean + '\'' +
                ", value='" + value + '\'' +
                ", ret=" + ret +
                '}';
    }

    /**
     * Among id 0 entries, ret 0 sorts before a non-zero ret; among entries with the same non-zero
     * id, a non-zero ret sorts before ret 0, and two non-zero rets compare as 0. Example: id and
     * ret pairs (0,1), (3,0), (0,0), (1,0) sort to (1,0), (3,0), (0,0), (0,1).
     */
    @Override
    public int compareTo(CarCheckItem another) {
        int temp = 0;
        if (this.id == 0) {
            if (another.getId() == 0) {
                if (this.ret == 0 && another.getRet() == 0) {
                    temp = 0;
                } else if ((this.ret != 0 && another.getRet() == 0) || (this.ret == 0 && another.getRet() != 0)) {
                    temp = this.ret == 0 ? -1 : 1;
                } else {
                    temp = 0;
                }

            } else {
                temp = 1;
            }
        } else {
            if (another.getId() == 0) {
                temp = -1;
            } else {
                if (this.id > another.getId()) {
                    temp = 1;
                } else if (this.id < another.getId()) {
                    temp = -1;
                } else {
                    if (this.ret != another.getRet() && (this.ret == 0 || another.getRet() == 0)) {
                        temp = this.ret == 0 ? 1 : -1;
                    } else {
                        temp = 0;
                    }
                }
            }
        }
        return temp;
    }
}
