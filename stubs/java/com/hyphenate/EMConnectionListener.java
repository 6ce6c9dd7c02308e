// Stand-in for the Hyphenate chat SDK: listener for the connection to the chat server (here the
// in-process chat stand-in); onConnected follows each login, onDisconnected carries an EMError code.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
