/*
 * Carries an app release record as public fields, including a force_update flag; toString lists
 * every field with the strings quoted, printing null fields as null.
 */
package com.fenvetro.commonmodule.bean;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 版本信息
 */

public class VersionInfo {

    public long app_id;
    public long file_id;
    public String app_edition;
    public String app_info;
    public String add_time;
    /**
     * 是否强制更新
     */
    public boolean force_update;

    @Override
    public String toString() {
        return "VersionInfo{" +
                "app_id=" + app_id +
                ", file_id=" + file_id +
                ", app_edition='" + app_edition + '\'' +
                ", app_info='" + app_info + '\'' +
                ", add_time='" + add_time + '\'' +
                ", force_update=" + force_update +
                '}';
    }
}
