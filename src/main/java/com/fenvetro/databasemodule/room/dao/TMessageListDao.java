/*
 * Declares Room operations on TMessageItem rows: an insert that replaces a conflicting row, a
 * delete and an update matched by primary key, a Flowable of all rows, and lookups filtered by
 * contact_type, optionally narrowed by s_id.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.TMessageItem;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Room supplies the implementation. The single-item lookup returns null when nothing matches, and
 * only the first row if several match.
 */
@Dao
public interface TMessageListDao {
	//存储消息
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insert(TMessageItem messageItem);
	//删除消息
	@Delete
	void delete(TMessageItem messageItem);
	//更新消息
	@Update
	void update(TMessageItem messageItem);
	//查询全部消息
	@Query("SELECT * FROM TMessageItem")
	Flowable<List<TMessageItem>> query();
	//查询聊天消息，可根据个人、群和好友进行筛选
	@Query("SELECT * FROM TMessageItem WHERE contact_type = :contactType")
	List<TMessageItem> queryMessageItemByContactType(byte contactType);
	//查询聊天消息，可根据个人、群和好友进行筛选
	@Query("SELECT * FROM TMessageItem WHERE contact_type = :contactType and s_id = :id ")
	TMessageItem queryMessageItemByIdAndContactType(byte contactType, long id);
}
