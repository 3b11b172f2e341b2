// Stand-in for Unity's player activity: a plain Activity, the engine and its renderer are not rebuilt.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
