package com.fenvetro.databasemodule.room.dao;

/**
 * Declares no queries. UserFileDaoImpl only prepares its adapters.
 */
public interface UserFileDao {
}
