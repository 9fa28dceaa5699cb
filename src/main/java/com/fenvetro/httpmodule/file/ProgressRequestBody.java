/*
 * Wraps a file as an OkHttp request body that streams it in 4096-byte reads, flushing each read to
 * the sink and passing the running byte count and the file length to a ProgressListener.
 */
package com.fenvetro.httpmodule.file;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

/**
 * 包装请求体用于上传进度
 */
public class ProgressRequestBody extends RequestBody {
    protected File file;
    protected String mimeType;
    protected ProgressListener listener;


    public ProgressRequestBody(File file, String mimeType, ProgressListener listener) {
        this.file = file;
        this.mimeType = mimeType;
        this.listener = listener;
    }

    /**
     * Leaves all three fields null, so a subclass must set them before OkHttp calls contentType,
     * contentLength or writeTo.
     */
    protected ProgressRequestBody() {// 保护此方法，子类使用
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(this.mimeType);
    }

    @Override
    public long contentLength() {
        // Read from the file on every call, including once per chunk in writeTo.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read;

            // Reads go straight into the sink's buffer and are flushed each time, so progress
            // follows bytes handed on rather than bytes merely buffered. Example: a 10000-byte
            // file reports 4096, 8192 and 10000, each with total 10000.
            while ((read = source.read(sink.buffer(), 4096)) != -1) {
                total += read;
                sink.flush();
                this.listener.onProgress(total, contentLength());
            }
        } finally {
            Util.closeQuietly(source);
        }
    }


    public interface ProgressListener {
        void onProgress(long cur, long total);
    }
}
