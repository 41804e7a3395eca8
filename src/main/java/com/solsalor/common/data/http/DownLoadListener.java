/*
 * Receives download progress values. FileDownloadService also passes DOWNLOAD_FAIL or
 * DOWNLOAD_SUCCESS as the final value.
 */
package com.solsalor.common.data.http;

/**
 * Description : 文件下载进度监听
 */
@SuppressWarnings("ALL")
public interface DownLoadListener {
    int DOWNLOAD_FAIL = -1;
    int DOWNLOAD_START = 0;
    int DOWNLOAD_SUCCESS = 200;

    void onProgress(int progress);
}
