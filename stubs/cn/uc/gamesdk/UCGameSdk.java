// Stand-in for UC's game SDK: init, login and the exit dialog, each answered with an event to the receiver.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private SDKEventReceiver receiver;
    private Activity activity;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        this.activity = activity;
        deliver(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        deliver(4, UUID.randomUUID().toString());
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> deliver(15, null))
                .setNegativeButton("继续游戏", (dialog, which) -> deliver(16, null))
                .show();
    }

    private void checkInit(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (activity != this.activity) {
            throw new AliNotInitException();
        }
    }

    /** Delivers event N to the receiver's methods marked @Subscribe(event = N). */
    public void deliver(int event, Object data) {
        if (receiver == null) {
            return;
        }
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || subscribe.event() != event) {
                continue;
            }
            try {
                method.setAccessible(true);
                if (method.getParameterCount() == 0) {
                    method.invoke(receiver);
                } else {
                    method.invoke(receiver, data);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
