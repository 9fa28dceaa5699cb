/*
 * Sends byte arrays on one writer thread. enqueue adds them to an unbounded deque, and writeLoop
 * takes each in order, then writes and flushes it to the connection's output stream. start takes
 * the stream and launches the thread if there is none; stop closes the stream, then interrupts and
 * joins the thread.
 */
package com.fenvetro.httpmodule.io;

import com.fenvetro.httpmodule.core.connection.Connection;
import com.fenvetro.httpmodule.core.params.ParamsHolder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingDeque;

public class SocketWriter {
    private Connection connection;
    private OutputStream output;
    private ParamsHolder dispatcher;
    private Thread writerThread;
    private boolean closed;
    private LinkedBlockingDeque<byte[]> queue = new LinkedBlockingDeque<>();

    public SocketWriter(Connection connection, ParamsHolder paramsHolder) {
        this.connection = connection;
        this.dispatcher = paramsHolder;
    }
    public void writeFrame(byte[] data) throws IOException {
        output.write(data);
        output.flush();
    }

    public void enqueue(byte[] data) {
        if (closed)  return;
        // Null arrays and arrays of 6 or fewer bytes are dropped without notice. offer on an
        // unbounded deque does not block.
        if (data != null && data.length > 6) {
            queue.offer(data);
        }
    }
    /**
     * The stream is nulled in finally even if close or join fails.
     */
    public void stop() {
        try {
            if (output != null) {
                output.close();
            }
            joinWriter();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            output = null;
        }
    }

    public void start() {
        output = connection.getOutputStream();
        // joinWriter nulls writerThread, so a start after stop creates a fresh thread.
        if (writerThread == null) {
            closed = false;
            writerThread = new Thread(writeLoop, "thread_writer");
            writerThread.start();
        }
    }

    private void joinWriter() throws InterruptedException {
        if (writerThread != null && writerThread.isAlive() && !writerThread.isInterrupted()) {
            closed = true;
            writerThread.interrupt();
            writerThread.join();
            writerThread = null;
        }
    }
    private Runnable writeLoop = new Runnable() {
        @Override
        public void run() {
            // Failed writes are logged and the loop goes on. joinWriter sets closed before
            // interrupting, so the InterruptedException from take is caught and the loop then
            // exits.
            while (!closed) {
                try {
                    writeFrame(queue.take());
                } catch (InterruptedException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
