// Stand-in for UC's game SDK: thrown when the SDK was not initialised for the calling activity.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
