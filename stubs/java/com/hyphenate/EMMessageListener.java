// Stand-in for the Hyphenate/Easemob chat SDK (com.hyphenate): hears the messages the chat delivers.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}
