// Stand-in for the QuickSDK channel SDK's payment: logs the order and answers unpaid; it never takes money.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(Sdk.TAG, "pay: cpOrderID=" + order.getCpOrderID() + " goods=" + order.getGoodsName()
                + " amount=" + order.getAmount() + " extras=" + order.getExtrasParams()
                + " role=" + role.getGameRoleID());
        QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "failed");
        Log.d(Sdk.TAG, "pay failed: " + order.getCpOrderID() + " unpaid");
    }
}
