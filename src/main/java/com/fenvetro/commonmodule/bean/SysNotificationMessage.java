/*
 * Holds one page of conference notifications: public paging counters and a list of ConferenceInfo
 * that is never returned as null.
 */
package com.fenvetro.commonmodule.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 系统通知消息（分页的会议列表）
 */

public class SysNotificationMessage implements Serializable {
    private static final long serialVersionUID = 2910758853904272420L;

    public int current_page;

    public int total;
    public int total_page;
    private List<ConferenceInfo> data;

    public List<ConferenceInfo> getData() {
        // When data is null, a fresh empty list is returned, so items added to that result are not
        // stored in this object.
        return data == null ? new ArrayList<>() :data;
    }

    public void setData(List<ConferenceInfo> data) {
        this.data = data;
    }
}
