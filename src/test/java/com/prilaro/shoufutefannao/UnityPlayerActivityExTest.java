/*
 * Runs UnityPlayerActivityEx under Robolectric and checks its effects through Android's log.
 * UnityPlayer.UnitySendMessage here logs each message under its game object's name, and AppLog
 * logs each event under the tag AppLog, so every assertion compares logged text. UCGameSdk and
 * NGASDK are static singletons that remember only the last activity initialised with them, so an
 * activity started without permissions counts as not initialised. Tests reset ShadowLog before
 * calls whose output they compare exactly.
 */
package com.prilaro.shoufutefannao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityExTest {
    /**
     * One full rewarded-video play as Unity sees it: the load result, then what the activity sends
     * while NGAVideoController.showAd calls onShowAd, onCompletedAd and onCloseAd in turn.
     */
    private static final List<String> PLAYED = Arrays.asList("OnHandleLoadResult(true)", "OnRewardAdShow()",
            "OnHandleVideoComplete()", "OnRewardAdReward()", "OnHandleClose()");

    /**
     * The permission state is set before building because the activity checks it while it is
     * created.
     */
    private UnityPlayerActivityEx start(boolean granted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (granted) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        return Robolectric.buildActivity(UnityPlayerActivityEx.class).setup().get();
    }

    /**
     * Lists the messages logged under one tag since the last ShadowLog.reset, oldest first.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * ViewVideoManager is the game object the activity addresses about ads.
     */
    private static List<String> sent() {
        return logs("ViewVideoManager");
    }

    @Test
    public void startWithPermissionsInitsSdkLogsInAndInitsAdSdk() throws Exception {
        start(true);
        assertTrue(logs("Unity").containsAll(Arrays.asList(
                "SingleSDK begin init", ">> 用户登录成功", "appSingleSDK init success!", "ADinitSDK success!")));
        assertTrue(logs("AppLog").get(0).startsWith("init appId=YOUR_APPLOG_APP_ID, channel=uc,"));

        Application app = RuntimeEnvironment.getApplication();
        // Restarts with empty, then absent, application meta-data; the channel must still come out
        // as uc in both cases.
        for (Bundle metaData : new Bundle[] {new Bundle(), null}) {
            ShadowLog.reset();
            // Editing the package's own ApplicationInfo changes what the next start reads from the
            // package manager.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            start(true);
            assertTrue(logs("AppLog").get(0).contains(" channel=uc,"));
        }
    }

    @Test
    public void startWithoutPermissionsRequestsThemThenInitsOrLeaves() throws Exception {
        UnityPlayerActivityEx activity = start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same code must be passed back to onRequestPermissionsResult.
        assertEquals(1024, request.requestCode);
        assertEquals(activity.getNecessaryPermissions(), Arrays.asList(request.requestedPermissions));
        assertFalse(logs("Unity").contains("SingleSDK begin init"));
        activity.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(logs("Unity").contains("SingleSDK begin init"));
        assertFalse(activity.isFinishing());

        UnityPlayerActivityEx denied = start(false);
        // One denial out of two is enough: the activity shows the toast, opens its own app-details
        // settings page and finishes.
        denied.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(denied).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.prilaro.shoufutefannao", settings.getDataString());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void loadAdOrShowWithNoneLoadedPlaysItAtOnce() throws Exception {
        UnityPlayerActivityEx activity = start(true);
        // With nothing loaded, unityLoadAd loads and plays in one go, and unityShowAd after a
        // finished play yields a full play again.
        activity.unityLoadAd();
        assertEquals(PLAYED, sent());
        ShadowLog.reset();
        activity.unityShowAd();
        assertEquals(PLAYED, sent());
    }

    @Test
    public void preloadedAdWaitsForShow() throws Exception {
        UnityPlayerActivityEx activity = start(true);
        activity.unityPreLoadAd();
        // Preload stops after the load result; the log is not reset before show, so the full list
        // means show added the other four.
        assertEquals(PLAYED.subList(0, 1), sent());
        activity.unityShowAd();
        assertEquals(PLAYED, sent());
    }

    @Test
    public void adErrorsClicksUnfinishedAdsAndDestroy() throws Exception {
        UnityPlayerActivityEx notInitialised = start(false);
        notInitialised.unityLoadAd();
        notInitialised.unityPreLoadAd();
        // NGASDK.loadAd reports error -1 for any activity but the one it was initialised with;
        // load forwards that error, preload reports a failed load.
        assertEquals(Arrays.asList("OnHandleError(-1:sdk not initialised)", "OnHandleLoadResult(false)"), sent());

        UnityPlayerActivityEx activity = start(true);
        ShadowLog.reset();
        activity.mAdListener.onClickAd();
        activity.mAdListener.onShowAd();
        activity.mAdListener.onCloseAd();
        assertEquals(Arrays.asList("OnRewardAdClick()", "OnRewardAdShow()", "OnHandleClose()"), sent());

        ShadowLog.reset();
        // Destroy between two preloads lets the second load again; with no show, only two load
        // results appear.
        activity.unityPreLoadAd();
        activity.unityDestroyAd();
        activity.unityPreLoadAd();
        assertEquals(Arrays.asList(PLAYED.get(0), PLAYED.get(0)), sent());
    }

    @Test
    public void backKeyOpensExitDialogOrExitsAtOnce() throws Exception {
        UnityPlayerActivityEx activity = start(true);
        // Back key down is consumed without a dialog; the dialog opens on key up.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // AlertDialog button listeners run through a message on the main looper, so it is idled
        // before checking.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        UnityPlayerActivityEx notInitialised = start(false);
        // Clears the earlier activity's dialog so the null check concerns this activity alone.
        ShadowAlertDialog.reset();
        // UCGameSdk.exit throws AliNotInitException for this activity; the test expects no dialog
        // and an immediate finish.
        notInitialised.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(notInitialised.isFinishing());
    }

    @Test
    public void sendEventReachesAppLog() throws Exception {
        UnityPlayerActivityEx activity = start(true);
        ShadowLog.reset();
        // register and login go through GameReportHelper with method anonymous and is_success
        // true, login under the name log_in; valid JSON is sent as parameters, null sends none,
        // and text that does not parse, such as {level, sends an empty object.
        activity.sendEvent("register", null);
        activity.sendEvent("login", null);
        activity.sendEvent("level_up", "{\"level\":3}");
        activity.sendEvent("level_up", null);
        activity.sendEvent("level_up", "{level");
        assertEquals(Arrays.asList("onEventV3 register {\"method\":\"anonymous\",\"is_success\":true}",
                "onEventV3 log_in {\"method\":\"anonymous\",\"is_success\":true}",
                "onEventV3 level_up {\"level\":3}", "onEventV3 level_up", "onEventV3 level_up {}"), logs("AppLog"));
    }

    @Test
    public void adEventsCarryTheirArguments() throws Exception {
        UnityPlayerActivityEx activity = start(true);
        ShadowLog.reset();
        // Each call sends ad_id, ad_type and ad_location in that order; adShowEnd adds state after
        // them.
        activity.adButtonClick("a1", "reward", "shop");
        activity.adShow("a2", "reward", "shop");
        activity.adShowEnd("a3", "reward", "shop", "done");
        String ad = "\",\"ad_type\":\"reward\",\"ad_location\":\"shop\"";
        assertEquals(Arrays.asList("onEventV3 ad_button_click {\"ad_id\":\"a1" + ad + "}",
                "onEventV3 ad_show {\"ad_id\":\"a2" + ad + "}",
                "onEventV3 ad_show_end {\"ad_id\":\"a3" + ad + ",\"state\":\"done\"}"), logs("AppLog"));
    }

    @Test
    public void loginAndSdkEventsReachTheReceiver() throws Exception {
        UnityPlayerActivityEx activity = start(true);
        ShadowLog.reset();
        activity.login();
        // deliver reaches the receiver the activity registered on the shared UCGameSdk.
        UCGameSdk.defaultSdk().deliver(5, "net");
        UCGameSdk.defaultSdk().deliver(2, "no config");
        Bundle pay = new Bundle();
        // The expected text is built after delivery, so it matches only if the receiver puts
        // result 00 into the Bundle before logging it.
        UCGameSdk.defaultSdk().deliver(7, pay);
        UCGameSdk.defaultSdk().deliver(8, "cancelled");
        assertEquals(Arrays.asList(">> 用户登录成功", ">> 登录失败：net", "appSingleSDK init fail! no config",
                "pay succ" + pay, "pay exit"), logs("Unity"));
        assertEquals("00", pay.getString("result"));
    }
}
