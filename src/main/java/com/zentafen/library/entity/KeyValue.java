package com.zentafen.library.entity;

/**
 * A dictionary entry: key is its title, value the JSON list of [name, id, attribution?] choices.
 */
public class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
