/*
 * Lets a user reset the password. tv_code sends a verification code request with code 101, and
 * tv_login submits the account, both password entries and the code with code 102. Inputs are
 * checked in order before anything is sent, and the first problem is shown in a centred dialog.
 * onSuccess and onFail both close the loading indicator, and a successful reset shows a toast and
 * opens MainActivity.
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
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
import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.utile.CountDownUtil;
import com.ellefen.one_day.utile.ToastUtil;

public class ForgetPasswordActivity extends BaseActivity implements RequestManagerImpl {

    @Bind(R.id.ed_account)
    EditText edAccount;
    @Bind(R.id.ed_pass)
    EditText edPass;
    @Bind(R.id.ed_confirm_pass)
    EditText edConfirmPass;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    private Dialog mDialog;
    private View inflate;
    /**
     * Built in initView around tvCode, which must already be bound at that point.
     */
    private CountDownUtil countDownUtil;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ForgetPasswordActivity.class), requestCode);
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_forget_password, null);
    }

    @Override
    protected void initView() {
        hideTiele();
        setTranslucentStatus();

        countDownUtil = new CountDownUtil(tvCode);
    }

    @Override
    protected void getNewsData() {

    }

    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // Only an empty account blocks the code request. The countdown starts before the
                // request is sent, and onFail does not stop it.
                if (TextUtils.isEmpty(edAccount.getText().toString().trim())) {
                    DialogTips("请输入手机号");
                    return;
                }
                countDownUtil.startCountDown();
                httpHelp.SendMail(101, edAccount.getText().toString().trim(), "2", this);
                break;
            case R.id.tv_login:
                // Checks run in this order: account, password, confirmation, match, then code. The
                // first failure shows its message and returns. Both sides are trimmed, so "abc "
                // and "abc" count as equal.
                if (TextUtils.isEmpty(edAccount.getText().toString().trim())) {
                    DialogTips("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(edPass.getText().toString().trim())) {
                    DialogTips("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(edConfirmPass.getText().toString().trim())) {
                    DialogTips("请确认密码");
                    return;
                }
                if (!edPass.getText().toString().trim().equals(edConfirmPass.getText().toString().trim())) {
                    DialogTips("两次密码输入不一致");
                    return;
                }
                if (TextUtils.isEmpty(edCode.getText().toString().trim())) {
                    DialogTips("请输验证码");
                    return;
                }
                showProgress();
                // Both password fields are sent after they have been checked equal.
                httpHelp.ForgetPassword(102, edAccount.getText().toString().trim(), edPass.getText().toString().trim(), edConfirmPass.getText().toString().trim(), edCode.getText().toString().trim(), this);
                break;
        }
    }

    @Override
    public void onSuccess(String response, int requestType) {
        // This is called for both request codes, although only the reset request opened a progress
        // indicator.
        cancleLoading();
        if (101 == requestType) {
            NetBaseStatus netBaseStatu = new Gson().fromJson(response, NetBaseStatus.class);
            DialogTips(netBaseStatu.getMsg());
        }
        if (102 == requestType) {
            NetBaseStatus netBaseStatus = new Gson().fromJson(response, NetBaseStatus.class);
            ToastUtil.showTip(mActivity, netBaseStatus.getMsg());
            // MainActivity is opened with request code 1, and this screen is not finished here.
            MainActivity.startActivity(mActivity, 1);
        }
    }

    @Override
    public void onFail(NetBaseStatus errorMsg, int requestType) {
        cancleLoading();
        DialogTips(errorMsg.getMsg());
    }


    public void DialogTips(String tips) {
        // The dialog is built once and reused, and later calls only replace its text; this dialog
        // gets no tap-to-dismiss listener here.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_login_tips, null);
            //将布局设置给Dialog
            mDialog.setContentView(inflate);
            Window dialogwindow = mDialog.getWindow();
            dialogwindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogwindow.getAttributes(); // 获取对话框当前的参数值
            lp.windowAnimations = R.style.PopUpCenterAnimation; //设置弹出动画
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogwindow.setAttributes(lp);
        }
        TextView tv_Tips = inflate.findViewById(R.id.tv_Tips);
        tv_Tips.setText(tips);
        mDialog.show();
    }
}
