// Stand-in for the Hyphenate/Easemob chat SDK (com.hyphenate.chat): conversations kept in memory; a sent message is
// delivered straight back to this client's message listeners, standing for the chat cloud.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void sendMessage(EMMessage message) {
        message.setFrom(client.getCurrentUser());
        EMConversation conversation;
        synchronized (conversations) {
            conversation = conversations.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation();
                conversations.put(message.getTo(), conversation);
            }
        }
        conversation.appendMessage(message);
        for (EMMessageListener listener : messageListeners) {
            List<EMMessage> delivered = new ArrayList<>();
            delivered.add(message);
            listener.onMessageReceived(delivered);
        }
    }

    public EMConversation getConversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    /**
     * The deleteMessages flag is ignored here and the conversation is only dropped from memory.
     * The SDK also removes the stored messages from its local database when the flag is true.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return id != null && conversations.remove(id) != null;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
