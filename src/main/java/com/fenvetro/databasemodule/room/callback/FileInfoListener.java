package com.fenvetro.databasemodule.room.callback;

import com.fenvetro.databasemodule.room.entity.TFileInfo;

/**
 * onNotFound may receive null when the lookup itself failed.
 */
public interface FileInfoListener {
    void onFound(TFileInfo tFileInfo);

    void onNotFound(TFileInfo tFileInfo);
}
