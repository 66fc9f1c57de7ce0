/*
 * Stand-in for Umeng's update SDK, which no registry serves with this member. No update server can
 * be reached here: the check only logs that it ran.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent
{
  public static void update(Context context) {
    Log.d("UmengUpdateAgent", "update check for " + context.getPackageName());
  }
}
