// Stand-in for the QuickSDK channel SDK's callback to the game.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String failMsg, String msg);
    void onCancel();
}
