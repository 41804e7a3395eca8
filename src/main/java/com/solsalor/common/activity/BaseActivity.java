/*
 * Serves as the base screen class: it runs subclass setup hooks in a fixed order, tracks RxJava
 * subscriptions and shows a loading dialog. It logs lifecycle, click and URL events as JSON
 * entries appended to a file in app storage. On each touch release, dispatchTouchEvent walks the
 * view tree from the decor view to the deepest visible view under the finger and records a path
 * and tag for it. When the main log reaches maxLogSize with a network present, sendLog batches the
 * entries and doSendLog gzips, Base64-encodes and posts them. Afterwards restoreFromBackup moves
 * entries written during the upload back into the main log.
 */
package com.solsalor.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.solsalor.common.BaseApplication;
import com.solsalor.common.Constants;
import com.solsalor.common.R;
import com.solsalor.common.Router;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.http.BusinessCallBack;
import com.solsalor.common.data.http.HttpManager;
import com.solsalor.common.data.http.HttpNetCallBack;
import com.solsalor.common.utils.ApiRequestService;
import com.solsalor.common.utils.AppManager;
import com.solsalor.common.utils.NetworkUtils;
import com.solsalor.common.utils.StatusBarUtils;
import com.solsalor.common.utils.StorageUtils;
import com.solsalor.common.utils.tracking.TrackingEvent;
import com.solsalor.common.view.LoadingDialog;
import com.solsalor.common.view.TitleBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for screens. It records lifecycle, click and URL events as JSON entries in a local log and
 * uploads the log in batches once it reaches maxLogSize. TrackingEvent.uploading marks an upload in
 * progress. While it is set, new entries go to the backup file, so the main file can be deleted
 * after a successful send.
 */
public class BaseActivity extends AppCompatActivity implements BusinessCallBack {
    protected Handler handler = new Handler();
    protected TitleBar titleBar;
    /**
     * Created on the first addSubscribe and disposed in onDestroy; it stays null if nothing was
     * ever subscribed.
     */
    private CompositeDisposable disposables;
    private LoadingDialog progressDialog;
    /**
     * Set by toLogin so that repeated session-expiry callbacks open the login screen only once;
     * cleared again in onPause.
     */
    private boolean loginPending;
    private JPluginPlatformInterface pushInterface;

    /**
     * Package name plus the simple class name, written as the class name of every log entry from
     * this screen.
     */
    private String pageKey;
    /**
     * Starting path for click searches. It is set to "root" in onCreate, and hit views may append
     * ".ClassName[index]" to it.
     */
    private String rootViewTree;

    private TrackingEvent biLogger;

    /**
     * Last measured main log size in bytes. It is refreshed only when an entry is appended to the
     * main file while a network is present.
     */
    private long autoBiFileSize = 0;
    /**
     * Upload threshold of 5120 bytes for the main log file.
     */
    private final long maxLogSize = 1024 * 5;
    private final String logFileName = "autoBiLog";
    private final String backupLogFileName = "autoBiLogBackup";

    /**
     * Set in onAttachedToWindow. Before that the click search starts from null, isTouchInView
     * reports no hit, and no click is logged.
     */
    private View decorView;

    @Override
    public void addSubscribe(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }



