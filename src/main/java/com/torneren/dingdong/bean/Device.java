/*
 * Holds one device record: model, ROM version, car and device identifiers, status and bind fields,
 * and three timestamps. Every setter stores its argument unchanged, and nothing is validated or
 * derived. toString renders the record as a JSON-shaped text for display or logging.
 */
package com.torneren.dingdong.bean;

public class Device {
    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }

    public void setRom_version(String rom_version) {
        this.rom_version = rom_version;
    }

    public String getRom_version() {
        return rom_version;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setBind_time(long bind_time) {
        this.bind_time = bind_time;
    }

    public long getBind_time() {
        return bind_time;
    }

    public void setProd_time(long prod_time) {
        this.prod_time = prod_time;
    }

    public long getProd_time() {
        return prod_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public String getDevice_status() {
        return device_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_plate_no(String bind_plate_no) {
        this.bind_plate_no = bind_plate_no;
    }

    public String getBind_plate_no() {
        return bind_plate_no;
    }

    public void setBind_uin(String bind_uin) {
        this.bind_uin = bind_uin;
    }

    public String getBind_uin() {
        return bind_uin;
    }

    /**
     * The long timestamps are stored as given; this class sets no unit for them.
     */
    private long addtime;
    private int model;
    private String rom_version;
    private String car_id;
    private String device_no;
    private long bind_time;
    private long prod_time;
    private String device_id;
    private String device_status;
    /**
     * bind_status is an int, while device_status is kept as a String.
     */
    private int bind_status;
    private String bind_plate_no;
    private String bind_uin;
    @Override
    public String toString() {
        // Appends key/value pairs in field order between braces. Only rom_version, device_no and
        // bind_plate_no get quotes around their values. car_id, device_id, device_status and
        // bind_uin are appended without quotes, and a null appears as the text null. Example:
        // model 2 with rom_version "1.0" gives "model":2,"rom_version":"1.0".
        StringBuilder builder = new StringBuilder("{");
        builder.append("\"addtime\":");
        builder.append(addtime);
        builder.append(",\"model\":");
        builder.append(model);
        builder.append(",\"rom_version\":\"");
        builder.append(rom_version);
        // This literal holds the closing quote of rom_version's value, so each quoted value opens
        // and closes in different appends. Any edit must keep each pair matched.
        builder.append("\",\"car_id\":");
        builder.append(car_id);
        builder.append(",\"device_no\":\"");
        builder.append(device_no);
        builder.append("\",\"bind_time\":");
        builder.append(bind_time);
        builder.append(",\"prod_time\":");
        builder.append(prod_time);
        builder.append(",\"device_id\":");
        builder.append(device_id);
        builder.append(",\"device_status\":");
        builder.append(device_status);
        builder.append(",\"bind_status\":");
        builder.append(bind_status);
        // The opening quote for bind_plate_no is here, and its closing quote starts the next
        // literal.
        builder.append(",\"bind_plate_no\":\"");
        builder.append(bind_plate_no);
        builder.append("\",\"bind_uin\":");
        builder.append(bind_uin);
        builder.append("}");
        return builder.toString();
    }
}
