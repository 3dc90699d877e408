// Stand-in for the QuickSDK channel SDK's sign-in: a plain dialog asking for an account; no server is asked.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
    private static final User INSTANCE = new User();

    private String account;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        final EditText input = new EditText(activity);
        input.setId(android.R.id.edit);
        input.setHint("account");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().loginNotifier.onCancel();
                    }
                }).show();
    }

    private void signIn(String name) {
        QuickSDK sdk = QuickSDK.getInstance();
        if (name.isEmpty()) {
            sdk.loginNotifier.onFailed("login failed", "empty account");
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(name);
        userInfo.setToken(java.util.UUID.randomUUID().toString());
        String previous = account;
        account = name;
        if (previous != null && !previous.equals(name)) {
            sdk.switchAccountNotifier.onSuccess(userInfo);
        } else {
            sdk.loginNotifier.onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        account = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.d(Sdk.TAG, "setGameRoleInfo: role=" + info.getGameRoleName() + " id=" + info.getGameRoleID()
                + " level=" + info.getGameUserLevel() + " server=" + info.getServerID() + " create=" + isCreate);
    }
}
