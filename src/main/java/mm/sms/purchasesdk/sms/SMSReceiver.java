/*
 * Only the first action's report counts. It takes the one order that SdkConfig holds, so a
 * repeated or late report, or a broadcast for the other action, gives no second result. A
 * successful send yields ORDER_OK with the paycode and a trade id. Any other result code yields
 * SMS_SEND_ERR with a null map.
 */
package mm.sms.purchasesdk.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.UUID;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.PurchaseResultHandler;
import mm.sms.purchasesdk.f.LogUtil;
import mm.sms.purchasesdk.f.SdkConfig;

/** Turns the radio's report on the billing SMS into the order's one result. */
public class SMSReceiver extends BroadcastReceiver
{
  public static final String ACTION_PRIMARY = "mm.sms.purchasesdk.SMS_SENT";
  public static final String ACTION_SECONDARY = "mm.sms.purchasesdk.SMS_DELIVERED";

  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtil.log("SMSReceiver", intent.getAction() + " " + getResultCode());
    if (!ACTION_PRIMARY.equals(intent.getAction())) {
      return;
    }
    PurchaseResultHandler order = SdkConfig.takeSentOrder();
    if (order == null) {
      return;
    }
    if (getResultCode() == Activity.RESULT_OK) {
      HashMap<String, String> result = new HashMap<String, String>();
      result.put("Paycode", SdkConfig.getPaycode());
      // The trade id is made here and not read from any reply.
      result.put("TradeID", UUID.randomUUID().toString());
      order.onOrderFinish(PurchaseCode.ORDER_OK, result);
    } else {
      order.onOrderFinish(PurchaseCode.SMS_SEND_ERR, null);
    }
  }
}
