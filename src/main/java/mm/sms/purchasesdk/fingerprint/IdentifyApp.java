package mm.sms.purchasesdk.fingerprint;

import android.content.Context;

import mm.sms.purchasesdk.f.SdkConfig;

/** Keeps the SMS arguments on the device, under the app id that the first one is. */
public class IdentifyApp
{
  public static final String PREFS = "mm_sms_args";

  public static void saveSMS(String appId, String arg2, String arg3, String arg4, String arg5) {
    SdkConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        .putString(appId, arg2 + "#" + arg3 + "#" + arg4 + "#" + arg5).commit();
  }
}
