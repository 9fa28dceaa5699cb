/*
 * Base pool task for sending a file into a chat. It holds the target chat id and the file record,
 * forwards prepare to PoolTask, and leaves execute empty for the group and private subclasses.
 */
package com.fenvetro.messagemodule.sender;

import com.fenvetro.commonmodule.executor.PoolTask;
import com.fenvetro.databasemodule.room.entity.TFileInfo;

public class BaseFileSender extends PoolTask {
    public long chatId;
    public TFileInfo fileInfo;

    public BaseFileSender(long chatId, TFileInfo fileInfo) {
        this.chatId = chatId;
        this.fileInfo = fileInfo;
    }

    /**
     * Leaves chatId at 0 and fileInfo null.
     */
    public BaseFileSender() {
        super();
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void execute() {
        //由子类实现
    }


}
