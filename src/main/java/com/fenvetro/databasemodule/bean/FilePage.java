/*
 * One page of a paged result: its page number, the total count, the page count and that page's
 * items of type T, all read through getters only.
 */
package com.fenvetro.databasemodule.bean;

import java.util.List;

/**
 * 分页的文件列表（postUserFileList 的 data）
 */
public class FilePage<T> {

    private int current_page;
    private int total;
    private int total_page;
    private List<T> data;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<T> getData() {
        return data;
    }
}
