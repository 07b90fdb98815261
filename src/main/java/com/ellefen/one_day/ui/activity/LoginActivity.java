/*
 * Collects a phone number and password and sends them to the server through httpHelp as request
 * type 101. When the reply contains user info, it saves the user, signs in to the EMClient chat
 * service with the user's uid, opens MainActivity and closes itself. The class is its own
 * RequestManagerImpl callback, so onSuccess and onFail receive the login reply. Input errors and
 * server failure messages share one reusable tip dialog, and the forget-password and register
 * links open their own screens with request code 1.
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.bean.UserBean;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.utile.ToastUtil;

public class LoginActivity extends BaseActivity implements RequestManagerImpl {

    @Bind(R.id.ed_account)
    EditText edAccount;
    @Bind(R.id.ed_pass)
    EditText edPass;
    @Bind(R.id.tv_forget_pass)
    TextView tvForgetPass;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_login)
    TextView tvLogin;

    public static void startActivity(Activity mContext, int REQUEST_CODE) {
        mContext.startActivityForResult(new Intent(mContext, LoginActivity.class), REQUEST_CODE);
    }

    /**
     * The new-task and clear-task flags remove every activity already in the task, so this screen
     * becomes the only one; the flags also let the call work from a non-activity Context.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_login, null);
    }

    @Override
    protected void initView() {
        hideTiele();
        setTranslucentStatus();
    }

    @Override
    protected void getNewsData() {

    }

    @OnClick({R.id.tv_forget_pass, R.id.tv_register, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pass:
                ForgetPasswordActivity.startActivity(mActivity, 1);
                break;
            case R.id.tv_register:
                RegisterActivity.startActivity(mActivity, 1);
                break;
            case R.id.tv_login:
                // Fields are trimmed and checked in order, so input of only spaces counts as
                // empty. The account is checked before the password, and only the first missing
                // one is reported.
                if (TextUtils.isEmpty(edAccount.getText().toString().trim())) {
                    DialogTips("请输入手机号");
                } else if (TextUtils.isEmpty(edPass.getText().toString().trim())) {
                    DialogTips("请输入密码");
                } else {
                    // Progress is shown before the request and dismissed by cancleLoading in both
                    // onSuccess and onFail.
                    showProgress();
                    httpHelp.LogIn(101, edAccount.getText().toString().trim(), edPass.getText().toString().trim(), this);
                }
                break;
        }
    }

    private Dialog mDialog;
    private View inflate;
    @Override
    public void onSuccess(String response, int requestType) {
        cancleLoading();
        // 101 matches the request type passed to LogIn, so a reply to any other request type is
        // ignored.
        if (requestType == 101){
            UserBean userBean = UserBean.objectFromData(response);
            // When the reply carries no info, nothing happens beyond hiding the progress, and the
            // user stays on this screen.
            if (userBean.getInfo() != null){
                httpHelp.saveUser(userBean.getInfo());
                //登录环信
                login(userBean.getInfo().getUid());
                // The chat sign-in runs asynchronously and its result is only logged, so the toast
                // and MainActivity follow without waiting for it.
                ToastUtil.showTip(mActivity, userBean.getMsg());
                MainActivity.startActivity(mActivity,1);
                finish();
            }
        }
    }

    @Override
    public void onFail(NetBaseStatus errorMsg, int requestType) {
        cancleLoading();
        // An empty or null server message produces no dialog, so the failure shows only as the
        // progress disappearing.
        if(!TextUtils.isEmpty(errorMsg.getMsg())) {
            DialogTips(errorMsg.getMsg());
        }
    }
    /**
     * 显示提示对话框
     */
    public void DialogTips(String tips) {
        // The dialog and its view are built once and kept in mDialog and inflate. Later calls only
        // replace the text and show it again, so the centering, animation and full width are
        // applied only the first time.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_login_tips, null);
            mDialog.setContentView(inflate);
            //弹出位置设置为居中
            Window dialogwindow = mDialog.getWindow();
            dialogwindow.setGravity(Gravity.CENTER);
            // 为弹出的卡片设置动画
            WindowManager.LayoutParams lp = dialogwindow.getAttributes();
            lp.windowAnimations = R.style.PopUpCenterAnimation; // 添加动画
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogwindow.setAttributes(lp);
        }
        // The text view is looked up on every call because only the inflated view is kept, not the
        // text view itself.
        TextView tv_Tips = inflate.findViewById(R.id.tv_Tips);
        tv_Tips.setText(tips);
        mDialog.show();
    }

    /**
     * 环信
     * @param uid
     */
    public void login(String uid){
        // Signs in asynchronously; success and error are only written to the log, and progress
        // updates are ignored.
        EMClient.getInstance().login(uid, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("TAG", "环信登录成功");
            }

            @Override
            public void onError(int i, String s) {
                Log.i("TAG", "环信登录失败="+s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
