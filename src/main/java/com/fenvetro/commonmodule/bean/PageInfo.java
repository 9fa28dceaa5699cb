/*
 * Mutable paging state that starts at page 1. nextPage increments without checking total_page, and
 * reset returns to the first page and clears both totals.
 */
package com.fenvetro.commonmodule.bean;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 分页状态，页码从1开始
 */

public class PageInfo {

    private static final int FIRST_PAGE = 1;

    public int page = FIRST_PAGE;
    public int total;
    public int total_page;

    public int getPage() {
        return page;
    }

    public boolean isFirstPage() {
        // True only at page 1, such as after construction or reset.
        return page == FIRST_PAGE;
    }

    public void nextPage() {
        page++;
    }

    /**
     * 回到第一页，清空总数
     */
    public void reset() {
        page = FIRST_PAGE;
        total = 0;
        total_page = 0;
    }
}
