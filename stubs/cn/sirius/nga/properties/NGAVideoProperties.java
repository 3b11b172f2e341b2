// Stand-in for NGA's ad SDK: a rewarded video to load for an activity (the ids name it to an ad server, not reached here).
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
    private final Activity activity;
    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public NGAVideoListener getListener() {
        return listener;
    }
}
