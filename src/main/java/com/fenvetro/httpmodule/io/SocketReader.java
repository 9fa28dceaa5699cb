/*
 * Reads frames from the connection's input stream on its own thread. Each frame is a 13-byte
 * header whose bytes 9–12 hold a big-endian length, followed by a body of that length plus 2
 * bytes. A single read may return fewer bytes than asked, so readChunk is a state machine that
 * readLoop calls repeatedly; fields keep offsets between calls so a partly read header or body
 * resumes where it stopped. Each complete frame is joined, parsed into a Packet and put into
 * ParamsHolder under "action_read_complete". Errors end the loop, close the stream and turn on
 * auto-reconnect.
 */
package com.fenvetro.httpmodule.io;

import com.fenvetro.httpmodule.core.connection.Connection;
import com.fenvetro.httpmodule.core.params.ParamsHolder;
import com.fenvetro.httpmodule.packet.Packet;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class SocketReader {
    private Connection connection;
    private InputStream input;
    private ParamsHolder dispatcher;
    private Thread readerThread;

    private boolean closed;

    public SocketReader(Connection connection, ParamsHolder paramsHolder) {
        this.connection = connection;
        this.dispatcher = paramsHolder;
    }

    int headerReadCount = 0;
    int headerOffset = 0;
    byte[] headerBuffer = new byte[13];

    int bodyReadCount = 0;
    int bodyOffset = 0;

    int bodySize = 0;
    byte[] bodyBuffer = new byte[0];
    /**
     * These two flags pick the readChunk branch. Both true means a new frame starts. readingHeader
     * true with frameBoundary false means the header is done and the body is pending.
     * readingHeader false means the header is only partly read.
     */
    boolean frameBoundary = true;
    boolean readingHeader = true;

    public  void readChunk() throws Exception {
        if (readingHeader && frameBoundary) {//读完一帧并且 等待读一帧的头部
            headerBuffer = new byte[13];
            // read returns -1 at end of stream: the server closed the link, so readLoop closes
            // the stream and turns on auto-reconnect.
            headerReadCount = input.read(headerBuffer);
            if (headerReadCount == 13) {//读取了完整的头 定长
                readingHeader = true;
                headerOffset = 0;
                frameBoundary = false;
                byte[] sizeBs = Arrays.copyOfRange(headerBuffer, 9, 13);
                // Example: size bytes 00 00 00 10 give 16, so bodySize is 18. A length with the
                // high bit set is negative, and 0x7FFFFFFF overflows to negative after adding 2;
                // both fail the range check, and the SocketException ends readLoop.
                bodySize = parseLength(sizeBs) + 2;
                if (bodySize < 0 || bodySize > 61858764) {
                    throw new SocketException("size 长度超出范围");
                }
            } else if (headerReadCount == -1) {
                //没有读到
                throw new EOFException("closed by the server");
            } else {//读到了 但 不完整
                // headerOffset is 0 here (reset when the last header was completed), so it becomes
                // the count of header bytes already stored.
                readingHeader = false;
                frameBoundary = false;
                headerOffset += headerReadCount;
            }
        } else if (readingHeader) {//读完一帧并且读到头了
            // bodyOffset 0 means no body bytes have arrived yet, so the whole body buffer is
            // allocated and read into directly.
            if (bodyOffset == 0) {
                bodyBuffer = new byte[bodySize];
                bodyReadCount = input.read(bodyBuffer);
                if (bodyReadCount == bodySize) {
                    frameBoundary = true;
                    bodySize = 0;
                    bodyOffset = 0;
                    dispatchFrame(headerBuffer, bodyBuffer);
                } else if (bodyReadCount == -1) {
                    //没有读到
                    throw new EOFException("closed by the server");
                } else {//读到了 并且没读全
                    bodyOffset = bodyOffset + bodyReadCount;
                    frameBoundary = false;
                }
            } else {
                // Only the missing tail is requested, into a temporary array that is then copied
                // at bodyOffset. Example: bodySize 18 with 10 bytes held gives needSize 8.
                int needSize = bodySize - bodyOffset;
                byte[] cache = new byte[needSize];
                bodyReadCount = input.read(cache);
                if (bodyReadCount == needSize) {
                    System.arraycopy(cache, 0, bodyBuffer, bodyOffset, needSize);
                    dispatchFrame(headerBuffer, bodyBuffer);
                    frameBoundary = true;
                    bodyOffset = 0;
                } else if (bodyReadCount == -1){
                    throw new EOFException("closed by the server");
                } else {
                    System.arraycopy(cache, 0, bodyBuffer, bodyOffset, bodyReadCount);
                    frameBoundary = false;
                    bodyOffset += bodyReadCount;
                }
            }
        } else {//头没读完
            // Same resume logic for the header. Example: 5 header bytes held asks for 8 more.
            int needSize = 13 - headerOffset;
            byte[] cache = new byte[needSize];
            headerReadCount = input.read(cache);
            if (headerReadCount == needSize) {
                readingHeader = true;
                System.arraycopy(cache, 0, headerBuffer, headerOffset, needSize);
                headerOffset = 0;
                // 头部读全后解析包体长度
                bodySize = parseLength(Arrays.copyOfRange(headerBuffer, 9, 13)) + 2;
                if (bodySize < 0 || bodySize > 61858764) {
                    throw new SocketException("size 长度超出范围");
                }
            } else if (headerReadCount == -1){
                throw new EOFException("closed by the server");
            } else {
                System.arraycopy(cache, 0, headerBuffer, headerOffset, headerReadCount);
                headerOffset += headerReadCount;
                readingHeader = false;
            }
        }
    }

    /**
     * If Packet cannot parse the frame, the closed flag makes readLoop stop after this call
     * returns, and the stream is closed with reconnect requested.
     */
    private void dispatchFrame(byte[] header, byte[] body) {
        byte[] all = new byte[header.length + body.length];
        System.arraycopy(header, 0, all, 0, header.length);
        System.arraycopy(body, 0, all, header.length, body.length);
        try {
            Packet packet = new Packet(all);
            dispatcher.put("action_read_complete", packet);
        } catch (Exception e) {
            e.printStackTrace();
            closed = true;
            closeStream();
            connection.setAutoReconnect(true);
        }
    }
    /**
     * The parse state is reset so a restart begins at a frame boundary. The input stream is
     * replaced on every call, but a thread is started only when none is alive.
     */
    public void start() {
        input = connection.getInputStream();
        headerReadCount = 0;
        headerOffset = 0;
        bodyReadCount = 0;
        bodyOffset = 0;
        bodySize = 0;
        frameBoundary = true;
        readingHeader = true;


        if (readerThread == null || !readerThread.isAlive()) {
            readerThread = new Thread(readLoop, "thread_reader");
            closed = false;
            readerThread.start();
        }
    }
    /**
     * The thread is asked to end and joined before the stream is closed.
     */
    public void stop() {
        try {
            joinReader();
            closeStream();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void joinReader() throws InterruptedException {
        // Skips a thread that has already ended or already been interrupted.
        if (readerThread != null && readerThread.isAlive() && !readerThread.isInterrupted()) {
            closed = true;
            readerThread.interrupt();
            readerThread.join();
        }
    }

    /**
     * The thread reference is dropped only after the thread has ended. When readLoop calls this on
     * an error, its own thread is still alive, so the reference stays and start relies on its
     * isAlive check.
     */
    private void closeStream() {
        if (readerThread != null && !readerThread.isAlive()) {
            readerThread = null;
        }
        try {
            if (input != null) input.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            input = null;
        }
    }

    private Runnable readLoop = new Runnable() {
        @Override
        public void run() {
            try {
                while (!closed) {
                    readChunk();
                }
            } catch (Exception e) {
                e.printStackTrace();
                closed = true;
                closeStream();
                connection.setAutoReconnect(true);
            }
        }
    };

    /**
     * ByteBuffer reads big-endian by default. Example: bytes 00 00 01 00 give 256.
     */
    public int parseLength(byte[] buffer) {
        return ByteBuffer.wrap(buffer, 0, 4).getInt();

    }
}
