/*
 * Declares the Room data access operations for the group_chat_message table: insert, update and
 * delete, plus lookups by group, message id, unique message id and send time. Only
 * queryGroupMessage returns an RxJava Flowable; the others return their results directly.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface TGroupChatMessageDao {

    /**
     * 插入消息
     * 如果返回的id=-1则说明插入失败，id=已存在，如果不是则表示插入成功
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(TGroupChatMessage tGroupChatMessage);

    @Update
    void update(TGroupChatMessage... tGroupChatMessages);

    @Delete
    void delete(List<TGroupChatMessage>messages);

    @Delete
    void delete(TGroupChatMessage...tSingleChatMessages);

    /**
     * Returns every stored message in every group, with no ordering applied.
     */
    @Query("select * from group_chat_message")
    List<TGroupChatMessage>queryAll();

    /**
     * 查询历史消息记录
     */
    @Query("select * from (select * from group_chat_message where group_id=:groupId" +
            " order by send_time desc limit (:page*10)) order by send_time")
    Flowable<List<TGroupChatMessage>> queryGroupMessage(long groupId, int page);

    @Query("select * from group_chat_message where group_id=:groupId order by send_time desc")
    List<TGroupChatMessage> queryGroupChatMessage(long groupId);

    /**
     * Several ids can match, but the String return type means only the first row is used: the
     * newest message with send_status 1. It is null when none exists.
     */
    @Query("select msg_id from group_chat_message where send_status = 1 and group_id = :groupId" +
            " order by send_time desc")
    String queryLastReceiveMsgId(long groupId);

    /**
     * Matches send_time exactly. If two messages in the group share a timestamp, only one of them
     * is returned.
     */
    @Query("select * from group_chat_message where group_id = :id and send_time = :sendTime")
    TGroupChatMessage queryByIdAndTimestamp(long id, long sendTime);

    @Query("select * from group_chat_message where msg_id = :id")
    TGroupChatMessage queryById(String id);

    @Query("select * from group_chat_message where unique_msg_id = :uniqueMsgId")
    TGroupChatMessage queryBySocketMsgId(String uniqueMsgId);

}
