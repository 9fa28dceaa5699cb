/*
 * Search-result bean that extends MessageSearchBean with group name, id, image and a nested list
 * of further results. Its constructors copy the parent fields one by one through getters, either
 * from another group bean, also taking its group fields and the given list, or from a plain
 * MessageSearchBean, where the group fields keep their defaults.
 */
package com.fenvetro.databasemodule.bean;

import java.util.List;

public class MessageSearchGroupBean extends MessageSearchBean {

    /**
     * Fixed so serialized instances stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = 8452320237484799464L;
    /**
     * 组名
     */
    private String group_name;
    /**
     * 组id
     */
    public long group_id;
    /**
     * 组头像
     */
    private long group_img;
    /**
     * 展开的列表
     */
    public List<MessageSearchGroupBean> exPandList;

    /**
     * The list is stored by reference, so later changes to searchBeanList show through exPandList.
     */
    public MessageSearchGroupBean(MessageSearchGroupBean searchBean, List<MessageSearchGroupBean> searchBeanList) {
        super(searchBean.getUser_id(),
                searchBean.getUser_img(),
                searchBean.getUser_name(),
                searchBean.getMessage_id_key(),
                searchBean.getMsg_id(),
                searchBean.getText(),
                searchBean.getTimestamp(),
                searchBean.isGroup, searchBean.getRemarks());
        this.exPandList = searchBeanList;
        this.group_name = searchBean.getGroup_name();
        this.group_id = searchBean.getGroup_id();
        this.group_img = searchBean.getGroup_img();
    }

    public MessageSearchGroupBean() {

    }

    /**
     * Group name stays null, group id and image stay 0, and exPandList stays null.
     */
    public MessageSearchGroupBean(MessageSearchBean messagesSearchBean) {
        super(messagesSearchBean.getUser_id(),
                messagesSearchBean.getUser_img(),
                messagesSearchBean.getUser_name(),
                messagesSearchBean.getMessage_id_key(),
                messagesSearchBean.getMsg_id(),
                messagesSearchBean.getText(),
                messagesSearchBean.getTimestamp(),
                messagesSearchBean.isGroup, messagesSearchBean.getRemarks());
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public long getGroup_img() {
        return group_img;
    }

    public void setGroup_img(long group_img) {
        this.group_img = group_img;
    }


    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    /**
     * The parent's message key, text, user id and group flag are read through inherited accessors
     * and fields.
     */
    @Override
    public String toString() {
        return "MessageSearchGroupBean{" +
                "idkey=" + getMessage_id_key() +
                "text=" + getText() +
                "group_name=" + group_name +
                ", group_id=" + group_id +
                ", user_id=" + getUser_id() +
                ", isgroup=" + isGroup +
                ", group_name='" + group_name + '}';
    }


}
