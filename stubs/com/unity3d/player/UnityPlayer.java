// Stand-in for the Unity engine's player (the host program, not rebuilt here): the activity
// Unity runs in, which is null outside Unity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

  public static Activity currentActivity;
}
