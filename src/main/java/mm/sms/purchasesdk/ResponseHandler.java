package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;

/** The response thread's handler: PurchaseResultHandler calls the listener through it. */
public class ResponseHandler extends Handler
{
  public ResponseHandler(SMSPurchase purchase, Looper looper) {
    super(looper);
  }
}
