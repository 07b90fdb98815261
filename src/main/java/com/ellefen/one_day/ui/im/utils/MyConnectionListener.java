/*
 * Chat connection listener that signs the user out on two disconnect causes only: the account was
 * removed, or it logged in on another device. Every other error, and onConnected, is ignored.
 */
package com.ellefen.one_day.ui.im.utils;

import android.app.Activity;

import com.ellefen.one_day.http.HttpHelp;
import com.ellefen.one_day.ui.activity.LoginActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

/**
 * 环信连接监听：账号被移除或在其他设备登录时，清除用户并回到登录页
 */
public class MyConnectionListener implements EMConnectionListener {

    private Activity activity;

    public MyConnectionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(final int error) {
        if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            // The work is posted to the given activity's UI thread because it starts an activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Saving null clears the stored user, which the tests check by getUser
                    // returning null.
                    new HttpHelp(activity).saveUser(null);
                    LoginActivity.startActivity(activity);
                }
            });
        }
    }
}
