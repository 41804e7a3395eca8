/*
 * Wraps an OkHttp response body so that reading it reports download progress as a percentage to a
 * listener. Content type and length pass straight through. source() builds, once, a buffered
 * source over a forwarding source that counts bytes as they are consumed, so progress only
 * advances as the caller actually reads.
 */
package com.solsalor.common.data.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class JsResponseBody extends ResponseBody {


    private ResponseBody responseBody;
    private DownLoadListener downloadListener;
    private BufferedSource bufferedSource;

    public JsResponseBody(ResponseBody responseBody, DownLoadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
    }

    private Source progressSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which must not lower the running total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (downloadListener != null) {
                    // An unknown (-1) or zero length gives no percentage.
                    if (bytesRead != -1 && responseBody.contentLength() > 0) {
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25.
                        downloadListener.onProgress((int) ((totalBytesRead * 100) / responseBody.contentLength()));
                    }
                }
                return bytesRead;
            }
        };

    }


    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated source() calls share one stream and one running byte total instead of
        // wrapping the delegate again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(progressSource(responseBody.source()));
        }
        return bufferedSource;
    }
}
