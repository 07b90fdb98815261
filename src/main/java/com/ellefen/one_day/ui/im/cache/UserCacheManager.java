/*
 * Stores each chat user's nickname and avatar under keys made of a prefix plus the uid, e.g. uid
 * "42" gives "key_nick_42" and "key_head_42". DemoHelper writes these as messages arrive, and
 * ChatActivity reads them for each message it shows.
 */
package com.ellefen.one_day.ui.im.cache;

import com.ellefen.one_day.App;
import com.hyphenate.easeui.utils.LocalDao;

/**
 * 聊天用户的昵称和头像缓存，按uid保存
 */
public class UserCacheManager {
    private static final String KEY_NICK = "key_nick_";
    private static final String KEY_HEAD = "key_head_";

    public static void save(String uid, String nick, String head) {
        LocalDao localDao = LocalDao.getInstance(App.getInstance());
        localDao.saveString(KEY_NICK + uid, nick);
        localDao.saveString(KEY_HEAD + uid, head);
    }

    /**
     * 没有缓存时返回uid
     */
    public static String getNick(String uid) {
        return LocalDao.getInstance(App.getInstance()).getString(KEY_NICK + uid, uid);
    }

    public static String getHead(String uid) {
        // Returns null when nothing was cached; after a save without an avatar it returns the
        // empty string instead.
        return LocalDao.getInstance(App.getInstance()).getString(KEY_HEAD + uid, null);
    }
}
