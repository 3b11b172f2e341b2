// Stand-in for ByteDance AppLog: logs its init and each event instead of sending them to the analytics server.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void onEventV3(String event) {
        Log.d(TAG, "onEventV3 " + event);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "onEventV3 " + event + " " + params);
    }
}
