/*
 * Process-wide singleton that listens to every incoming chat message once init is called. For each
 * message it caches the sender's nickname and avatar through UserCacheManager, keyed by the sender
 * id. ChatActivity later reads that cache to label its messages.
 */
package com.ellefen.one_day.ui.im;

import android.content.Context;

import com.ellefen.one_day.ui.im.cache.UserCacheManager;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 环信消息监听：收到消息时缓存发送者的昵称和头像
 */
public class DemoHelper {

    private static DemoHelper instance;

    /**
     * synchronized, so two threads calling at the same moment still get a single instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Each call registers one more listener; calling init twice makes every message be written
        // to the cache twice.
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Falls back to the sender id for the nick, and to an empty string for the
                    // head, when the message lacks those attributes.
                    UserCacheManager.save(message.getFrom(), message.getStringAttribute("nick", message.getFrom()), message.getStringAttribute("head", ""));
                }
            }
        });
    }
}