    /**
     * Records an ACTION_LOAD_URL entry with the URL as path and an empty tag. It creates the
     * logger and page key itself when onCreate has not yet done so, because saveLog dereferences
     * biLogger.
     */
    protected void loadUrl(String url){
        if (biLogger == null) {
            biLogger = new TrackingEvent();
            pageKey = getPackageName()+"."+getClass().getSimpleName();
        }
        saveLog("ACTION_LOAD_URL", url, "");
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i("[BaseActivity]", "dispatchTouchEvent() : enter");
        ClickTarget clickView = null;
        String clickViewTag = "";
        try {
            // Only the release of a touch counts as a click; down and move events pass through
            // unlogged.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                clickView = findClickTarget(ev);
                Log.i("[BaseActivity]", "dispatchTouchEvent() : clickView = " + clickView);

                if (clickView != null) {
                    if (clickView.view.getTag() != null) {
                        clickViewTag = clickView.view.getTag().toString();
                    }
                    // Without a tag, the view id is used instead; concatenating it onto the empty
                    // string turns the int into text, e.g. View.NO_ID becomes "-1".
                    if (clickViewTag == null || clickViewTag.isEmpty()) {
                        clickViewTag += clickView.view.getId();
                    }
                    saveLog("ACTION_CLICK", clickView.path, clickViewTag);
                }
            }
        } catch (Exception e) {
            // Any failure while finding or logging the target is swallowed, so the event still
            // reaches super.dispatchTouchEvent.
            Log.e("[BaseActivity]", "dispatchTouchEvent() : Exception = " + e);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * One instance is shared by the whole recursive search. Its view is overwritten with each
     * child visited and its path grows as views are hit, so the result describes the last view
     * reached.
     */
    private static class ClickTarget {
        View view;
        String path;
        /**
         * Number of views along the search that contained the touch so far.
         */
        int hitCount = 0;
        /**
         * Raised to 4 when the second hit view is not a LinearLayout.
         */
        int skipDepth = 3; // hits before class names are added to the path

        ClickTarget(View view, String path) {
            this.view = view;
            this.path = path;
        }
    }

    private ClickTarget findClickTarget(MotionEvent ev) {
        return searchClickView(new ClickTarget(decorView, rootViewTree), ev, 0);
    }

    /**
     * Depth-first search. If the touch lies inside the current view, the hit is counted and the
     * path may be extended with the class name and sibling index. Children are then tried from
     * last to first, and the first child subtree that returns a target ends the loop. Returns null
     * when the touch misses the view.
     */
    private ClickTarget searchClickView(ClickTarget myView, MotionEvent ev, int index) {
        Log.i("[BaseActivity]", "searchClickView() : myView = " + myView + ", index = " + index);
        ClickTarget clickView = null;
        View view = myView.view;
        if (isTouchInView(view, ev)) {
            myView.hitCount++;
            // Worked case: with skipDepth 3 and a LinearLayout as the second hit, names are left
            // out for hits 1 to 3, so the fourth hit is the first added to the path. Any other
            // class at the second hit raises skipDepth to 4, which delays names by one more level.
            if (myView.hitCount == 2 && !"LinearLayout".equals(view.getClass().getSimpleName())) {
                myView.skipDepth++;
            }
            // These two container classes are never named in the path, even past skipDepth, though
            // they still count as hits.
            if (myView.hitCount > myView.skipDepth
                    && !"ActionBarOverlayLayout".equals(view.getClass().getSimpleName())
                    && !"ContentFrameLayout".equals(view.getClass().getSimpleName())) {
                myView.path += ("." + view.getClass().getSimpleName() + "[" + index + "]");
            }

            clickView = myView;
            Log.i("[BaseActivity]", "searchClickView() : view = " + view.getClass().getSimpleName());
            if (view.getTag() != null) {
                // found a view with tag. The tag is a good identifier
                return clickView;
            }

            if (view instanceof ViewGroup) {
                ViewGroup groupView = (ViewGroup) view;

                int childCount = groupView.getChildCount();
                Log.i("[BaseActivity]", "searchClickView() : childCount = " + childCount);
                //如果存在子View，则传递给子view
                if (childCount == 0) {
                    return clickView;
                }
                // Children are visited in reverse index order, so for overlapping siblings the one
                // added last is checked first.
                for (int i = childCount-1; i >= 0; --i) {
                    // The view is replaced before each recursive call, so after a missed child it
                    // points at that child; that is why it is reset to view below.
                    myView.view = groupView.getChildAt(i);
                    clickView = searchClickView(myView, ev, i);
                    if (clickView != null) {
                        break;
                    }
                }
                // A touch on none of the children, such as on padding, is a hit on this group.
                if (clickView == null) {
                    myView.view = view;
                    clickView = myView;
                }
            }

        } else {
            Log.i("[BaseActivity]", "searchClickView() : click not in view");
        }
        return clickView;
    }

    /**
     * Fills the shared TrackingEvent with this screen's key and the given action, path and tag,
     * then serializes it. The entry goes to the main log unless an upload is running. In that case
     * it goes to the backup file, so doSendLog can delete the main file without losing it.
     * Requires biLogger to be set, which onCreate or loadUrl does.
     */
    private void saveLog(String action, String path, String tag) {
        biLogger.setClassName(pageKey);
        biLogger.setAction(action);
        biLogger.setViewPath(path);
        biLogger.setComponentTag(tag);

        String biString = biLogger.toString();
        Log.i("[BaseActivity]", "saveLog() : biString = " + biString);
        // Only a non-empty serialization is written.
        if (!biString.isEmpty()) {
            try {
                Log.i("[BaseActivity]", "saveLog() : isUploadingAutoLog = " + TrackingEvent.uploading);
                if (!TrackingEvent.uploading) {
                    saveLogToFile(biString, logFileName, false);
                } else {
                    saveBackupLog(biString);
                }
            } catch (Exception e) {
                Log.e("[BaseActivity]", "saveLog() : Exception = " + e);
            }
        }
    }

    /**
     * Appends one entry to the named file under the storage path, creating the file if needed. For
     * the main file with a network present, it then measures the file. At 5120 bytes or more it
     * marks an upload as running and calls sendLog; below that, or offline, entries simply
     * accumulate.
     */
    private void saveLogToFile(String logString, String logFileName, boolean forBackupFile)
                throws IOException {
        File logFile = new File(StorageUtils.getStoragePath(), logFileName);
        if (!logFile.exists()) {
            logFile.createNewFile();
        }
        Log.i("[BaseActivity]", "saveLogToFile() : logFile.getAbsolutePath() = "+logFile.getAbsolutePath());
        try {
            // "rwd" writes content through to storage on each write, and seeking to the end makes
            // this an append. Each entry is followed by the "#auto#" delimiter that sendLog
            // splits on.
            RandomAccessFile raf = new RandomAccessFile(logFile, "rwd");
            raf.seek(logFile.length());
            raf.write((logString + "#auto#").getBytes());
            raf.close();

            if (forBackupFile) {
                return;  // the backup file is never uploaded directly
            }
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(BaseApplication.getInstance());
            Log.i("[BaseActivity]", "saveLogToFile() : isNetworkAvailable = " + isNetworkAvailable);

            if (!isNetworkAvailable) {  // no need to try when network is not available
                return;
            }

            // Example: an append that brings the file to 5200 bytes passes 5200 >= 5120, so
            // sendLog runs; at 5000 bytes nothing is sent and the next append checks again.
            autoBiFileSize = readFileSize(logFile);
            Log.i("[BaseActivity]", "saveLogToFile() : mAutoBiFileSize = " + autoBiFileSize);
            if (autoBiFileSize >= maxLogSize) {
                TrackingEvent.uploading = true;
                sendLog(logFile);
            }
        } catch (Exception e) {
            // reset so later logs go to the main log file again
            TrackingEvent.uploading = false;
            Log.e("[BaseActivity]", "saveLogToFile() : Exception = " + e);
        }
    }

    /**
     * Hit test in screen coordinates: the raw touch point is compared with the view's on-screen
     * bounds using strict inequalities. For a view at left 100 with width 50, x of 100 or 150
     * misses and 101 to 149 hits. Null views and views that are not VISIBLE never count as hit.
     */
    private boolean isTouchInView(View view, MotionEvent event) {
        boolean isTouchedInView = false;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            if (x > left && x < right && y > top && y < bottom) {
                //如果该view包含点击的点
                isTouchedInView = true;
            }
        }
        return isTouchedInView;
    }

