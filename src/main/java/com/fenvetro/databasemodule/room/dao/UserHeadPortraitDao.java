package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TUserHeadPortrait;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Description: 用户头像实体dao
 */
public interface UserHeadPortraitDao {

    /**
     * The Rx variant fails when no row matches; queryById returns null instead.
     */
    Single<TUserHeadPortrait> queryByIdRx(long id);

    TUserHeadPortrait queryById(long id);

    Completable insertAll(TUserHeadPortrait... all);
}
