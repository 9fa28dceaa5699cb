package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TUserHeadPortrait;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Description: 用户头像实体dao
 */
public interface UserHeadPortraitDao {

    /**
     * The Rx variant fails when no row matches; getHeadPortrait returns null instead.
     */
    Single<TUserHeadPortrait> getHeadPortraitAsync(long id);

    TUserHeadPortrait getHeadPortrait(long id);

    Completable saveHeadPortraits(TUserHeadPortrait... all);

    void insert(TUserHeadPortrait headPortrait);

    TUserHeadPortrait query(long imgId);
}
