/*
 * Runs a web game inside a WebView and lets QuickSDK control access to it. onCreate reads the
 * configuration strings and asks for phone-state and storage permissions if they are missing.
 * After that, or after the permission result arrives, it registers the SDK notifiers and
 * initializes the SDK. A login result either loads the game URL with the uid and token, or brings
 * back the login button, or retries login, depending on auto_login. The page calls back through a
 * JavaScript object named "android" to pay, report its role and log out. Every lifecycle event is
 * also passed on to Sdk, and the Back key starts the SDK exit flow, which finishes the activity
 * when it succeeds.
 */
package com.zalnetor.yiyou;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Date;
import java.util.UUID;

public class MainActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    private Button gameLoginbtn;
    /**
     * The same instance as this, kept in a field so the anonymous callbacks can hand the activity
     * to the SDK.
     */
    private Activity mainActivity = MainActivity.this;
    private Context mContext;
    private ImageView imv;
    /**
     * loginSuccess sets this and checkLogin reads it; no method here sets it back to false, so it
     * stays true after a logout.
     */
    private boolean isLogin = false;
    /**
     * Decides between automatic login and the manual login button; it is read in onCreate,
     * loginCancel and logOut.
     */
    private Boolean isAutoLogin;
    /**
     * Base address of the game page; loginSuccess appends the uid and token query string to it.
     */
    private String gameURL;

    /**
     * productCode and productKey come from string resources and are passed to Sdk.init on both
     * init paths.
     */
    private String productCode;
    private String productKey;

    //是否需要自定义登录按钮
    private boolean sdkLoginBtnNeed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setContentView, because getResId looks up the layout through this
        // context.
        mContext = getApplicationContext();

        // The static debugging switch only exists from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // initView has to run after this call, because findViewById finds nothing until the layout
        // is inflated.
        setContentView(this.getResId("activity_main", "layout"));// 按资源名获取布局
        initView();
        //读取配置
        isAutoLogin = Boolean.valueOf(getString(R.string.auto_login));
        gameURL = getString(R.string.game_url);
        productCode = getString(R.string.product_code);
        productKey = getString(R.string.product_key);

        // With auto-login the button stays hidden and login starts from the init-success callback;
        // without it, the button and the background image are shown.
        if (isAutoLogin) {
            gameLoginbtn.setVisibility(View.GONE);
        } else {
            gameLoginbtn.setVisibility(View.VISIBLE);
            //设置背景
            RelativeLayout layout = findViewById(R.id.mainActivity);
            layout.setBackgroundResource(R.drawable.bg); // background是图片
        }
        // Orientation is set before the SDK is initialized.
        QuickSDK.getInstance().setIsLandScape(true);//设置横屏竖屏
        try {
            // If either permission is missing, both are requested with request code 1, and SDK
            // init is left to onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            } else {
                //初始化QuickSDK
                initQkNotifiers();
                // The notifiers are registered before init, so the init result, which may start
                // auto-login, already has a listener.
                Sdk.getInstance().init(this, productCode, productKey);
            }
        } catch (Exception e) {
            // If the permission check or init throws, permissions are requested anyway, so init is
            // retried through the permission-result path.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }

        //调用onCreate生命周期
        Sdk.getInstance().onCreate(this);
    }

    /**
     * 初始化QuickSdk 回调
     */
    private void initQkNotifiers() {
        // Connects SDK events to the activity: init success may start login, login and
        // switch-account results call loginSuccess, loginCancel or logOut, and exit success closes
        // the page.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                //SDK初始化成功。。
                if (isAutoLogin) {
                    sdkLogin();
                }
            }

            // Init failure only shows a toast, so with auto-login nothing starts; in manual mode
            // the login button can still call sdkLogin.
            @Override
            public void onFailed(String failMsg, String msg) {
                //SDK初始化失败。。
                Toast.makeText(getApplicationContext(), "SDK init failed msg: " + failMsg + " | " + msg, Toast.LENGTH_SHORT).show();
            }
        }).setLoginNotifier(new LoginNotifier() {
            // A null UserInfo is ignored, so the page is not loaded and the views stay as they
            // are.
            @Override
            public void onSuccess(UserInfo userInfo) {
                //登录成功，并返回UserInfo
                if (userInfo != null) {
                    loginSuccess(userInfo);
                }
            }

            @Override
            public void onCancel() {
                //登录取消（或用户中心关闭）。。
                loginCancel();
            }

            // A failure is handled like a cancel, so with auto-login it leads straight to another
            // login attempt.
            @Override
            public void onFailed(String failMsg, String msg) {
                //登录失败。。
                loginCancel();
                Toast.makeText(getApplicationContext(), "SDK login failed msg: " + failMsg + " | " + msg, Toast.LENGTH_SHORT).show();
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            // logOut changes view visibility, so it is posted to the UI thread.
            @Override
            public void onSuccess() {
                //注销成功后，游戏同样进行用户注销
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //游戏退出登录界面
                        logOut();
                    }
                });


            }

            @Override
            public void onFailed(String failMsg, String msg) {
                //注销失败。。
                Toast.makeText(getApplicationContext(), "SDK logout failed msg: " + failMsg + " | " + msg, Toast.LENGTH_SHORT).show();
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            // A switch that returns no user is treated as a logout.
            @Override
            public void onSuccess(UserInfo userInfo) {
                //切换账号：用新账号登录，无新账号时注销
                if (userInfo != null) {
                    loginSuccess(userInfo);
                } else {
                    logOut();
                }
            }

            @Override
            public void onFailed(String failMsg, String msg) {
                //切换账号失败。。
                Toast.makeText(getApplicationContext(), "SDK SwitchAccountNotifier failed msg: " + failMsg + " | " + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                //切换账号取消。。
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkChannelOrderID, String extrasParams, String cpTradeSN) {
                //支付成功。
            }

            @Override
            public void onFailed(String qkOrderID, String errMsg, String orderStatus) {
                //支付失败。。
            }

            @Override
            public void onCancel(String orderID) {
                //支付取消。。
            }
        }).setExitNotifier(new ExitNotifier() {
            // The page is blanked before finish.
            @Override
            public void onSuccess() {
                webView.loadUrl("");
                finish();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                //退出失败。。
            }
        });
    }

    /**
     * getIdentifier returns 0 when the app package has no resource with that name and type.
     */
    public int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type,
                mContext.getPackageName());
    }

    private void initView() {
        gameLoginbtn = this.findViewById(R.id.gameLoginBtn);
        gameLoginbtn.setOnClickListener(this);
        webView = this.findViewById(R.id.root_web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许js访问
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js弹出窗口
        webSettings.setDomStorageEnabled(true);//开启DOM存储的功能
        //其他设置
        webSettings.setDisplayZoomControls(true);//显示或隐藏缩放控制
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认的文本编码名称
        webSettings.setEnableSmoothTransition(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        // Only methods marked @JavascriptInterface are callable from the page, for example
        // android.pay(...). The WebView calls them on its own bridge thread, not on the UI thread.
        Object android = new Object() {


            // All arguments arrive as strings. Integer.valueOf(productCount) turns "6" into an
            // amount of 6 but throws on "6.00". The same productCount string is also sent as the
            // goods ID.
            @JavascriptInterface
            public void pay(String productName, String productCount, String codeNum, String gameRoleID, String gameRoleName, String gameServerID, String gameUserLevel) {
                // productName:产品名称
                // productCount:产品价格
                // codeNum:自定义回传参数
                GameRoleInfo info = new GameRoleInfo();
                info.setServerID(gameServerID);
                info.setServerName(gameServerID);
                info.setGameRoleName(gameRoleName);
                info.setGameRoleID(gameRoleID);
                info.setGameUserLevel(gameUserLevel);
                info.setVipLevel("0");
                info.setGameBalance("0");
                info.setPartyName("");//公会
                // 1970-01-01 00:00:00 到现在的秒数
                info.setRoleCreateTime(String.valueOf(new Date().getTime() / 1000));
                OrderInfo orderInfo = new OrderInfo();
                // A random UUID with its four hyphens removed gives a 32-character order ID that
                // differs on each call.
                orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));//订单号保证唯一
                orderInfo.setGoodsName(productName);//productName:产品名称
                orderInfo.setCount(1);//一般为1
                orderInfo.setAmount(Integer.valueOf(productCount));//产品价格
                orderInfo.setGoodsID(productCount);//产品id
                orderInfo.setExtrasParams(codeNum);//自定义回传参数
                Payment.getInstance().pay(MainActivity.this, orderInfo, info);
            }

            // Reports the role to the SDK. type "2" marks a new role and any other value an
            // update; a null type throws before anything is reported.
            @JavascriptInterface
            public void upload(String type, String gameRoleLevel, String gameRoleID, String gameRoleName, String gameServerID) {
                // 角色上传
                GameRoleInfo info = new GameRoleInfo();
                info.setServerID(gameServerID);
                info.setServerName(gameServerID);
                info.setGameRoleName(gameRoleName);
                info.setGameRoleID(gameRoleID);
                info.setGameUserLevel(gameRoleLevel);
                info.setVipLevel("0");
                info.setGameBalance("0");
                //角色等级
                info.setGameUserLevel(gameRoleLevel);
                //工会名称
                info.setPartyName("1");
                info.setRoleCreateTime(String.valueOf(new Date().getTime() / 1000));
                //工会Id
                info.setPartyId("1");
                //性别
                info.setGameRoleGender("1");
                //战力
                info.setGameRolePower("1");
                //工会权限
                info.setPartyRoleId("1");
                //工会职位
                info.setPartyRoleName("1");
                //职业Id
                info.setProfessionId("1");
                //职业
                info.setProfession("1");
                //好友列表
                info.setFriendlist("无");
                // 上报游戏角色信息, type为"2"时表示新建角色
                User.getInstance().setGameRoleInfo(mainActivity, info, type.equals("2"));
            }


            @JavascriptInterface
            public void logout() {
                // When the SDK logout succeeds, LogoutNotifier runs logOut, which hides the page
                // and opens login again.
                User.getInstance().logout(mainActivity);
            }
        };
        // The page reaches the object above as window.android.
        webView.addJavascriptInterface(android, "android");
    }

    // 触发登陆
    @Override
    public void onClick(View v) {
        // In initView only the login button gets this listener.
        switch (v.getId()) {
            case R.id.gameLoginBtn:
                sdkLogin();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. An empty array, which Android delivers when the
        // request is interrupted, also ends the process.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            System.exit(0);
            finish();
        } else {
            // The same registration-then-init order as in onCreate.
            initQkNotifiers();
            Sdk.getInstance().init(this, productCode, productKey);
        }
    }

    /**
     * Each lifecycle override calls super first and then passes the same event to Sdk.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //调用onStart生命周期
        Sdk.getInstance().onStart(this);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键触发QuickSDK的退出流程
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is skipped for Back, so the default finish does not happen; the activity
            // closes only through the exit notifier.
            sdkExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //调用onRestart生命周期
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //调用onPause生命周期
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //调用onResume生命周期
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //调用onStop生命周期
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //调用onDestroy生命周期
        Sdk.getInstance().onDestroy(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //调用onNewIntent生命周期
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //调用onActivityResult生命周期
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }


    private void checkLogin() {
        // Starts SDK login only while no login has succeeded yet.
        if (!isLogin) {
            User.getInstance().login(MainActivity.this);
        }
    }

    private void sdkLogin() {
        // Opens SDK login every time it is called: from the button, from init success with
        // auto-login, and from loginCancel with auto-login.
        User.getInstance().login(MainActivity.this);
    }

    // 登陆关闭后的处理
    private void loginCancel() {
        // Manual mode goes back to the button and blanks the page. With auto-login, login reopens
        // at once, so the login screen keeps coming back until it succeeds.
        if (!isAutoLogin) {
            gameLoginbtn.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            webView.loadUrl("");
        } else {
            sdkLogin();
        }
    }

    //登陆成功，跳转游戏登陆接口
    private void loginSuccess(UserInfo userInfo) {
        gameLoginbtn.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The uid and token are not URL-encoded; for example base "G", uid "42" and token "t" give
        // "G?uid=42&token=t".
        webView.loadUrl(gameURL + "?uid=" + userInfo.getUID() + "&token=" + userInfo.getToken());
        isLogin = true;
    }

    //注销登陆
    private void logOut() {
        // Hides the game and opens SDK login again in both modes; in manual mode the login button
        // is shown as well.
        if (!isAutoLogin) {
            gameLoginbtn.setVisibility(View.VISIBLE);
        }
        webView.setVisibility(View.GONE);
        User.getInstance().login(MainActivity.this);
    }

    public void setUserInfo() {

    }


    private void sdkExit() {
        // If the SDK shows its own exit dialog, exit is called directly; otherwise a local confirm
        // dialog asks first, and its Cancel button only closes the dialog.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(mainActivity);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    Sdk.getInstance().exit(mainActivity);
                                }
                            }).setNegativeButton("取消", null).show();
        }
    }
}
