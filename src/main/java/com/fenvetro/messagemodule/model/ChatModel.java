/*
 * Supplies chat message data to callers; getTestData builds and returns a new, empty, mutable
 * ChatMessage list on each call.
 */
package com.fenvetro.messagemodule.model;

import com.fenvetro.messagemodule.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 聊天中的数据层
 */
public class ChatModel {

    private static final String TAG = "ChatModel";

    static Random random = new Random();

    public static List<ChatMessage> getTestData(){
        List<ChatMessage> data = new ArrayList<>();
        return data;
    }

}
