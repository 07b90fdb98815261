// Stand-in for EaseUI (com.hyphenate.easeui), the Hyphenate chat UI kit: only its init, which sets up the chat client.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
    }
}
