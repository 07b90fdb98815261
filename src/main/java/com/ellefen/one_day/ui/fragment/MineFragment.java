/*
 * Shows the signed-in user's profile and handles editing and signing out. getNewsData asks the
 * server for the profile with request 101, and onSuccess fills the views, stores the user through
 * httpHelp and keeps the avatar URL for the full-screen photo viewer. Signing out sends request
 * 102 first, and only when it succeeds are the stored user cleared, the chat client logged out and
 * LoginActivity opened. A RefreshUser event on the bus reloads the profile.
 */
package com.ellefen.one_day.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseFragment;
import com.ellefen.one_day.bean.UserBean;
import com.ellefen.one_day.event.RefreshUser;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.ui.activity.LoginActivity;
import com.ellefen.one_day.ui.activity.SetUserInfoActivity;
import com.ellefen.one_day.utile.GlideUtil;
import com.ellefen.one_day.utile.PhotoShowDialog;
import com.ellefen.one_day.utile.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements RequestManagerImpl {

    @Bind(R.id.im_head)
    ImageView imHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_autograph)
    TextView tvAutograph;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.tv_sign_out)
    TextView tvSignOut;

    /**
     * Holds at most one entry, the current avatar URL, which each successful profile load refills;
     * it stays empty until the first one.
     */
    private List<String> list = new ArrayList<>();

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        getNewsData();


        imHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Until a profile load has succeeded the list is empty, so tapping the avatar does
                // nothing.
                if (list.size() > 0) {
                    // Index 0 opens the viewer on the only picture.
                    PhotoShowDialog photoShowDialog = new PhotoShowDialog(mContext, list, 0);
                    photoShowDialog.show();
                }

            }
        });

    }

    @OnClick({R.id.tv_edit, R.id.tv_sign_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                SetUserInfoActivity.startActivity(getActivity(), 1);
                break;
            case R.id.tv_sign_out:

                // Nothing local is cleared here; onSuccess does that when the reply to code 102
                // arrives.
                httpHelp.Logout(102, this);

                break;
        }
    }

    private void logout() {
        // false keeps the device's push token bound, through the unbindToken parameter of
        // Hyphenate's logout. The result is only logged and does not hold up the switch to the
        // login screen.
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {

                Log.d("TAG", "环信退出登录成功");

            }

            @Override
            public void onError(int code, String message) {

                Log.d("TAG", code + "环信退出登录失败=" + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }


    @Override
    public void onSuccess(String response, int requestType) {
        // The loading dialog is closed for every reply, whichever request it answers.
        cancelLoading();

        if (requestType == 101) {

            UserBean userBean = UserBean.objectFromData(response);

            if (userBean.getInfo() != null) {

                httpHelp.saveUser(userBean.getInfo());
                GlideUtil.display(mContext, userBean.getInfo().getUhead(), imHead);
                // Cleared before adding, so repeated loads keep the list at one avatar.
                list.clear();
                list.add(userBean.getInfo().getUhead());
                tvName.setText(userBean.getInfo().getUnick());
                // An empty or null signature shows placeholder text instead of a blank line.
                if (TextUtils.isEmpty(userBean.getInfo().getSign())) {
                    tvAutograph.setText("暂无签名。。。");
                } else {
                    tvAutograph.setText(userBean.getInfo().getSign() + "");
                }
                tvSex.setText(userBean.getInfo().getGender());
                tvCity.setText(userBean.getInfo().getArea());
            }
        }

        if (requestType == 102) {
            // The saved user is cleared first, then the chat client is logged out in the
            // background and LoginActivity is started. The host activity is finished last, so Back
            // does not return to it.
            httpHelp.saveUser(null);
            logout();
            LoginActivity.startActivity(getActivity(), 1);
            getActivity().finish();
        }

    }

    /**
     * Load and sign-out failures both close the loading dialog and show the server message. A
     * failed sign-out leaves the user signed in.
     */
    @Override
    public void onFail(NetBaseStatus errorMsg, int requestType) {
        cancelLoading();
        ToastUtil.showTip(mContext, errorMsg.getMsg());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(RefreshUser msg) {
        // Delivered on the main thread, so the reload can show the loading dialog from here.
        getNewsData();
    }

    public void getNewsData() {

        // showProgress pairs with the cancelLoading call at the start of onSuccess and onFail.
        showProgress();

        // Code 101 routes the reply to the profile branch of onSuccess.
        httpHelp.PersonData(101, "", this);

    }
}
