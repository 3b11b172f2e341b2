// Stand-in for NGA's ad SDK: a loaded ad, handed to the listener's onReadyAd.
package cn.sirius.nga.properties;

public interface NGAdController {
}
