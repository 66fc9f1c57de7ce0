package mm.sms.purchasesdk.f;

import android.util.Log;

/** The library's log: lines are numbered from the last reset, which new app info makes. */
public class LogUtil
{
  private static int sLine;

  public static void log(String tag, String message) {
    Log.d(tag, ++sLine + " " + message);
  }

  public static void reset() {
    sLine = 0;
  }
}
