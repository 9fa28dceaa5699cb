/*
 * One row of a sectioned list: a header flag and a payload object. A header row carries a String
 * and a content row carries a ConferenceInfo, and callers cast getObject according to isHeader.
 */
package com.fenvetro.commonmodule.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 会议记录分组列表的一项：头部为日期 String，内容为 ConferenceInfo
 */

public class SectionRecordEntity extends JSectionEntity {

    private final boolean isHeader;
    private final Object object;

    public SectionRecordEntity(boolean isHeader, String header) {
        // The flag is passed in rather than taken from the payload type, so callers must pair true
        // with the header string.
        this.isHeader = isHeader;
        this.object = header;
    }

    public SectionRecordEntity(boolean isHeader, ConferenceInfo info) {
        this.isHeader = isHeader;
        this.object = info;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public Object getObject() {
        return object;
    }
}
