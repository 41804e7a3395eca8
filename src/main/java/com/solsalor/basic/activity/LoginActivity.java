/*
 * Runs the login screen: the user enters a name, an 11-character phone number and a 6-character
 * code, requests the code through GetCodeService and logs in through LoginService. A FileInfo
 * posted on RxBus either completes a login straight from its fields or switches the page into a
 * binding mode, which keeps a uuid and sends it with the next login. After any successful login
 * the session is stored, AppEvent(1) is posted, and CheckProtocolService is asked about type 1 and
 * then type 5, which leads either to the agreement page or home. initViews adds listeners to the
 * views that initData looks up, so it must run after initData.
 */
package com.solsalor.basic.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsalor.basic.R;
import com.solsalor.basic.services.GetCodeService;
import com.solsalor.basic.services.LoginService;
import com.solsalor.common.Router;
import com.solsalor.common.activity.BaseActivity;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.data.RxBus;
import com.solsalor.common.data.bean.LoginBean;
import com.solsalor.common.data.bean.ProtocolBean;
import com.solsalor.common.data.http.CheckProtocolService;
import com.solsalor.common.data.misc.AppEvent;
import com.solsalor.common.data.misc.FileInfo;
import com.solsalor.common.data.prefs.PrefsStore;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.patient.wxapi.WXEntryActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

/**
 * @ClassName: LoginActivity
 * @Description: 登录页面
 */
