package mm.sms.purchasesdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import mm.sms.purchasesdk.f.SdkConfig;

public class SmsChecker
{
  /** 0 once setAppInfo has run, else APPINFO_ERR. */
  public static int checkEnvironment(Context context) {
    return SdkConfig.getAppId() == null ? PurchaseCode.APPINFO_ERR : 0;
  }

  /** INIT_OK when the SIM is ready to send, else NOSIM_ERR. */
  public static int checkSmsState(Context context) {
    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return telephony.getSimState() == TelephonyManager.SIM_STATE_READY ? PurchaseCode.INIT_OK : PurchaseCode.NOSIM_ERR;
  }
}
