/*
 * Runs phone-number registration. The user first asks for a verification code, then submits the
 * account, password and code. Both requests go through httpHelp with this activity as the callback
 * and are told apart by request type: 101 for the code and 102 for registration. After a
 * successful registration the returned user is saved, the chat client logs in with the user's uid,
 * IntroductionActivity opens and this screen finishes. Empty-field warnings and server messages
 * all appear in one reused tip dialog.
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.bean.UserBean;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.utile.CountDownUtil;
import com.ellefen.one_day.utile.ToastUtil;

public class RegisterActivity extends BaseActivity implements RequestManagerImpl {
    @Bind(R.id.ed_account)
    EditText edAccount;
    @Bind(R.id.ed_pass)
    EditText edPass;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    /**
     * Wraps tvCode, so it can only be created once tvCode is bound; it starts counting on each
     * code request.
     */
    private CountDownUtil countDownUtil;
    /**
     * mDialog and inflate are built together on the first DialogTips call and then reused, so
     * later tips only replace the text.
     */
    private Dialog mDialog;
    private View inflate;

    /**
     * Uses startActivityForResult so that the caller receives requestCode back in its own
     * onActivityResult.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_register, null, false);
    }

    @Override
    protected void initView() {
        hideTiele();
        setTranslucentStatus();
        // Depends on tvCode already being bound when initView runs.
        countDownUtil = new CountDownUtil(tvCode);
    }

    @Override
    protected void getNewsData() {

    }

    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // Only emptiness is checked here; the number's format is left to the server.
                if (TextUtils.isEmpty(edAccount.getText().toString().trim())) {
                    DialogTips("请输入手机号");
                    return;
                }
                // The countdown starts before the request is sent, so it keeps running even if the
                // send later fails.
                countDownUtil.startCountDown();
                httpHelp.SendMail(101, edAccount.getText().toString().trim(), "1", this);

                break;
            case R.id.tv_login:
                // Fields are checked in the order account, password, code, and the first empty one
                // stops the submit with its own tip.
                if (TextUtils.isEmpty(edAccount.getText().toString().trim())) {
                    DialogTips("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(edPass.getText().toString().trim())) {
                    DialogTips("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(edCode.getText().toString().trim())) {
                    DialogTips("请输验证码");
                    return;
                }
                // A progress indicator is shown only for registration, yet both callbacks cancel
                // loading for every request type.
                showProgress();
                httpHelp.Register(102, edAccount.getText().toString().trim(), edPass.getText().toString().trim(), edCode.getText().toString().trim(), this);
                break;
        }
    }

    @Override
    public void onSuccess(String response, int requestType) {
        cancleLoading();
        if (101 == requestType) {
            Gson gson = new Gson();
            // The code-request reply is read only as a generic status, and its message is shown as
            // a tip whether or not it reports success.
            NetBaseStatus data = gson.fromJson(response, NetBaseStatus.class);
            DialogTips(data.getMsg());
        }
        if (102 == requestType) {
            // If parsing yields null, nothing else happens and the user stays on this screen with
            // the progress indicator already hidden.
            UserBean userBean = UserBean.objectFromData(response);
            if (userBean != null) {
                ToastUtil.showTip(mActivity, userBean.getMsg());
                // The user is saved before the chat login and the screen switch, so later screens
                // can read the stored profile.
                httpHelp.saveUser(userBean.getInfo());
                login(userBean.getInfo().getUid());
                IntroductionActivity.startActivity(mActivity, 1);
                // finish runs right after IntroductionActivity starts and does not wait for the
                // chat login, which reports only through its callback.
                finish();
            }
        }
    }

    @Override
    public void onFail(NetBaseStatus errorMsg, int requestType) {
        // The server's message is shown first, then loading is hidden; this path handles both
        // request types.
        DialogTips(errorMsg.getMsg());
        cancleLoading();
    }

    /**
     * The dialog is centred, spans the full width and uses the centre pop-up animation. Every call
     * after the first only changes the text of the existing view.
     */
    public void DialogTips(String tips) {
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_login_tips, null);
            mDialog.setContentView(inflate);
            Window dialogwindow = mDialog.getWindow();
            dialogwindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogwindow.getAttributes();
            lp.windowAnimations = R.style.PopUpCenterAnimation;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogwindow.setAttributes(lp);
        }

        TextView tv_Tips = inflate.findViewById(R.id.tv_Tips);
        tv_Tips.setText(tips);
        mDialog.show();

    }
    /**
     * 登录
     */
    public void login(String accounts) {
        // Logs in with the uid as the account name and a fixed password. Both success and failure
        // are only logged, so a failed chat login does not stop registration.
        EMClient.getInstance().login(accounts, "123456", new
                EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.i("TAG","环信登录成功");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                       Log.i("TAG","环信登录失败="+message);
                    }
                });
    }
}
