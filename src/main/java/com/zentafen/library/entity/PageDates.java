package com.zentafen.library.entity;

import java.util.List;

/**
 * One page of a list as the server answers it.
 */
public class PageDates<T> {
    private int currentPage;
    private int totalPage;
    private List<T> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getList() {
        return list;
    }
}
