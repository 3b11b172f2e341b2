// Stand-in for ByteDance AppLog: the game's ad events, sent through AppLog.onEventV3.
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class WhalerGameHelper {
    public static void adButtonClick(String adId, String adType, String adLocation, Map<String, Object> others) {
        AppLog.onEventV3("ad_button_click", params(adId, adType, adLocation, others));
    }

    public static void adShow(String adId, String adType, String adLocation, Map<String, Object> others) {
        AppLog.onEventV3("ad_show", params(adId, adType, adLocation, others));
    }

    public static void adShowEnd(String adId, String adType, String adLocation, String state, Map<String, Object> others) {
        Map<String, Object> withState = others == null ? new LinkedHashMap<>() : new LinkedHashMap<>(others);
        withState.put("state", state);
        AppLog.onEventV3("ad_show_end", params(adId, adType, adLocation, withState));
    }

    private static JSONObject params(String adId, String adType, String adLocation, Map<String, Object> others) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ad_id", adId);
        params.put("ad_type", adType);
        params.put("ad_location", adLocation);
        if (others != null) {
            params.putAll(others);
        }
        return new JSONObject(params);
    }
}
