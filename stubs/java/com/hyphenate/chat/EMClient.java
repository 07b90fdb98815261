// Stand-in for the Hyphenate/Easemob chat SDK (com.hyphenate.chat): an in-process chat client that also stands in for
// the chat cloud. Callbacks run on the calling thread.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * In this stub any password is accepted and no server is contacted, so only an empty user name
     * fails. The SDK checks the credentials with the chat server.
     */
    public void login(String username, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(username)) {
            callBack.onError(EMError.INVALID_USER_NAME, "用户名不能为空");
            return;
        }
        currentUser = username;
        callBack.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /**
     * In this stub unbindToken is ignored and logout only clears the current user, whereas the SDK
     * uses the flag to unbind the push token on the server.
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        if (currentUser == null) {
            callBack.onError(EMError.USER_NOT_LOGIN, "用户未登录");
            return;
        }
        currentUser = null;
        callBack.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /**
     * Stands for the chat server ending this client's connection (signed in elsewhere, removed, unreachable): for
     * tests and manual runs only.
     */
    public void endConnection(int errorCode) {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }
}
