/*
 * Plain data holder for a list of integers, a message string and an int type, filled through the
 * full constructor or the setters.
 */
package com.fenvetro.usermodule.model;

import java.util.List;

public class FdInfo

{
    private List<Integer> fdFiles;

    public FdInfo(List<Integer> fdFiles, String fdMsg, int fdType) {
        this.fdFiles = fdFiles;
        this.fdMsg = fdMsg;
        this.fdType = fdType;
    }

    /**
     * Leaves fdFiles and fdMsg null and fdType at 0 until the setters run.
     */
    public FdInfo() {
    }

    public List<Integer> getFdFiles() {
        return fdFiles;
    }

    public void setFdFiles(List<Integer> fdFiles) {
        this.fdFiles = fdFiles;
    }

    public String getFdMsg() {
        return fdMsg;
    }

    public void setFdMsg(String fdMsg) {
        this.fdMsg = fdMsg;
    }

    public int getFdType() {
        return fdType;
    }

    public void setFdType(int fdType) {
        this.fdType = fdType;
    }

    private String fdMsg;
    private int fdType;

};
