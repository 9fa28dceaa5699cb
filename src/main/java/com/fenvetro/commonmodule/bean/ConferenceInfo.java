/*
 * Describes one conference as a Serializable bean with snake_case fields and plain accessors. Most
 * String getters replace null with an empty string. The start and end time getters also pass the
 * stored value through DateUtils.getLocalTime, while the _origin variants return the stored string
 * unconverted. cf_sponsor, cf_join_number and cf_participant_count are public and have no
 * accessors, so they are read and written directly. toString reports the raw fields rather than
 * the getter results.
 */
package com.fenvetro.commonmodule.bean;

import com.fenvetro.commonmodule.util.DateUtils;

import java.io.Serializable;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 会议信息
 */

public class ConferenceInfo implements Serializable {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized with the current
     * value.
     */
    private static final long serialVersionUID = 8362915219911849692L;
    private long cf_id;
    private String cf_name;
    /**
     * Public with no getter or setter, unlike cf_sponsor_id below, so code assigns and reads it
     * directly.
     */
    public long cf_sponsor;
    private long cf_sponsor_id;
    private String cf_host;
    private String cf_host_name;
    private String cf_code;
    private String cf_minutes;
    private int cf_state;
    private String cf_start_time;
    private String cf_end_time;
    private boolean cf_allow_add_file;
    private boolean cf_auto_mutex;
    private boolean cf_allow_unmutex;
    private boolean cf_lock;
    private int cf_nop;
    /**
     * cf_join_number and the later cf_participant_count are also public without accessors;
     * cf_plan_participant_count, by contrast, is private with a getter and setter.
     */
    public int cf_join_number;
    private boolean cf_need_password;
    private String cf_password;
    private String cf_time;
    private int cf_file_count;
    private int cf_plan_participant_count;
    public int cf_participant_count;
    private int cf_type;

    public long getCf_id() {
        return cf_id;
    }

    public int getCf_type() {
        return cf_type;
    }

    public void setCf_type(int cf_type) {
        this.cf_type = cf_type;
    }

    public int getCf_file_count() {
        return cf_file_count;
    }

    public void setCf_file_count(int cf_file_count) {
        this.cf_file_count = cf_file_count;
    }

    public void setCf_id(long cf_id) {
        this.cf_id = cf_id;
    }

    public int getCf_plan_participant_count() {
        return cf_plan_participant_count;
    }

    public void setCf_plan_participant_count(int cf_plan_participant_count) {
        this.cf_plan_participant_count = cf_plan_participant_count;
    }

    public String getCf_name() {
        // Null becomes "" here and in the other String getters except the time pair, so display
        // code needs no null checks.
        return cf_name == null ? "" : cf_name;
    }

    public void setCf_name(String cf_name) {
        this.cf_name = cf_name;
    }

    public long getCf_sponsor_id() {
        return cf_sponsor_id;
    }

    public void setCf_sponsor_id(long cf_sponsor_id) {
        this.cf_sponsor_id = cf_sponsor_id;
    }

    public String getCf_host_name() {
        return cf_host_name == null ? "" : cf_host_name;
    }

    public void setCf_host_name(String cf_host_name) {
        this.cf_host_name = cf_host_name;
    }

    public String getCf_host() {
        return cf_host == null ? "" : cf_host;
    }

    public void setCf_host(String cf_host) {
        this.cf_host = cf_host;
    }

    public String getCf_code() {
        return cf_code == null ? "" : cf_code;
    }

    public void setCf_code(String cf_code) {
        this.cf_code = cf_code;
    }

    public String getCf_minutes() {
        return cf_minutes == null ? "" : cf_minutes;
    }

    public void setCf_minutes(String cf_minutes) {
        this.cf_minutes = cf_minutes;
    }

    public int getCf_state() {
        return cf_state;
    }

    public void setCf_state(int cf_state) {
        this.cf_state = cf_state;
    }

