package com.torneren.dingdong.bean;

/**
 * A car model (spec) from car/get_specs. The reply groups models under section keys; the
 * picker copies each key into section.
 */
public class CarModel {
    private int id;
    private String name;
    private String section;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
