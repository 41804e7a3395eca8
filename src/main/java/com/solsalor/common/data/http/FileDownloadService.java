/*
 * Downloads one file and writes it to destDir/fileName, reporting the outcome through a
 * DownLoadListener. It overrides commit instead of going through HttpManager: it builds its own
 * OkHttp client carrying a DownloadInterceptor and its own Retrofit on the resident base URL, then
 * subscribes directly. The body is copied to disk on an io thread inside doOnNext, and the final
 * status reaches the listener on the main thread.
 */
package com.solsalor.common.data.http;

import android.text.TextUtils;

import com.solsalor.common.data.ApiService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Description : 文件下载
 */
@SuppressWarnings("ALL")
public class FileDownloadService extends BaseResidentService<Object, BaseRequestModel> {

    private static final String TAG = "FileDownloadService";
    private String destDir;
    private String fileName;
    private String fileUrl;
    private DownLoadListener mProgressListener;

    public FileDownloadService(String destDir, String fileName, String fileUrl, DownLoadListener progressListener) {
        this.destDir = destDir;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.mProgressListener = progressListener;
        // A null or empty name falls back to "patient.apk", so the target file always has a name.
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = "patient.apk";
        }
    }

    @Override
    public void commit() {


        // This path skips the network check, connectionTime and retryTime that HttpManager
        // applies. The connect timeout is fixed at 10 seconds, and OkHttp retries failed
        // connections.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadInterceptor(mProgressListener))
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class)
                .downloadFile(fileUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(responseBody -> {
                    //写入文件
                    InputStream is = null;
                    // The body is copied 2048 bytes at a time until read returns -1 at end of
                    // stream.
                    byte[] buf = new byte[2048];
                    FileOutputStream fos = null;
                    try {
                        is = responseBody.byteStream();

                        // Missing parent directories are created, and any existing file of the
                        // same name is deleted and recreated, so each download starts from an
                        // empty file.
                        File file = new File(destDir, fileName);
                        File dir = new File(destDir);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rethrown so the stream ends in onError, which reports the failure, and
                        // onComplete does not report success.
                        throw e;
                    } finally {
                        // Both streams are closed whether the copy succeeded or not. A failure
                        // while closing is only printed and does not change the stream's outcome.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets the business callback's owner cancel the
                        // download; without a callback the download runs until it ends.
                        if (mBusinessCallBack != null) {
                            mBusinessCallBack.addSubscribe(d);
                        }
                    }

                    // Nothing is done per item because doOnNext has already written the file.
                    @Override
                    public void onNext(Object responseBody) {

                    }

                    // onError and onComplete are mutually exclusive, so a download that is not
                    // disposed delivers exactly one of DOWNLOAD_FAIL or DOWNLOAD_SUCCESS.
                    @Override
                    public void onError(Throwable e) {
                        mProgressListener.onProgress(DownLoadListener.DOWNLOAD_FAIL);
                    }

                    @Override
                    public void onComplete() {
                        mProgressListener.onProgress(DownLoadListener.DOWNLOAD_SUCCESS);
                    }
                });
    }


    /**
     * The overridden commit never calls doHttpDeal, so this method is not used on the download
     * path.
     */
    @Override
    public Observable<BaseResponseModel<Object>> getObservable(Retrofit retrofit) {
        return null;
    }
}
