/*
 * Holds the settings of a scheduled meeting as a mutable bean with one field per setting and plain
 * accessors. It extends the lifecycle ViewModel and is also Serializable, so the same instance can
 * be held by a screen or passed on as serialized data. Its only logic is in getCfCode and
 * getCfName, which replace null with an empty string; every other getter returns the stored value
 * as is, null included. cfMaxPersonNumber, cffilenum and cforderpersonnum are kept as strings
 * while cfId and cfPersonNumber are ints, so callers must convert before comparing counts.
 */
package com.fenvetro.commonmodule.bean;

import androidx.lifecycle.ViewModel;

import java.io.Serializable;
import java.util.List;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 预约会议
 */

public class AppointMeeting extends ViewModel implements Serializable {


    /**
     * Fixed version id so serialized instances stay readable after the class is recompiled;
     * changing it makes previously serialized data fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3289974141121176244L;

    /**
     * 会议id
     */
    private int cfId;
    /**
     * 会议码
     */
    private String cfCode;
    /**
     * cfType, cfSponsor and cfHost are stored and returned exactly as given, with no null
     * replacement, unlike cfCode and cfName.
     */
    private String cfType;
    private String cfSponsor;
    private String cfHost;
    /**
     * 会议名称
     */
    private String cfName;
    /**
     * 结束时间
     */
    private String cfEndtime;
    /**
     * 是否允许上传文件
     */
    private boolean cfFileAllow;
    /**
     * 上传的文件id列表
     */
    private List<Integer> cfFiles;
    /**
     * 会议是否静音模式
     */
    private boolean cfMute;
    /**
     * 是否需要密码
     */
    private boolean cfNeedPwd;
    /**
     * 是否仅允许通讯录内的人参加
     */
    private boolean cfOnlyContacts;
    /**
     * 参加人员id列表
     */
    private List<Integer> cfPerson;
    /**
     * Held as a String even though cfPersonNumber is an int; nothing here parses it or checks the
     * participant count against it.
     */
    private String cfMaxPersonNumber;
    /**
     * 参会人数
     */
    private int cfPersonNumber;
    /**
     * 密码
     */
    private String cfPwd;
    /**
     * 会议开始时间
     */
    private String cfStarttime;
    /**
     * cffilenum, cfStatus, state and cfRecord get no validation or conversion, and their getters
     * return null while unset.
     */
    private String cffilenum;
    private String cforderpersonnum;
    private String cfStatus;
    private String state;
    private String cfRecord;

    /**
     * 发起人id
     */
    private String cfSponsorid;
    public String getCfStatus() {
        return cfStatus;
    }

    public void setCfStatus(String cfStatus) {
        this.cfStatus = cfStatus;
    }

    public int getCfId() {
        return cfId;
    }

    public void setCfId(int cfId) {
        this.cfId = cfId;
    }

    public String getCfCode() {
        // Returns an empty string instead of null so callers can display or compare the code
        // without a null check; after setCfCode(null) this reads back as "".
        return cfCode == null ? "" :cfCode;
    }

    public void setCfCode(String cfCode) {
        this.cfCode = cfCode;
    }

    public String getCfType() {
        return cfType;
    }

    public void setCfType(String cfType) {
        this.cfType = cfType;
    }

    public String getCfSponsor() {
        return cfSponsor;
    }

    public void setCfSponsor(String cfSponsor) {
        this.cfSponsor = cfSponsor;
    }

    public String getCfHost() {
        return cfHost;
    }

    public void setCfHost(String cfHost) {
        this.cfHost = cfHost;
    }

    public String getCfRecord() {
        return cfRecord;
    }

    public void setCfRecord(String cfRecord) {
        this.cfRecord = cfRecord;
    }
    public String getCfMaxPersonNumber() {
        return cfMaxPersonNumber;
    }

    public void setCfMaxPersonNumber(String cfMaxPersonNumber) {
        this.cfMaxPersonNumber = cfMaxPersonNumber;
    }

    public String getCffilenum() {
        return cffilenum;
    }

    public void setCffilenum(String cffilenum) {
        this.cffilenum = cffilenum;
    }

    public String getCfEndtime() {
        return cfEndtime;
    }

    public void setCfEndtime(String cfEndtime) {
        this.cfEndtime = cfEndtime;
    }

    public boolean isCfFileAllow() {
        return cfFileAllow;
    }

    public void setCfFileAllow(boolean cfFileAllow) {
        this.cfFileAllow = cfFileAllow;
    }

    public List<Integer> getCfFiles() {
        return cfFiles;
    }

    public void setCfFiles(List<Integer> cfFiles) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getCfFiles; null stays null.
        this.cfFiles = cfFiles;
    }

    public boolean isCfMute() {
        return cfMute;
    }

    public void setCfMute(boolean cfMute) {
        this.cfMute = cfMute;
    }

    public String getCfName() {
        // Same null-to-empty rule as getCfCode, so an unset name reads as "".
        return cfName == null ? "" : cfName;
    }

    public void setCfName(String cfName) {
        this.cfName = cfName;
    }

    public boolean isCfNeedPwd() {
        return cfNeedPwd;
    }

    public void setCfNeedPwd(boolean cfNeedPwd) {
        this.cfNeedPwd = cfNeedPwd;
    }

    public boolean isCfOnlyContacts() {
        return cfOnlyContacts;
    }

    public void setCfOnlyContacts(boolean cfOnlyContacts) {
        this.cfOnlyContacts = cfOnlyContacts;
    }

    public List<Integer> getCfPerson() {
        return cfPerson;
    }

    public void setCfPerson(List<Integer> cfPerson) {
        // Keeps the passed list by reference, as setCfFiles does.
        this.cfPerson = cfPerson;
    }

    public int getCfPersonNumber() {
        return cfPersonNumber;
    }

    public void setCfPersonNumber(int cfPersonNumber) {
        this.cfPersonNumber = cfPersonNumber;
    }

    public String getCfPwd() {
        return cfPwd;
    }

    public void setCfPwd(String cfPwd) {
        this.cfPwd = cfPwd;
    }

    public String getCfStarttime() {
        return cfStarttime;
    }

    public void setCfStarttime(String cfStarttime) {
        this.cfStarttime = cfStarttime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCfSponsorid() {
        return cfSponsorid;
    }

    public void setCfSponsorid(String cfSponsorid) {
        this.cfSponsorid = cfSponsorid;
    }
}
