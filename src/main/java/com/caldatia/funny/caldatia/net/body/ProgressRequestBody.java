/*
 * Wraps a file as an octet-stream request body and reports upload progress while OkHttp writes it.
 * writeTo routes the wrapped body's bytes through a CountingSink. The sink forwards each chunk to
 * the real sink, adds its size to a running total and passes that total and the full content
 * length to the ProgressObserver. contentType and contentLength delegate to the wrapped body.
 */
package com.caldatia.funny.caldatia.net.body;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.observer.ProgressObserver;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ProgressRequestBody<T> extends RequestBody {
    private RequestBody body;
    private ProgressObserver<ApiResponse<T>> fileUploadObserver;

    protected final class CountingSink extends ForwardingSink {
        /**
         * writeTo creates a new CountingSink on every call, so a repeated write starts counting
         * from zero again.
         */
        private long bytesWritten;

        public CountingSink(Sink delegate) {
            super(delegate);
            Intrinsics.checkParameterIsNotNull(delegate, "delegate");
        }

        public Timeout timeout() {
            ProgressObserver observer = fileUploadObserver;
            if (observer == null) {
                Intrinsics.throwNpe();
            }
            Timeout timeout = super.timeout();
            Intrinsics.checkExpressionValueIsNotNull(timeout, "super.timeout()");
            return timeout;
        }

        public void write(Buffer source, long byteCount) throws IOException {
            Intrinsics.checkParameterIsNotNull(source, "source");
            // The chunk goes downstream before it is counted, so progress covers only bytes
            // already accepted; if the write throws, no progress is reported for it.
            super.write(source, byteCount);
            bytesWritten += byteCount;
            if (fileUploadObserver != null) {
                ProgressObserver observer = fileUploadObserver;
                if (observer == null) {
                    Intrinsics.throwNpe();
                }
                // For a 1000-byte file written as 400, 400 and 200 bytes, the observer receives
                // (400,1000), (800,1000) and (1000,1000).
                observer.onProgress(bytesWritten, contentLength());
            }
        }
    }

    public ProgressRequestBody(File file, ProgressObserver<ApiResponse<T>> fileUploadObserver) {
        super();
        Intrinsics.checkParameterIsNotNull(file, "file");
        Intrinsics.checkParameterIsNotNull(fileUploadObserver, "fileUploadObserver");
        this.body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        this.fileUploadObserver = fileUploadObserver;
    }

    public MediaType contentType() {
        RequestBody requestBody = this.body;
        if (requestBody == null) {
            Intrinsics.throwNpe();
        }
        return requestBody.contentType();
    }

    public long contentLength() throws IOException {
        RequestBody requestBody = this.body;
        if (requestBody == null) {
            Intrinsics.throwNpe();
        }
        return requestBody.contentLength();
    }

    public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkParameterIsNotNull(sink, "sink");
        BufferedSink countingSink = Okio.buffer(new CountingSink(sink));
        RequestBody requestBody = this.body;
        if (requestBody == null) {
            Intrinsics.throwNpe();
        }
        requestBody.writeTo(countingSink);
        // The Okio buffer can still hold the tail of the file; without the flush, those bytes
        // would not reach the real sink and the final progress call would not happen.
        countingSink.flush();
    }
}
