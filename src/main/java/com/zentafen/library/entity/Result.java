package com.zentafen.library.entity;

/**
 * A server answer: success is false when no answer came; code 200 is a success of the server;
 * data is the answer's JSON text.
 */
public class Result {
    private String tag;
    private boolean success;
    private int code;
    private String data;
    private String message;

    public Result(String tag, boolean success, int code, String data, String message) {
        this.tag = tag;
        this.success = success;
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
