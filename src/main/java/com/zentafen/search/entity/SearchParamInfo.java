package com.zentafen.search.entity;

import com.zentafen.library.entity.PageParam;

/**
 * A search: the condition (the app's preference P), the place (a city, state or country; empty
 * for anywhere), the list it is for (null for all) and the page asked for.
 */
public class SearchParamInfo<P> {
    private P condition;
    private String place;
    private SearchTabType searchTabType;
    private PageParam page;

    public P getCondition() {
        return condition;
    }

    public void setCondition(P condition) {
        this.condition = condition;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public SearchTabType getSearchTabType() {
        return searchTabType;
    }

    public void setSearchTabType(SearchTabType searchTabType) {
        this.searchTabType = searchTabType;
    }

    public PageParam getPage() {
        return page;
    }

    public void setPage(PageParam page) {
        this.page = page;
    }
}
