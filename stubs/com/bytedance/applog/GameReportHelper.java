// Stand-in for ByteDance AppLog: the game's register and login events, sent through AppLog.onEventV3.
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEventV3("register", params(method, isSuccess));
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.onEventV3("log_in", params(method, isSuccess));
    }

    private static JSONObject params(String method, boolean isSuccess) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("method", method);
        params.put("is_success", isSuccess);
        return new JSONObject(params);
    }
}
