// Stand-in for the Hyphenate/Easemob chat SDK (com.hyphenate.chat): a chat message with a text body and string
// attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final String to;
    private final EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private String from;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(String to, EMMessageBody body) {
        this.to = to;
        this.body = body;
    }

    /**
     * From stays null here, since only setFrom sets it; the SDK's createTxtSendMessage fills it
     * with the logged-in user.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, new EMTextMessageBody(content));
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public synchronized String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    void setFrom(String from) {
        this.from = from;
    }
}
