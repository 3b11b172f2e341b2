// Stand-in for NGA's ad SDK: what a rewarded video tells the app.
package cn.sirius.nga.properties;

public interface NGAVideoListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onCloseAd();

    void onClickAd();

    void onErrorAd(int code, String message);

    void onCompletedAd();
}
