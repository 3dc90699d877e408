/*
 * Splash screen with a white background; when QuickSDK's splash ends it starts MainActivity and
 * finishes itself, so Back does not return to the splash.
 */
package com.zalnetor.yiyou;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        Intent gameActivity = new Intent(this, MainActivity.class);
        startActivity(gameActivity);
        Log.d("ContentValues", "onSplashStop: ");
        finish();
    }

    @Override
    public int getBackgroundColor() {
        // 设置闪屏的背景颜色
        return Color.WHITE;
    }

}
