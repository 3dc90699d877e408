// Stand-in for the QuickSDK channel SDK's callback to the game.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String failMsg, String msg);
}
