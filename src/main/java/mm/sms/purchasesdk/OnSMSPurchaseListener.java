/*
 * Receives init codes, and billing codes with a result map or null.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener
{
  void onBillingFinish(int code, HashMap result);

  void onInitFinish(int code);
}
