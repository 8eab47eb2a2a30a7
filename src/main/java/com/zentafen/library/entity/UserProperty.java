package com.zentafen.library.entity;

/**
 * An editable preference row: title, dictionary id, stored value and whether several choices may
 * be picked.
 */
public class UserProperty extends UserProInfo {
    private boolean multiple;

    public UserProperty(int titleResId, int dataID, String value, boolean multiple) {
        super(titleResId, dataID, value);
        this.multiple = multiple;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
