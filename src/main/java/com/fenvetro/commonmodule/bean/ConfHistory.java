/*
 * A Serializable page of meeting history: the paging counters are public fields, and the list of
 * meeting groups is reached through getData.
 */
package com.fenvetro.commonmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 历史会议（分页的按时间分组会议列表）
 */

public class ConfHistory implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as their fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3205843714960712571L;

    public int current_page;

    public int total;
    public int total_page;
    private List<ConferenceGroup> data;

    public List<ConferenceGroup> getData() {
        return data;
    }
}
