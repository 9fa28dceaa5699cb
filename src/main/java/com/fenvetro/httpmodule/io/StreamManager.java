/*
 * Builds one SocketReader and one SocketWriter in the constructor on the same connection and
 * ParamsHolder, and forwards enqueue, start and stop to them. start launches the writer before the
 * reader, and stop stops the writer before the reader.
 */
package com.fenvetro.httpmodule.io;

import com.fenvetro.httpmodule.core.connection.Connection;
import com.fenvetro.httpmodule.core.params.ParamsHolder;

public class StreamManager {
    private Connection connection;
    private ParamsHolder paramsHolder;

    private SocketReader reader;
    private SocketWriter writer;

    public StreamManager(Connection connection, ParamsHolder paramDispatcher) {
        this.connection = connection;
        this.paramsHolder = paramDispatcher;
        initStreams();
    }

    private void initStreams() {
        reader = new SocketReader(connection, paramsHolder);
        writer = new SocketWriter(connection, paramsHolder);
    }
    /**
     * The data only joins the writer's queue; the writer thread sends it later, and short or null
     * arrays are dropped there.
     */
    public void enqueueWrite(byte[] data) {
       if (writer != null) {
           writer.enqueue(data);
       }
    }
    public void start() {
        if (writer != null) {
            writer.start();
        }
        if (reader != null) {
            reader.start();
        }
    }
    public void stop() {
        if (writer != null) {
            writer.stop();
        }
        if (reader != null) {
            reader.stop();
        }
    }
}
