// Stand-in for the QuickSDK channel SDK's callback to the game.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String failMsg, String msg);
}
