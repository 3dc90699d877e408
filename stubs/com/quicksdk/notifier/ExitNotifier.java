// Stand-in for the QuickSDK channel SDK's callback to the game.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String errorCode, String errorMsg);
}
