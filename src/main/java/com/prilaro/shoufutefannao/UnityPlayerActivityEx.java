/*
 * Extends the Unity player activity so a Unity game can use a UC game SDK for init, login and
 * exit, an NGA rewarded-video SDK, and AppLog event reporting. On creation it checks runtime
 * permissions, and only once they are granted does onRequestPermissionSuccess register the SDK
 * event receiver and start the three SDK inits. Ad state lives in mController, isPreLoad and
 * isCanReward. These are shared between the public unity* methods and mAdListener, which reports
 * each ad stage to the Unity object "ViewVideoManager" through UnitySendMessage. Back presses go
 * to exit, which leaves the app either through the SDK's exit event or directly through exitApp.
 */
package com.prilaro.shoufutefannao;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.uc.gamesdk.UCGameSdk;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.WhalerGameHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivityEx extends UnityPlayerActivity {
    /**
     * Static handle to the most recently created activity; it stays null until onCreate reaches
     * its last step.
     */
    public static UnityPlayerActivityEx m_instance;
    private final String  TAG = "Unity";

    private final int gameId = 0;
    private final String appID  = "YOUR_NGA_APP_ID";
    private final String posID = "YOUR_NGA_POS_ID";

    /**
     * When true, a ready ad is only stored and not shown. unityPreLoadAd sets it and unityLoadAd
     * clears it, and onErrorAd uses it to pick which message to send.
     */
    private boolean isPreLoad = false;
    /**
     * Set by onCompletedAd and cleared by onShowAd and onCloseAd, so a reward is sent at close
     * only if playback completed after the latest show.
     */
    private boolean isCanReward = false;
    /**
     * Filled by onReadyAd and reset to null by unityDestroyAd; null means no ad is held, so the
     * unity* methods request a new one.
     */
    private NGAVideoController mController;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Runtime permissions only exist from M onward; on older versions they are granted at
        // install, so SDK init starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            checkAndRequestPermission();
        } else {
            //不满足 Android M 则视为权限均已获取
            onRequestPermissionSuccess();
        }

        // Assigned after the permission step, so when permissions were already granted, SDK init
        // has already been started before this line runs.
        m_instance = this;
    }

    /**
     * 权限获取成功后到回调
     */
    protected void onRequestPermissionSuccess(){
        //初始化 SDK
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        // The receiver is registered on the line above before init is requested, so its init
        // handlers are in place when initSdk reports back.
        ucSdkInit();
        initAppLog();
        initAdSdk();
    }

    /**
     * Only initializes the ad SDK, with a callback that just logs the outcome; loading an ad
     * happens later through initAd.
     */
    public void initAdSdk(){
        initAdSdk(this, new NGASDK.InitCallback() {
            @Override
            public void success() {
                Log.d(TAG, "ADinitSDK success!");
            }

            @Override
            public void fail(Throwable throwable) {
                Log.d(TAG, "ADinitSDK fail:" + throwable.getMessage());
            }
        });
    }

    /**
     * Initializes the NGA SDK for this activity with a map holding only the "appId" entry; success
     * or failure goes to the given callback.
     */
    protected void initAdSdk(Activity activity,NGASDK.InitCallback callback){
        Log.d(TAG, "ADinitSDK begin init");
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String,Object> map = new HashMap<>();
        map.put("appId",appID);
        ngasdk.init(this, map, callback);
    }
    /**
     * Puts gameId and portrait orientation under the "gameParams" key and asks the UC SDK to init;
     * the receiver's event 1 handler then starts login.
     */
    private void ucSdkInit(){
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            // 请求初始化接口
            Log.d(TAG, "SingleSDK begin init");
            UCGameSdk.defaultSdk().initSdk(this, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one video ad for appID and posID; mAdListener receives the controller in onReadyAd
     * or the failure in onErrorAd.
     */
    private void initAd(){
        //创建视频广告配置参数信息
        NGAVideoProperties nVideoProperties = new NGAVideoProperties(this, appID, posID);
        //设置回调监听
        nVideoProperties.setListener(mAdListener);
        //请求视频广告
        NGASDKFactory.getNGASDK().loadAd(nVideoProperties);
        Log.d(TAG, "InitAd");
    }
    /**
     * Marks the request as a preload, so onReadyAd only stores the controller and reports "true".
     * If a controller is already held, nothing new is requested.
     */
    public void unityPreLoadAd(){
        isPreLoad = true;
        if(mController == null){
            initAd();
        }
    }
    /**
     * Clearing isPreLoad makes onReadyAd show the ad as soon as it arrives. If a controller is
     * already held, this call neither loads nor shows, so a held ad has to be shown through
     * unityShowAd.
     */
    public void unityLoadAd(){
        isPreLoad = false;
        if(mController == null){
            initAd();
        }
    }
    /**
     * Shows a held ad right away; with none held it falls back to unityLoadAd, so the ad plays
     * once it is ready.
     */
    public void unityShowAd(){
        if(mController != null){
            mController.showAd();
        }
        else{
            unityLoadAd();
        }
    }

    /**
     * Dropping the controller makes the next unity* call load a fresh ad; the listener calls this
     * on both close and error.
     */
    public void unityDestroyAd(){
        if(mController != null){
            mController.destroyAd();
        }
        mController = null;
    }

    /**登录*/
    public void login(){
        // Called from the receiver's event 1 handler on the UI thread; both exceptions are only
        // logged.
        try {
            UCGameSdk.defaultSdk().login(this,null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }
    /**
     * 直接退出和继续游戏按钮的实现
     * */
    public void exit(View v){
        //游戏Activity退出
        try{
            // On success the SDK's exit flow is expected to end in the receiver's event 15
            // handler, which calls exitApp. Any exception here quits directly instead.
            UCGameSdk.defaultSdk().exit(this,null);
            Log.d(TAG, "UCGameSdk.defaultSdk().exit");
        }
        catch(Exception e){
            e.printStackTrace();
            exitApp();
        }
    }

    /**
     * Finishes the activity, brings up the home screen, then kills this process. The home intent
     * is started before the kill because nothing after killProcess runs.
     */
    private void exitApp(){
        //游戏退出
        finish();
        Intent i = new Intent(Intent.ACTION_MAIN);  //主要功能
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        //在没有具体方式杀掉进程之前，应用程序还会占内存。可以这样强制杀掉进程
        Process.killProcess(Process.myPid());    //获取PID
    }

    @Override
    public void onBackPressed(){
        exit(null);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up so super never sees it; only ACTION_UP
        // calls onBackPressed, so one press runs exit once rather than twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    protected List<String> getNecessaryPermissions() {
        // Above P, READ_PHONE_STATE is left out and only two permissions are checked; on P and
        // below all three are checked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return Arrays.asList(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted. With none lacking, init runs at once;
        // otherwise the request uses code 1024, which onRequestPermissionsResult matches.
        List<String> lackedPermission = new ArrayList<String>();
        List<String> permissions = getNecessaryPermissions();
        for (String per : permissions){
            if (!(checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(per);
            }
        }
        // 权限都已经有了，直接初始化SDK
        if (lackedPermission.size() == 0) {
            onRequestPermissionSuccess();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以初始化SDK，否则不能初始化SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first DENIED entry; an empty array returns true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1024 with every permission granted starts the SDKs. Any other code or
        // any denial shows the toast, opens this app's settings page and finishes the activity, so
        // nothing is initialized in this run.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            onRequestPermissionSuccess();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private String getChannel(){
        // Reads the "channel" manifest meta-data, falling back to "uc", and is used as the AppLog
        // channel.
        return (String)getMetadata("channel","uc");
    }
    /**
     * The type of defVal picks getString or getBoolean. Any other type, a missing meta-data bundle
     * or NameNotFoundException returns defVal; for example, with no "channel" entry the result is
     * "uc".
     */
    private Object getMetadata(String key,Object defVal){
        try {
            ApplicationInfo appi = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if(appi.metaData == null){
                return defVal;
            }
            if(defVal instanceof  String){
                String re = appi.metaData.getString(key, (String)defVal);
                Log.d(TAG,"meta-data read "+key+":"+re);
                return re;
            }
            else if(defVal instanceof Boolean){
                Boolean re = appi.metaData.getBoolean(key, (Boolean)defVal);
                Log.d(TAG,"meta-data read "+key+":"+re);
                return re;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defVal;
    }

    private void initAppLog(){
        // Starts AppLog with the channel read from meta-data; AppLog.init runs last, after every
        // config setter.
        final InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", this.getChannel());
        config.setUriConfig(0);

//        启用视频数据SDK
        config.setEnablePlay( true);
        config.setAbEnable(true);
        config.setAutoStart(true);

        AppLog.init(this, config);
    }

    /**
     * "register" and "login" map to fixed GameReportHelper calls that ignore params. Other names
     * go to onEventV3, with or without a JSON payload. For example, ("level", "{\"lv\":3}") sends
     * lv=3, while unparsable params are logged and an empty object is sent.
     */
    public void  sendEvent(String name,String params) {
        if(name.equals("register")){
            GameReportHelper.onEventRegister("anonymous", true);
        }
        else if(name.equals("login")){
            GameReportHelper.onEventLogin("anonymous", true);

        }
        else{
            if(params == null){
                AppLog.onEventV3(name);
            }
            else{
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLog.onEventV3(name,jsonObject);
            }

        }

    }
    /**
     * These three helpers forward to WhalerGameHelper unchanged, passing null as the last
     * argument.
     */
    public void adButtonClick(String adid,String adtype,String adlocation){
        WhalerGameHelper.adButtonClick(adid, adtype, adlocation, null);
    }
    public void adShow(String adid,String adtype,String adlocation){
        WhalerGameHelper.adShow(adid, adtype, adlocation, null);
    }
    public void adShowEnd(String adid,String adtype,String adlocation,String state){
        WhalerGameHelper.adShowEnd(adid, adtype, adlocation, state, null);
    }

    private SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 15)
        private void onExit(String data) {
            Log.d(TAG, "ON_EXIT_SUCC");
            // Runs exitApp on the thread that delivers the event, without posting to the UI
            // thread.
            exitApp();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
            runOnUiThread(() -> {

            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String token) {

            runOnUiThread(() -> {
                // A null or empty token takes the first log branch; any other token takes the
                // second.
                if (TextUtils.isEmpty(token)) {
                    Log.d(TAG, ">> 离线登录成功");
                } else {
                    Log.d(TAG, ">> 用户登录成功");
                }
            });
        }


        @Subscribe(event = 5)
        private void onLoginFailed(String data) {
            runOnUiThread(() -> {
                Log.d(TAG, ">> 登录失败：" + data);
            });
        }

        @Subscribe(event = 1)
        private void onInitSucc() {
            runOnUiThread(() -> {
                // This is the only place login is started, so it happens once each time SDK init
                // succeeds.
                login();
                Log.d(TAG, "appSingleSDK init success!");
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            runOnUiThread(() -> {
                Log.d(TAG, "appSingleSDK init fail! " + data);
            });
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle data) {

            runOnUiThread(() -> {

            });
            data.getString("response");
            // The bundle is modified in place, so the log line below shows the added "result"
            // entry.
            data.putString("result", "00");
            Log.d(TAG, "pay succ" + data);
        }

        @Subscribe(event = 8)
        private void onPayFail(String data) {

            runOnUiThread(() -> {

            });
            Log.d(TAG, "pay exit");
        }

    };


    NGAVideoListener mAdListener = new NGAVideoListener() {
        @Override
        public void onRequestAd() {
            //广告请求
            Log.d(TAG, "onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            //广告准备完毕弹出广告回调
            mController = (NGAVideoController) controller;
            Log.d(TAG, "onReadyAd");
            UnityPlayer.UnitySendMessage("ViewVideoManager", "OnHandleLoadResult", "true");
            // A preloaded ad waits for unityShowAd; otherwise it plays right after Unity is told
            // the load succeeded.
            if(!isPreLoad){
                mController.showAd();
            }

        }

        @Override
        public void onShowAd() {
            //广告显示回调
            Log.d(TAG, "onShowAd");

            UnityPlayer.UnitySendMessage("ViewVideoManager", "OnRewardAdShow", "");
            // Reset at every show so that a reward requires completion during this showing.
            isCanReward = false;
        }

        @Override
        public void onCloseAd() {
            //广告关闭回调
            unityDestroyAd();
            Log.d(TAG, "onCloseAd");
            if(isCanReward){
                isCanReward = false;
                UnityPlayer.UnitySendMessage("ViewVideoManager", "OnRewardAdReward", "");
            }
            UnityPlayer.UnitySendMessage("ViewVideoManager", "OnHandleClose", "");
        }

        @Override
        public void onClickAd() {
            //广告点击回调
            Log.d(TAG, "onClickAd");
            UnityPlayer.UnitySendMessage("ViewVideoManager", "OnRewardAdClick", "");
        }

        @Override
        public void onErrorAd(int code, String message) {
            //广告错误回调
            unityDestroyAd();
            Log.d(TAG, String.format("onErrorAd code=%s, message=%s",code,message));
            if(!isPreLoad){
                UnityPlayer.UnitySendMessage("ViewVideoManager", "OnHandleError",code+":"+message);
            }
            else{
                UnityPlayer.UnitySendMessage("ViewVideoManager", "OnHandleLoadResult","false");
            }


        }

        @Override
        public void onCompletedAd() {
            Log.d(TAG, "onCompletedAd");
            UnityPlayer.UnitySendMessage("ViewVideoManager", "OnHandleVideoComplete", "");
            // Set after notifying Unity; onCloseAd reads and clears it to decide whether to send
            // the reward message.
            isCanReward = true;
        }
    };
}
