package com.fenvetro.commonmodule.constant;

/**
 * 描述： 打电视频，语音，文件消息传递id用的类型
 **/
public class UserIdType {

    /**
     * Tells the receiver which kind of id an accompanying id value is.
     */
    public static final byte Contact_Id = 1;//联系人id

    public static final byte Group_Id = 2;//群组id

    public static final byte Other_Id = 3;//其它id
}
