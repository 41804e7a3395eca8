/*
 * Shows a download screen for a new app version passed in as a VersionBean extra, downloads the
 * package file and then opens the system installer. Download progress flows from the
 * FileDownloadService callback into publishProgress, which pushes it through an RxJava emitter.
 * Because it is observed on the main thread, the handler can touch views whatever thread reports
 * progress. Marker values stand for start, failure and success; any other value sets the progress
 * bar. A failure reveals a retry button, whose click hides it again and starts a fresh download.
 */
package com.solsalor.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsalor.common.Constants;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.bean.VersionBean;
import com.solsalor.common.data.http.DownLoadListener;
import com.solsalor.common.data.http.FileDownloadService;
import com.solsalor.common.utils.StorageUtils;
import com.solsalor.common.utils.StringUtils;
import com.solsalor.main.R;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class AppUpdateActivity extends BaseActivity  implements View.OnClickListener{

    private TextView titleText;

    private ProgressBar progressBar;

    private TextView tipText;

    private Button downloadButton;

    private VersionBean versionBean;

    private LinearLayout downloadContent;

    /**
     * Sets the layout itself, so every findViewById below depends on setContentView running first.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_apk_download);

        titleBar = findViewById(R.id.titlebar);
        titleText = findViewById(R.id.apk_title);
        progressBar = findViewById(R.id.apk_progressbar);
        tipText = findViewById(R.id.apk_download_tip);
        downloadButton = findViewById(R.id.downloan_button);
        downloadContent = findViewById(R.id.download_content);

        titleBar.setLeftAreaVisiable(false);

        if (getIntent() != null && getIntent().getParcelableExtra("version_info") != null) {
            versionBean = getIntent().getParcelableExtra("version_info");
            titleText.setText("示例应用：" + versionBean.getVersionName());
        }

        // With no download URL, a fixed URL and file name are filled in only when
        // Constants.debugMode is set; otherwise no download starts and the screen waits.
        if (StringUtils.isEmpty(versionBean.getUrl()) ) {
            // 测试环境才写死url
            if (Constants.debugMode) {
                versionBean.setUrl("http://downloads.example/apk/app-3.0.0.apk");
                versionBean.setUrlName("3.0.0apk");
                startDownload();
            }

        } else {
            startDownload();
        }

        downloadButton.setOnClickListener(this);
    }

    /**
     * Set inside the Observable's subscribe callback and read by publishProgress; each
     * startDownload replaces it with the emitter of a new stream.
     */
    Emitter progressEmitter;

    private void startDownload() {
        // With no subscribeOn, RxJava runs this subscribe callback synchronously inside subscribe
        // below, so progressEmitter is assigned before the FileDownloadService is created and can
        // report anything.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                progressEmitter = e;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onNext(Object o) {
                handleProgress((Integer) o);
            }

            public void handleProgress(Integer o) {
                int progress = o;
                switch(progress){
                    case DownLoadListener.DOWNLOAD_FAIL: {
                        tipText.setText("下载出错");
                        downloadContent.setVisibility(View.INVISIBLE);
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                    break;

                    case DownLoadListener.DOWNLOAD_START:
                    {
                        tipText.setText("正在下载...");
                    }
                    break;

                    // The bar is forced to 100 here because the success marker itself is not a
                    // percentage.
                    case DownLoadListener.DOWNLOAD_SUCCESS: {
                        tipText.setText("下载完成");
                        progressBar.setProgress(100);

                        installApk();
                    }
                    break;

                    // Values matching none of the DownLoadListener markers are taken as a
                    // position, e.g. 42 moves the bar to 42.
                    default:
                        progressBar.setProgress(progress);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        });

        new FileDownloadService(StorageUtils.getStoragePath(), versionBean.getUrlName(), versionBean.getUrl(), progress -> {
            publishProgress(progress);
        }).setCallBack(this).commit();

    }


    private void publishProgress(int progress) {
        progressEmitter.onNext(progress);
    }

    /**
     * Rebuilds the path from the same storage directory and urlName the download used; if the file
     * is absent it returns without any message.
     */
    private void installApk() {
        File file = new File(StorageUtils.getStoragePath(), versionBean.getUrlName());

        if(!file.exists())
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        Uri data;//定义uri
        // From Android 7.0, file URIs can't be handed to another app, so a FileProvider content
        // URI under the "<package>.fileProvider" authority is used with a read grant; older
        // systems take the raw file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", file);
        } else {
            data = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //设置intent的data和Type属性。
        intent.setDataAndType(data, type);
        //跳转
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Reverses the failure layout, putting the progress area back and hiding the retry button,
        // then starts a new emitter and download.
        if (v.getId() == R.id.downloan_button) {
            downloadContent.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
            startDownload();
        }
    }


    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
