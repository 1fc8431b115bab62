package com.torneren.dingdong.bean;

/**
 * The text address held, as JSON, in CarLocation's address field.
 */
public class LocationDescription {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
