package com.fenvetro.databasemodule.room.callback;

import com.fenvetro.databasemodule.room.entity.TFileInfo;

/**
 * onFileMissing may receive null when the lookup itself failed.
 */
public interface FileInfoListener {
    void onFileAvailable(TFileInfo tFileInfo);

    void onFileMissing(TFileInfo tFileInfo);
}
