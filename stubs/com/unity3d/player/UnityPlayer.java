// Stand-in for Unity's UnityPlayer: logs each message that it would deliver, under the game object's name.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(gameObject, method + "(" + message + ")");
    }
}
