/*
 * Models a full check report: summary values (estimate, result_desc, time, fault_level), an
 * error_list kept as one string, and a two-level breakdown where each System groups a list of Item
 * readings. The nested types are plain holders without Parcelable support. toString walks the
 * whole tree, since each List's toString calls the System and Item toString methods in turn.
 */
package com.torneren.dingdong.bean;

import java.util.List;

public class CarCheckResult {
    private String estimate;
    private String result_desc;
    private long time;
    /**
     * Inside this file System names the nested class below, not java.lang.System, so a call such
     * as System.currentTimeMillis here must be written java.lang.System.
     */
    private List<System> system_list;
    /**
     * This is one String, not a list; no code here splits or parses it.
     */
    private String error_list;
    private int fault_level;

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public void setResult_desc(String result_desc) {
        this.result_desc = result_desc;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<System> getSystem_list() {
        return system_list;
    }

    public void setSystem_list(List<System> system_list) {
        this.system_list = system_list;
    }

    public String getError_list() {
        return error_list;
    }

    public void setError_list(String error_list) {
        this.error_list = error_list;
    }

    public int getFault_level() {
        return fault_level;
    }

    public void setFault_level(int fault_level) {
        this.fault_level = fault_level;
    }

    @Override
    public String toString() {
        // fault_level is printed inside single quotes while time is not; a null system_list prints
        // as null rather than [].
        return "CarCheckResult{" +
                "estimate='" + estimate + '\'' +
                ", result_desc='" + result_desc + '\'' +
                ", time=" + time +
                ", system_list=" + system_list +
                ", error_list='" + error_list + '\'' +
                ", fault_level='" + fault_level + '\'' +
                '}';
    }

    /**
     * One named group of readings; item_list stays null until set, and nothing here checks it.
     */
    public static class System {
        private String sys_name;
        private List<Item> item_list;

        public String getSys_name() {
            return sys_name;
        }

        public void setSys_name(String sys_name) {
            this.sys_name = sys_name;
        }

        public List<Item> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<Item> item_list) {
            this.item_list = item_list;
        }

        @Override
        public String toString() {
            return "System{" +
                    "sys_name='" + sys_name + '\'' +
                    ", item_list=" + item_list +
                    '}';
        }
    }

    /**
     * One reading: value and range are both kept as strings, so any numeric comparison against
     * range is left to the caller, and ret is an int whose meaning this class does not decide.
     */
    public static class Item {
        private String item_name;
        private String range;
        private int ret;
        private String unit;
        private String value;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public int getRet() {
            return ret;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "item_name='" + item_name + '\'' +
                    ", range='" + range + '\'' +
                    ", ret=" + ret +
                    ", unit='" + unit + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