    /**
     * Measures the file by opening it and asking the stream how many bytes are available. A
     * missing file is created and reported as 0.
     */
    private static long readFileSize(File logFile) throws Exception {
        long autoBiFileSize = 0;
        if (logFile.exists()) {
            try (FileInputStream in = new FileInputStream(logFile)) {
                autoBiFileSize = in.available();
            }
        } else {
            logFile.createNewFile();
        }
        return autoBiFileSize;
    }

    /**
     * Reads the whole main log and keeps only the text before the last delimiter. It splits that
     * text into entries, parses each into a JSONArray under "datas", and posts the send to the
     * handler so the network call starts from the message queue rather than inside saveLog.
     */
    private void sendLog(File logFile) throws Exception {
        final String biLogs = readFileAsString(logFile);

        int endIndex = biLogs.lastIndexOf("#auto#"); //make sure JSONObject is complete filled
        String logString = biLogs.substring(0, endIndex);

        // When nothing precedes the last delimiter, the flag is cleared here, because no send
        // happens and no callback will clear it.
        if (logString.isEmpty()) {
            TrackingEvent.uploading = false;
            return;  // nothing to send
        }

        // Example: "{a}#auto#{b}#auto#" was cut to "{a}#auto#{b}" above and splits into two
        // entries.
        String[] biArray = logString.split("#auto#");
        JSONArray logArray = new JSONArray();
        for (int i=0; i < biArray.length; i++) {
            Log.i("[BaseActivity]", "sendLog() : biArray["+i+"] = " + biArray[i]);
            if (biArray[i].isEmpty()) {
                Log.i("[BaseActivity]", "sendLog() : found empty logArray");
                continue;
            }
            try {
                logArray.put(new JSONObject(biArray[i]));
            } catch (JSONException e) {
                // A piece that is not a whole entry (the app was killed while writing it) is dropped.
            }
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("datas", logArray);
        // A zero delay still defers the upload to a later pass of the main loop. The upload flag
        // stays set until a callback in doSendLog clears it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doSendLog(jsonObject.toString());
            }
        }, 0);
    }

    /**
     * Backup entries never trigger an upload themselves; restoreFromBackup moves them into the
     * main log later.
     */
    private void saveBackupLog(String biLog) throws IOException {
        saveLogToFile(biLog, backupLogFileName, true);
    }

    /**
     * Compresses the batch, then strips all whitespace from the Base64 text, which removes the
     * line breaks Base64.DEFAULT inserts, and posts it to Constants.fileUrl. The main log is
     * deleted only when the response equals "success" ignoring case. On every callback shown here,
     * the upload flag is cleared and backed-up entries are moved back.
     */
    private void doSendLog(String submit) {
        submit = compressForGzip(submit);
        submit = replaceBlank(submit);
        ApiRequestService requestService = new ApiRequestService(submit);
        requestService.setBaseUrl(Constants.fileUrl);
        requestService.setNetCallBack(new HttpNetCallBack() {
            public void handleResponse(String response) {
                Log.i("[BaseActivity]", "doSendLog() : response = " + response);
                try {
                    if (response.equalsIgnoreCase("success")) {
                        File logFile = new File(StorageUtils.getStoragePath(), logFileName);
                        logFile.delete();
                        Log.i("[BaseActivity]", "doSendLog() : file = "+logFile.getPath()
                                +", file.exists() = " + logFile.exists());
                    }
                } catch (Exception e) {
                    Log.e("[BaseActivity]", "doSendLog() : Exception = "+e);
                } finally {
                    // Runs whether or not the delete happened. A rejected batch therefore stays in
                    // the main file and is sent again with newer entries on the next main-file
                    // append that finds the size over the threshold.
                    TrackingEvent.uploading = false;
                    restoreFromBackup();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("[BaseActivity]", "doSendLog() : onError.Throwable = "+throwable.toString());
                super.onError(throwable);
                TrackingEvent.uploading = false;
                restoreFromBackup();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("[BaseActivity]", "doSendLog() : onFailure.Throwable = "+throwable.toString());
                super.onFailure(throwable);
                TrackingEvent.uploading = false;
                restoreFromBackup();
            }

            @Override
            public void onResponse(Object response) {
                // The response is cast to String and passed to handleResponse, which does the
                // deletion and restoring.
                handleResponse((String) response);
            }

        });
        HttpManager.getInstance().doHttpDeal(requestService);
    }

    /**
     * Gzips the string's bytes in the platform default charset and returns them as Base64 text. It
     * returns null for empty or null input or on an I/O error, which replaceBlank in doSendLog
     * turns into an empty submission.
     */
    private String compressForGzip(String gzipStr) {
        if (TextUtils.isEmpty(gzipStr)) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos);
            gzipOutputStream.write(gzipStr.getBytes());
            // The gzip stream is closed before the buffer is read, because closing writes the
            // remaining compressed data and the trailer.
            gzipOutputStream.close();
            byte[] encode = baos.toByteArray();
            Log.i("[BaseActivity]", "compressForGzip() : encode.length = " + encode.length);
            baos.flush();
            baos.close();
            return Base64.encodeToString(encode, Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the key-value pairs of the JSON string in the "class_param" extra into the launching
     * intent as individual extras. It runs before the init hooks in onCreate, so they see the
     * copied extras.
     */
    private void applyIntentParams() {
        if (getIntent().hasExtra("class_param")) {
            String extra = getIntent().getStringExtra("class_param");
            if (TextUtils.isEmpty(extra))
                return;
            try {
                JSONObject json = new JSONObject(extra);
                Iterator<String> keys = json.keys();
                if (keys != null) {
                    Intent intent = getIntent();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = json.get(key);
                        if (value == null) continue;
                        // Strings, ints and booleans keep their type and Long is stored as a long.
                        // Double and Float are stored as int truncated toward zero, e.g. 2.9
                        // becomes 2. Other types, such as nested objects and arrays, are skipped.
                        if (value instanceof String) {
                            intent.putExtra(key, (String) value);
                        } else if (value instanceof Integer) {
                            intent.putExtra(key, ((Integer) value).intValue());
                        } else if (value instanceof Long) {
                            intent.putExtra(key, (Long) value);
                        } else if (value instanceof Double) {
                            intent.putExtra(key, ((Double) value).intValue());
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, ((Boolean) value).booleanValue());
                        } else if (value instanceof Float) {
                            intent.putExtra(key, ((Float) value).intValue());
                        }
                    }
                }
            } catch (Exception ex) {
                // Malformed JSON stops the copy; pairs copied before the error stay on the intent.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Hooks for subclasses, each called once in this order from onCreate: after the intent extras
     * are applied, and before the push interface and logger exist.
     */
    protected void initData(){}
    protected void initViews(){}
    protected void initListeners(){}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10001 are passed on to the push plugin interface.
        if (requestCode == 10001) {
            pushInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        decorView = getWindow().getDecorView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        Log.i("[BaseActivity]","onCreate: " + getClass().getSimpleName());
        applyIntentParams();
        initData();
        initViews();
        initListeners();

        pushInterface = new JPluginPlatformInterface(getApplicationContext());

        pageKey = getPackageName()+"."+getClass().getSimpleName();
        rootViewTree = "root";

        Log.i("[BaseActivity]", "onCreate() : mRootViewTree = " + rootViewTree);

        // The logger must exist before the first saveLog call below.
        biLogger = new TrackingEvent();
        saveLog("ACTION_ACTIVITY_CREATE", "", "");

        // titleBar is styled only if a subclass assigned it, for example in initViews, which runs
        // earlier in this method.
        StatusBarUtils.setStatusBarDefault(getWindow());
        if (null != titleBar){
            titleBar.setStatusBarStyle(getWindow(),true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        if (disposables != null) {
            disposables.dispose();
        }
        // Logged after super.onDestroy, using this instance's logger and page key.
        saveLog("ACTION_ACTIVITY_DESTROY", "", "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("[BaseActivity]","onNewIntent: " + getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        loginPending = false;   //回退时重置登陆标记,准备接受下次登陆命令
        saveLog("ACTION_ACTIVITY_PAUSE", "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        saveLog("ACTION_ACTIVITY_RESUME", "", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The push interface used here is created in onCreate, which precedes onStart.
        pushInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushInterface.onStop(this);
        saveLog("ACTION_ACTIVITY_STOP", "", "");
    }

    @Override
    public void showProgress() {
        // The dialog is created once and reused. Showing is skipped while it is already visible,
        // so repeated calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.loading_dialog);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void toLogin(String msg) {
        // Clears the stored session and opens login only once until the next onPause resets the
        // flag; msg is not used.
        if (!loginPending) {
            DataProvider.getSession().clearLogin();
            Router.navigateLogin(this);
            loginPending = true;
        }
    }

    /**
     * Moves entries written to the backup file during an upload into the main log, then deletes
     * the backup. It runs after the upload flag is cleared, so the append goes to the main file.
     * If the main file cannot be created, the exception skips the delete and the backup survives.
     */
    private void restoreFromBackup() {
        try {
            File backupLogFile = new File(StorageUtils.getStoragePath(), backupLogFileName);
            Log.i("[BaseActivity]", "restoreFromBackupFile() : backupLogFile.exists() = "
                    + backupLogFile.exists());

            if (!backupLogFile.exists()) {
                return;
            }
            String autoLog =  readFileAsString(backupLogFile);
            Log.i("[BaseActivity]", "restoreFromBackupFile() : autoLog = " + autoLog);
            if (autoLog == null || autoLog.isEmpty()) {
                return;
            }

            // The restored text already ends with "#auto#", so appending it adds an empty entry
            // that sendLog skips. This call can also start another upload if the main log has
            // reached maxLogSize.
            saveLogToFile(autoLog, logFileName, false);
            backupLogFile.delete();

        } catch (Exception e) {
            Log.e("[BaseActivity]", "restoreFromBackupFile() : Exception = " + e);
        }

    }

    /**
     * Removes every whitespace character from the input, and null gives "". The \s* alternative
     * also matches empty strings, which are replaced with nothing, so "ab\ncd==\n" becomes
     * "abcd==".
     */
    public static String replaceBlank(String input){
        String output="";
        if (input!=null) {
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(input);
            output = m.replaceAll("");
        }else{
            output="";
        }
        return output;
    }


    /**
     * Inflates the default empty layout without a parent and sets its text; the caller attaches
     * the returned view.
     */
    public View createEmptyView(String tip){
        View emptyView = View.inflate(this, R.layout.default_empty, null);
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText(tip);
        return emptyView;
    }

    /**
     * Reads the file in 1024-byte chunks into memory and decodes the bytes with the platform
     * default charset.
     */
    public  String readFileAsString(File file) throws Exception {
        FileInputStream inStream = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int length = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((length = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, length);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return new String(data);
    }

}