    public String getCf_end_time() {
        // Converts through DateUtils.getLocalTime only when a value is present; null yields ""
        // without calling it. getCf_end_time_origin gives the stored form.
        return cf_end_time == null ? "" : DateUtils.getLocalTime(cf_end_time);
    }

    public void setCf_end_time(String cf_end_time) {
        this.cf_end_time = cf_end_time;
    }

    public String getCf_start_time() {
        // Converts on every call, while setCf_start_time stores the string unconverted, so the
        // field always keeps the form it was given.
        return cf_start_time == null? "":DateUtils.getLocalTime(cf_start_time);
    }

    public String getCf_start_time_origin() {
        // Returns the stored start time with no local-time conversion, still mapping null to "".
        return cf_start_time == null ? "" : cf_start_time;
    }

    public String getCf_end_time_origin() {
        return cf_end_time == null ? "" : cf_end_time;
    }
    public void setCf_start_time(String cf_start_time) {
        this.cf_start_time = cf_start_time;
    }

    public boolean isCf_allow_add_file() {
        return cf_allow_add_file;
    }

    public void setCf_allow_add_file(boolean cf_allow_add_file) {
        this.cf_allow_add_file = cf_allow_add_file;
    }

    public boolean isCf_auto_mutex() {
        return cf_auto_mutex;
    }

    public void setCf_auto_mutex(boolean cf_auto_mutex) {
        this.cf_auto_mutex = cf_auto_mutex;
    }

    public boolean isCf_allow_unmutex() {
        return cf_allow_unmutex;
    }

    public void setCf_allow_unmutex(boolean cf_allow_unmutex) {
        this.cf_allow_unmutex = cf_allow_unmutex;
    }

    public boolean isCf_need_password() {
        return cf_need_password;
    }

    public void setCf_need_password(boolean cf_need_password) {
        this.cf_need_password = cf_need_password;
    }

    public boolean isCf_lock() {
        return cf_lock;
    }

    public void setCf_lock(boolean cf_lock) {
        this.cf_lock = cf_lock;
    }

    public int getCf_nop() {
        return cf_nop;
    }

    public void setCf_nop(int cf_nop) {
        this.cf_nop = cf_nop;
    }

    public String getCf_password() {
        return cf_password == null ? "" :cf_password;
    }

    public void setCf_password(String cf_password) {
        this.cf_password = cf_password;
    }

    public String getCf_time() {
        return cf_time == null ? "" : cf_time;
    }

    public void setCf_time(String cf_time) {
        this.cf_time = cf_time;
    }

    @Override
    public String toString() {
        // Reads fields directly, so nulls print as "null" and times appear unconverted, unlike the
        // getters.
        return "ConferenceInfo{" +
                "cf_id=" + cf_id +
                ", cf_name='" + cf_name + '\'' +
                ", cf_sponsor=" + cf_sponsor +
                ", cf_sponsor_id=" + cf_sponsor_id +
                ", cf_host='" + cf_host + '\'' +
                ", cf_host_name='" + cf_host_name + '\'' +
                ", cf_code='" + cf_code + '\'' +
                ", cf_minutes='" + cf_minutes + '\'' +
                ", cf_state=" + cf_state +
                ", cf_end_time='" + cf_end_time + '\'' +
                ", cf_start_time='" + cf_start_time + '\'' +
                ", cf_allow_add_file=" + cf_allow_add_file +
                ", cf_auto_mutex=" + cf_auto_mutex +
                ", cf_allow_unmutex=" + cf_allow_unmutex +
                ", cf_lock=" + cf_lock +
                ", cf_nop=" + cf_nop +
                ", cf_join_number=" + cf_join_number +
                ", cf_need_password=" + cf_need_password +
                ", cf_password='" + cf_password + '\'' +
                ", cf_time='" + cf_time + '\'' +
                ", cf_file_count=" + cf_file_count +
                ", cf_plan_participant_count=" + cf_plan_participant_count +
                ", cf_participant_count=" + cf_participant_count +
                ", cf_type=" + cf_type +
                '}';
    }

    /**
     * Static accessor for the fixed serialVersionUID constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
