// Stand-in for NGA's ad SDK: a loaded rewarded video; showing it plays it through to its close.
package cn.sirius.nga.properties;

public class NGAVideoController implements NGAdController {
    private NGAVideoListener listener;

    public NGAVideoController(NGAVideoListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (listener == null) {
            return;
        }
        listener.onShowAd();
        listener.onCompletedAd();
        listener.onCloseAd();
    }

    public void destroyAd() {
        listener = null;
    }
}
