package com.zentafen.search.entity;

import com.zentafen.library.entity.PageParam;

/**
 * A search: the condition (the app's preference P) and the page asked for.
 */
public class SearchParamInfo<P> {
    private P condition;
    private PageParam page;

    public P getCondition() {
        return condition;
    }

    public void setCondition(P condition) {
        this.condition = condition;
    }

    public PageParam getPage() {
        return page;
    }

    public void setPage(PageParam page) {
        this.page = page;
    }
}
