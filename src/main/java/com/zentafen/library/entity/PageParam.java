package com.zentafen.library.entity;

/**
 * The page a list asks for: its number, from 1, and its size.
 */
public class PageParam {
    private int page;
    private int size;

    public PageParam(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
