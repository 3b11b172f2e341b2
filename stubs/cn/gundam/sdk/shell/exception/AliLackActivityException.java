// Stand-in for UC's game SDK: thrown when a call is given no activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
