package com.lordavia.ad;

/**
 * Name, type and position of an ad, handed to its listeners.
 */
public class AdInfo {
    private String name;
    private String type;
    private String position;

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
