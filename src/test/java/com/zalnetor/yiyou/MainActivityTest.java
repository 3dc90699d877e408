/*
 * Robolectric tests that drive MainActivity through its login button, the JavaScript object its
 * WebView exposes as "android", the back key and the activity lifecycle. Results are read from
 * view visibility, the WebView's last loaded URL, toasts and the messages logged under the tag
 * "QuickSDK", which the com.quicksdk classes write. The start helper builds a fresh activity for
 * each test. The signIn helper answers the account dialog that User.login opens, and then runs the
 * main looper so the activity's response has happened before the test asserts.
 */
package com.zalnetor.yiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Base of the page URL that assertGameShown expects. The signed-in uid and a token are
     * appended to it as query parameters.
     */
    private static final String GAME_URL = "http://localhost:8080/index.html";
    /**
     * The order matters: permissionsAreAskedAndGrantInitialisesSdk compares the requested
     * permissions with List.of, which is order-sensitive.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * With granted true, both permissions are granted before the activity exists, so no request is
     * answered by hand. setup() runs create, start, postCreate, resume and visible in turn.
     */
    private ActivityController<MainActivity> start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static View view(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    // answers the sign-in dialog that is showing
    private static void signIn(String account, int button) {
        // getLatestAlertDialog returns whichever dialog was shown last, so this helper relies on
        // the sign-in dialog being the most recent one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(account);
        dialog.getButton(button).performClick();
        // Runs the work queued on the main thread by the click, so the screen has changed before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertGameShown(MainActivity activity, String uid) {
        assertEquals(View.GONE, view(activity, R.id.gameLoginBtn).getVisibility());
        WebView webView = (WebView) view(activity, R.id.root_web_view);
        assertEquals(View.VISIBLE, webView.getVisibility());
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.matches("\\Q" + GAME_URL + "?uid=" + uid + "&token=\\E\\S+"));
    }

    private static void assertLoginShown(MainActivity activity) {
        assertEquals(View.VISIBLE, view(activity, R.id.gameLoginBtn).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.root_web_view).getVisibility());
    }

    /**
     * The type of this object is not named here, so tests reach its methods by reflection with
     * getMethod and invoke.
     */
    private static Object page(MainActivity activity) {
        return shadowOf((WebView) view(activity, R.id.root_web_view)).getJavascriptInterface("android");
    }

    /**
     * Messages come back in the order they were logged, and they accumulate until
     * ShadowLog.clear() is called.
     */
    private static List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void mainScreenShowsLoginButtonOverBackground() {
        MainActivity activity = start(true).get();
        assertLoginShown(activity);
        View layout = view(activity, R.id.mainActivity);
        assertEquals(R.drawable.bg, shadowOf(layout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void permissionsAreAskedAndGrantInitialisesSdk() {
        // Nothing is granted, so the activity is expected to ask for both permissions with request
        // code 1. The test then answers with both granted and expects login to work afterwards.
        MainActivity activity = start(false).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));

        activity.onRequestPermissionsResult(1, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        view(activity, R.id.gameLoginBtn).performClick();
        signIn("carol", DialogInterface.BUTTON_POSITIVE);
        assertGameShown(activity, "carol");
    }

    @Test
    public void loginByButtonSucceedsCancelsAndFails() {
        MainActivity activity = start(true).get();
        // The first three logins run in a row on one activity: a success, then a cancel, then an
        // empty account.
        view(activity, R.id.gameLoginBtn).performClick();
        signIn("alice", DialogInterface.BUTTON_POSITIVE);
        assertGameShown(activity, "alice");

        // performClick fires even though the button is GONE after the first login, so the dialog
        // opens again.
        view(activity, R.id.gameLoginBtn).performClick();
        signIn("", DialogInterface.BUTTON_NEGATIVE);
        assertLoginShown(activity);

        view(activity, R.id.gameLoginBtn).performClick();
        // An empty account makes User.signIn call loginNotifier.onFailed with "login failed" and
        // "empty account". The activity is expected to show a toast starting "SDK login failed"
        // and stay on the login screen.
        signIn("", DialogInterface.BUTTON_POSITIVE);
        assertLoginShown(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SDK login failed"));
    }

    @Test
    public void payFromPageReachesSdkAsOrder() throws Exception {
        MainActivity activity = start(true).get();
        // getMethod needs the exact signature, seven String parameters, or it throws
        // NoSuchMethodException.
        Method pay = page(activity).getClass().getMethod("pay", String.class, String.class, String.class,
                String.class, String.class, String.class, String.class);
        // The expected log maps the arguments as follows: the first is the goods name, the second
        // the amount, the third the extras and the fourth the role id. The order id is not passed
        // in; the activity must create it.
        pay.invoke(page(activity), "gem", "6", "code-1", "r1", "Hero", "s1", "10");

        List<String> log = sdkLog();
        // Payment.pay logs two lines per call, the order and then "pay failed", so the order line
        // is second from last.
        String order = log.get(log.size() - 2);
        assertTrue(order, order.matches("pay: cpOrderID=[0-9a-f]{32} goods=gem amount=6 extras=code-1 role=r1"));
        // "pay: cpOrderID=" is 15 characters long, so substring(15, 47) is exactly the
        // 32-character order id. The failure line must carry the same id.
        assertEquals("pay failed: " + order.substring(15, 47) + " unpaid", log.get(log.size() - 1));
    }

    @Test
    public void roleReportFromPageTellsNewFromExisting() throws Exception {
        MainActivity activity = start(true).get();
        Method upload = page(activity).getClass().getMethod("upload", String.class, String.class,
                String.class, String.class, String.class);
        // The expected log shows that a first argument of "2" is reported as create=true and "1"
        // as create=false. The second argument becomes the level.
        upload.invoke(page(activity), "2", "10", "r1", "Hero", "s1");
        upload.invoke(page(activity), "1", "11", "r1", "Hero", "s1");

        List<String> log = sdkLog();
        assertEquals("setGameRoleInfo: role=Hero id=r1 level=10 server=s1 create=true", log.get(log.size() - 2));
        assertEquals("setGameRoleInfo: role=Hero id=r1 level=11 server=s1 create=false", log.get(log.size() - 1));
    }

    @Test
    public void logoutFromPageAsksForLoginAgain() throws Exception {
        MainActivity activity = start(true).get();
        view(activity, R.id.gameLoginBtn).performClick();
        signIn("alice", DialogInterface.BUTTON_POSITIVE);

        // The test expects logout from the page to put the login screen back and open a new
        // sign-in dialog; signIn asserts that the dialog is showing. User.logout clears the stored
        // account, so bob's sign-in reaches loginNotifier.onSuccess rather than the switch-account
        // callback.
        page(activity).getClass().getMethod("logout").invoke(page(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertLoginShown(activity);
        signIn("bob", DialogInterface.BUTTON_POSITIVE);
        assertGameShown(activity, "bob");
    }

    @Test
    public void switchAccountLoadsPageForNewAccount() {
        MainActivity activity = start(true).get();
        view(activity, R.id.gameLoginBtn).performClick();
        signIn("alice", DialogInterface.BUTTON_POSITIVE);

        // Calling login directly while alice is stored makes User.signIn see a different name
        // ("dave"). It then calls switchAccountNotifier.onSuccess, and the page must reload with
        // the new uid.
        com.quicksdk.User.getInstance().login(activity);
        signIn("dave", DialogInterface.BUTTON_POSITIVE);
        assertGameShown(activity, "dave");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        MainActivity activity = start(true).get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The prompt is expected to ask whether to exit the game.
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the negative button must leave the activity running.
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleIsHandedToSdk() {
        ActivityController<MainActivity> controller = start(true);
        // Sdk.init logs "init: " plus the product code only when both the code and the key are
        // non-empty. This list therefore also shows that init succeeded, and that it ran before
        // the lifecycle calls.
        assertEquals(List.of("init: your_product_code", "onCreate", "onStart", "onResume"), sdkLog());
        // Clearing the log leaves the next list with only the calls made by the controller chain
        // below.
        ShadowLog.clear();
        // restart() causes onRestart followed by onStart, which is why "onStart" appears in the
        // expected list straight after "onRestart".
        controller.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop",
                "onDestroy"), sdkLog());
    }
}
