/*
 * A Runnable template whose run calls prepare and then execute on the thread running the task.
 * Subclasses supply execute and may override prepare, which does nothing by default.
 */
package com.fenvetro.commonmodule.executor;

/**
 * 交给线程池执行的任务：先 prepare，再 execute
 */
public abstract class PoolTask implements Runnable {

    @Override
    public void run() {
        prepare();
        execute();
    }

    /**
     * 执行前的准备，子类按需覆盖
     */
    public void prepare() {
    }

    public abstract void execute();
}
