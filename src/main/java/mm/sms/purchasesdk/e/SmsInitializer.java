package mm.sms.purchasesdk.e;

import android.os.Build;
import android.os.Handler;

import mm.sms.purchasesdk.PurchaseResultHandler;
import mm.sms.purchasesdk.f.SdkConfig;

/** Sets up the five SMS arguments that identify this app and device for SMS billing. */
public class SmsInitializer
{
  private static SmsInitializer instance;

  public static SmsInitializer getInstance() {
    if (instance == null) {
      instance = new SmsInitializer();
    }
    return instance;
  }

  /** SMS billing is enabled only when every argument has a value. */
  public void init(Handler taskHandler, Handler responseHandler, PurchaseResultHandler resultHandler) {
    String[] args = { SdkConfig.getAppId(), SdkConfig.getAppKey(), String.valueOf(SdkConfig.getChannelId()),
        SdkConfig.getContext().getPackageName(), Build.MODEL };
    boolean complete = true;
    for (String arg : args) {
      complete &= arg != null && arg.length() > 0;
    }
    SdkConfig.setSmsArgs(args);
    SdkConfig.setSmsEnabled(complete);
  }
}
