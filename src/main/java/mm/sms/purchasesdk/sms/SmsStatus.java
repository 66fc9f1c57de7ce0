package mm.sms.purchasesdk.sms;

import android.content.Context;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.f.SdkConfig;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;

public class SmsStatus
{
  /** SMS_ARGS_ERR (1104) while this app's SMS arguments are not saved, INIT_OK once they are. */
  public int getStatus() {
    boolean saved = SdkConfig.getContext().getSharedPreferences(IdentifyApp.PREFS, Context.MODE_PRIVATE)
        .contains(SdkConfig.getAppId());
    return saved ? PurchaseCode.INIT_OK : PurchaseCode.SMS_ARGS_ERR;
  }
}
