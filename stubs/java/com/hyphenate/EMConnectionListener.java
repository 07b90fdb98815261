// Stand-in for the Hyphenate/Easemob chat SDK (com.hyphenate): hears the chat connection go up or down.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
