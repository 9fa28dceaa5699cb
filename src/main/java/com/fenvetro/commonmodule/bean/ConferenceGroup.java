/*
 * Pairs a time label with the ConferenceInfo entries grouped under it, as a Serializable bean
 * whose only logic is that getTime returns an empty string instead of null.
 */
package com.fenvetro.commonmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 按时间分组的会议列表
 */

public class ConferenceGroup implements Serializable {

    private static final long serialVersionUID = 8524294424527204679L;
    private String time;
    private List<ConferenceInfo> data;

    public String getTime() {
        return time == null ? "":time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ConferenceInfo> getData() {
        // Returns the stored list or null; unlike SysNotificationMessage.getData, there is no
        // empty default.
        return data;
    }

    public void setData(List<ConferenceInfo> data) {
        this.data = data;
    }
}
