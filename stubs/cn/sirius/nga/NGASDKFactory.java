// Stand-in for NGA's ad SDK: hands out the one SDK.
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK sdk = new NGASDK();

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
