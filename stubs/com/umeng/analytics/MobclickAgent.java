/*
 * Stand-in for Umeng's analytics SDK, which no registry serves with these members. No analytics
 * server can be reached here: each call logs what it would record, and online parameters come from
 * what the device has cached.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent
{
  private static final String TAG = "MobclickAgent";
  /** Where the online parameters last fetched are cached on the device. */
  public static final String ONLINE_CONFIG = "umeng_online_config";

  public static void setDebugMode(boolean debug) {
    Log.d(TAG, "debug mode " + debug);
  }

  public static void onError(Context context) {
    Log.d(TAG, "error reports on for " + context.getPackageName());
  }

  /** With no server to fetch from, the cached parameters stay as they are. */
  public static void updateOnlineConfig(Context context) {
    Log.d(TAG, "online config kept from cache");
  }

  public static String getConfigParams(Context context, String key) {
    return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
  }

  public static void onResume(Context context) {
    Log.d(TAG, "onResume " + context.getClass().getSimpleName());
  }

  public static void onPause(Context context) {
    Log.d(TAG, "onPause " + context.getClass().getSimpleName());
  }
}
