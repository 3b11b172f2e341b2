// Stand-in for UC's game SDK: a receiver of the SDK's events, delivered to its @Subscribe methods.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
