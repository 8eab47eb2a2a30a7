package com.zentafen.library.entity;

/**
 * A profile line: its title, its dictionary id and, where given, its stored value.
 */
public class UserProInfo {
    private int titleResId;
    private int dataID;
    private String value;

    public UserProInfo(int titleResId, int dataID) {
        this(titleResId, dataID, null);
    }

    public UserProInfo(int titleResId, int dataID, String value) {
        this.titleResId = titleResId;
        this.dataID = dataID;
        this.value = value;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getDataID() {
        return dataID;
    }

    public String getValue() {
        return value;
    }
}
