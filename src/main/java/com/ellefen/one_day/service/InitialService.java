/*
 * Runs startup work off the main thread. Each start intent is handled on the IntentService worker
 * thread, which first sets up the chat SDK and then initialises DemoHelper. The SDK setup runs
 * only when the current process name equals the app's package name, and only once per service
 * instance, as guarded by isInit. Lifecycle callbacks log the current thread name to show which
 * thread each step runs on.
 */
package com.ellefen.one_day.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.ellefen.one_day.ui.im.DemoHelper;

import java.util.Iterator;
import java.util.List;

public class InitialService extends IntentService {

    /**
     * Set at the end of initEasemob so that later intents handled by this same instance skip the
     * SDK setup.
     */
    private boolean isInit;

    public InitialService() {
        super("InitialService");
        Log.i("XXX", "InitialService构造函数, Thread: " + Thread.currentThread().getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("XXX", "InitialService -> onCreate, Thread: " + Thread.currentThread().getName());
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.i("XXX", "InitialService -> onStartCommand, Thread: " + Thread.currentThread().getName() + " , startId: " + startId);
        // Super queues the intent for onHandleIntent on the worker thread and returns its own
        // start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.i("XXX", "InitialService -> onHandleIntent, Thread: " + Thread.currentThread().getName());
        // SDK setup runs first. DemoHelper.init then runs on every handled intent, including when
        // initEasemob returned early.
        initEasemob();
        DemoHelper.getInstance().init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("XXX", "InitialService -> onDestroy, Thread: " + Thread.currentThread().getName());
    }

    private void initEasemob() {
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 如果查到的process name不是app的process name就立即返回
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName()) || isInit) {
            return;
        }

        EMOptions options = new EMOptions();
        // 设置自动登录
        options.setAutoLogin(true);
        //设置是否需要已读回执
        options.setRequireAck(true);
        //设置是否需要已送达回执
        options.setRequireDeliveryAck(true);
        // 添加好友时需要验证
        options.setAcceptInvitationAlways(false);

        //设置是否自动接收加群邀请，如果设置了会直接进群，不需要群主或者群管理员审核
        options.setAutoAcceptGroupInvitation(false);

        //设置退出群组是否删除群聊聊天记录
        options.setDeleteMessagesAsExitGroup(false);

        //设置是否允许聊天室的Owner 离开并删除聊天室的会话
        options.allowChatroomOwnerLeave(true);

        // 初始化
        EaseUI.getInstance().init(this, options);

        EMClient.getInstance().setDebugMode(true);

        isInit = true;
    }

    /**
     * Scans the running processes for the given pid and returns its name. It returns null when no
     * entry matches, which makes initEasemob skip setup.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }
}
