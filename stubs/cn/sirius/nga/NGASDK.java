// Stand-in for NGA's ad SDK: init for an activity, and rewarded videos loaded for it; no ad server is reached.
package cn.sirius.nga;

import android.app.Activity;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDK {
    private Activity activity;

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
        Object appId = params.get("appId");
        if (appId instanceof String && !TextUtils.isEmpty((String) appId)) {
            this.activity = activity;
            callback.success();
        } else {
            callback.fail(new IllegalArgumentException("appId is empty"));
        }
    }

    public void loadAd(NGAVideoProperties properties) {
        NGAVideoListener listener = properties.getListener();
        listener.onRequestAd();
        if (properties.getActivity() != activity) {
            listener.onErrorAd(-1, "sdk not initialised");
        } else {
            listener.onReadyAd(new NGAVideoController(listener));
        }
    }
}
