/*
 * Records per-system check state (id, ret flag, listPosition, checked) as a Parcelable that sorts
 * by id. The no-argument constructor and CREATOR build an empty instance and fill it with setters,
 * while the four-argument constructor sets every field at once.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarCheckSystem implements Parcelable, Comparable<CarCheckSystem> {
    private int id;
    private boolean ret;
    private int listPosition;//列表位置
    private int checked;

    public CarCheckSystem() {
    }

    public CarCheckSystem(int id, boolean ret, int listPosition, int checked) {
        this();
        this.id = id;
        this.ret = ret;
        this.listPosition = listPosition;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // ret is inverted on the wire: true is written as 0 and false as 1, and createFromParcel
        // maps 0 back to true, so both sides must change together.
        dest.writeInt(ret ? 0 : 1);
        dest.writeInt(listPosition);
        dest.writeInt(checked);
    }

    public static final Parcelable.Creator<CarCheckSystem> CREATOR = new Parcelable.Creator<CarCheckSystem>() {

        @Override
        public CarCheckSystem createFromParcel(Parcel source) {
            CarCheckSystem checkSystem = new CarCheckSystem();
            checkSystem.setId(source.readInt());
            checkSystem.setRet(source.readInt() == 0);
            checkSystem.setListPosition(source.readInt());
            checkSystem.setChecked(source.readInt());
            return checkSystem;
        }

        @Override
        public CarCheckSystem[] newArray(int size) {
            return new CarCheckSystem[size];
        }

    };

    /**
     * Ascending by id only, e.g. ids 5, 2, 9 sort to 2, 5, 9; ret, listPosition and checked do not
     * affect order, so equal ids compare as 0.
     */
    @Override
    public int compareTo(CarCheckSystem another) {
        return this.id == another.getId() ? 0 : (this.id > another.getId() ? 1 : -1);
    }
}
