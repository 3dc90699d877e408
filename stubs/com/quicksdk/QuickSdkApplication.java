// Stand-in for the QuickSDK channel SDK's Application base class (the real SDK is not served by any registry).
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