@Route(path = "/module_basic/login_activity")
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText usernameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private View usernameLine;
    private View phoneLine;
    private View codeLine;
    private TextView getCodeText;
    private Button loginButton;
    private TextView wechatLoginText;

    private ImageView clearUsernameIcon;
    private ImageView clearPhoneIcon;

    private TextView titleText;

    /**
     * Its saveLastCodeTime is called from onCodeSent. It is created in initListeners, so a code
     * response arriving before that would find it null.
     */
    private PrefsStore smsCodeManager;

    // True while the 60-second lock after a sent code runs.
    private boolean countingDown;

    /**
     * Holds a value only in binding mode: bindAccount sets it, restoreNormalLogin clears it, login
     * passes it to LoginService, and onKeyDown checks it to decide whether Back leaves binding
     * mode or the page.
     */
    private String uuid;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_login);
        usernameEdit = findViewById(R.id.edit_username);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);

        usernameLine = findViewById(R.id.line_username);
        phoneLine = findViewById(R.id.line_phone);
        codeLine = findViewById(R.id.line_code);

        getCodeText = findViewById(R.id.tv_get_code);
        loginButton = findViewById(R.id.btn_login);
        wechatLoginText = findViewById(R.id.wechat_login);
        titleText = findViewById(R.id.top_title);

        clearUsernameIcon = findViewById(R.id.clear_icon);
        clearPhoneIcon = findViewById(R.id.clear_phone);

        // titleBar is inherited from BaseActivity; the close icon set here marks normal-login
        // mode, the state restoreNormalLogin goes back to.
        titleBar = findViewById(R.id.login_title);
        titleBar.setLeftImg(R.drawable.ic_close_black);
    }

    @Override
    protected void initListeners() {
        smsCodeManager = new PrefsStore();
    }

    @Override
    protected void initViews() {
        loginButton.setOnClickListener(this);
        wechatLoginText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);

        usernameEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);

        clearUsernameIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        // In normal mode the left title-bar area exits to home; bindAccount and restoreNormalLogin
        // swap this listener when the mode changes.
        titleBar.setLeftAreaClickListener(this::onCloseClick);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button is enabled exactly when the phone field holds 11 characters
                // and no countdown runs. This check uses the untrimmed text, unlike validateInput.
                getCodeText.setEnabled(s.length() == 11 && !countingDown);
                // The clear icon shows only while the field has text; onFocusChange hides it on
                // blur, and the next edit shows it again.
                clearPhoneIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearUsernameIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Every FileInfo posted on RxBus while this subscription lives goes to handleLoginEvent;
        // the subscription is handed to addSubscribe.
        addSubscribe(RxBus.getInstance().observe(FileInfo.class).subscribe(fileInfo -> {
            handleLoginEvent(fileInfo);
        }));
    }

    private void onCloseClick(View view) {
        exitPage();
    }

    /**
     * 方法描述：处理事件
     */
    private void handleLoginEvent(FileInfo fileInfo) {
        // A temporary FileInfo carries a finished login: its title becomes the token and its url
        // the residentId, and the bean takes the same success path as a LoginService response.
        // Otherwise its path is used as the uuid for binding, and an empty path only shows a
        // toast.
        if (fileInfo.isTemporary()) {
            LoginBean bean = new LoginBean();
            bean.setToken(fileInfo.getTitle());
            bean.setResidentId(fileInfo.getUrl());
            onLoginSuccess(bean);
        } else {
            if (!TextUtils.isEmpty(fileInfo.getPath())) {
                bindAccount(fileInfo.getPath());
            } else {
                CommonUtils.showToast("uuid为空");
            }
        }
    }

    /**
     * 方法描述：绑定账号
     */
    private void bindAccount(String uuid) {
        // Entering binding mode keeps the uuid for the next login, hides the alternative login
        // entry and turns the left title-bar area into a back arrow that returns to normal login
        // instead of leaving the page.
        this.uuid = uuid;
        titleText.setText("请绑定账号");
        titleBar.setLeftImg(R.drawable.ic_back_black);
        wechatLoginText.setVisibility(View.GONE);
        titleBar.setLeftAreaClickListener(this::onTitleBackClick);
    }

    private void onTitleBackClick(View view) {
        restoreNormalLogin();
    }

    /**
     * 方法描述：恢复正常登陆
     */
    private void restoreNormalLogin() {
        // Undoes each change bindAccount made, so the next login is sent with a null uuid.
        uuid = null;
        titleText.setText(getResources().getString(R.string.login_name_tip));
        titleBar.setLeftImg(R.drawable.ic_close_black);
        wechatLoginText.setVisibility(View.VISIBLE);
        titleBar.setLeftAreaClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        exitPage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.wechat_login) {
            WXEntryActivity.getInstance().login(LoginActivity.this);
        } else if (id == R.id.tv_get_code) {
            getCode();
        } else if (id == R.id.clear_icon) {
            usernameEdit.setText("");
        } else if (id == R.id.clear_phone) {
            phoneEdit.setText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.edit_username) {
            if (!hasFocus) {
                clearUsernameIcon.setVisibility(View.GONE);
            }
            updateLineColor(usernameLine, hasFocus);
        } else if (id == R.id.edit_phone) {
            if (!hasFocus) {
                clearPhoneIcon.setVisibility(View.GONE);
            }
            updateLineColor(phoneLine, hasFocus);
        } else if (id == R.id.edit_code) {
            updateLineColor(codeLine, hasFocus);
        }
    }

    /**
     * 方法描述：根据焦意转换颜色
     */
    private void updateLineColor(View view, boolean hasFocus) {
        // A focused field gets the dark underline, an unfocused one the common line colour.
        view.setBackgroundResource(hasFocus ? R.color.text_color_333333 : R.color.common_line);
    }

    /**
     * 方法描述：获取验证码
     */
    private void getCode() {
        // validateInput(false) checks only name and phone, so a code can be requested before one
        // is typed. The phone is trimmed before it is sent.
        if (validateInput(false)) {
            new GetCodeService(phoneEdit.getText().toString().trim()).setCallBack(this)
                    .setResponse(result -> onCodeSent(result))
                    .commit();
        }
    }

    /**
     * 方法描述：验证码发送成功，开始倒计时
     */
    private void onCodeSent(Object result) {
        CommonUtils.showToast("验证码已成功发送");
        smsCodeManager.saveLastCodeTime();
        // The countdown starts only after a successful response, so a failed request leaves the
        // button usable.
        startCountdown(60);
    }

    /**
     * The interval fires at once and then every second on the main thread. take(count + 1) lets
     * count + 1 ticks through, so for 60 the label runs 60, 59 ... 0 before onComplete resets it.
     * While countingDown is true the phone watcher cannot re-enable the button.
     */
    private void startCountdown(final int count) {
        countingDown = true;
        Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(aLong -> {
                    //重新计算获取验证码的时间
                    return countdownValue(count, aLong);
                }).take(count + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The timer's disposable goes to addSubscribe, beside the RxBus
                        // subscription.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(Integer seconds) {
                        if (getCodeText != null) {
                            getCodeText.setText(seconds + "秒后重新获取");
                            getCodeText.setEnabled(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        // The flag is cleared before the button is re-enabled. The button is
                        // enabled whatever the phone text is now; getCode validates again on
                        // click.
                        countingDown = false;
                        if (getCodeText != null) {
                            getCodeText.setText("获取验证码");
                            getCodeText.setEnabled(true);
                        }
                    }
                });
    }

    private static Integer countdownValue(int count, Long aLong) throws Exception {
        // Tick n maps to count - n: with count 60, tick 0 gives 60 and tick 60 gives 0.
        return count - aLong.intValue();
    }

    /**
     * 方法描述：登录
     */
    private void login() {
        // validateInput(true) also needs a 6-character code; uuid is null outside binding mode.
        if (validateInput(true)) {
            String username = usernameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            new LoginService(phone, username, code, uuid).setCallBack(this)
                    .setResponse(result -> onLoginSuccess(result))
                    .commit();
        }
    }

    /**
     * 方法描述：登录成功
     */
    private void onLoginSuccess(LoginBean result) {
        // A null result only shows a toast and the page stays. The session is set before the
        // protocol checks so they run under the new login.
        if (result != null) {
            DataProvider.getSession().setLogin(result);
            RxBus.getInstance().post(new AppEvent(1));
            checkProtocol(1);
        } else {
            CommonUtils.showToast("登录信息为空");
        }
    }

    /**
     * 方法描述：检测协议
     */
    private void checkProtocol(int type) {
        // A progress indicator is shown; error and failure both lead to toLogin with the same
        // message.
        new CheckProtocolService(type, false).setCallBack(this)
                .setProgress(true)
                .setResponse(bean -> onProtocolResult(type, bean))
                .setError(e -> onProtocolError(e))
                .setFailure(e -> onProtocolFailure(e))
                .commit();
    }

    private void onProtocolFailure(Throwable e) {
        toLogin("获取协议失败");
    }

    private void onProtocolError(Throwable e) {
        toLogin("获取协议失败");
    }

    private void onProtocolResult(int type, ProtocolBean bean) {
        // A positive protocolId means this type needs signing: Router.navigateUserAgreement gets
        // the type and this page finishes. Otherwise type 1 goes on to check type 5, and type 5
        // goes home. Example: type 1 returns id 0 and type 5 returns id 3, so the agreement route
        // opens with type 5.
        if (bean != null && bean.getProtocolId() > 0) {
            Router.navigateUserAgreement(type, false);
            finish();
        } else {
            if (type == 1) {
                checkProtocol(5);
            } else {
                Router.navigateHomeFromActivity(this);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
    }

    /**
     * Checks name, then phone, then the code if needCode is set, and toasts only the first
     * failure. Values are trimmed and only lengths are checked, not digits: a 1-character or
     * 16-character name fails, 2 to 15 passes.
     */
    private boolean validateInput(boolean needCode) {
        String username = usernameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String tips;

        if (TextUtils.isEmpty(username) || username.length() < 2 || username.length() > 15) {
            tips = "姓名长度2-15个字符";
        } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            tips = "请输入正确的手机号";
        } else if (needCode) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code) || code.length() != 6) {
                tips = "请输入验证码";
            } else {
                return true;
            }
        } else {
            return true;
        }
        CommonUtils.showToast(tips);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In binding mode Back returns to normal login and returns false without calling
            // super, so the default Back handling never runs. Otherwise exitPage runs and super
            // still handles the key.
            if (!TextUtils.isEmpty(uuid)) {
                restoreNormalLogin();
                return false;
            }
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 方法描述：离开登录页
     */
    private void exitPage() {
        // Always goes home, not back to the previous screen. overridePendingTransition follows
        // finish so the slide applies to this exit.
        Router.navigateHomeFromActivity(this);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
