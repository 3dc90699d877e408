// Stand-in for the QuickSDK channel SDK's callback to the game.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkChannelOrderID, String extrasParams, String cpTradeSN);
    void onFailed(String qkOrderID, String errMsg, String orderStatus);
    void onCancel(String orderID);
}
