package mm.sms.purchasesdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.SmsManager;

import mm.sms.purchasesdk.f.SdkConfig;
import mm.sms.purchasesdk.sms.SMSReceiver;
import mm.sms.purchasesdk.sms.SmsStatus;

/**
 * Runs the request that SMSPurchase prepared in SdkConfig: an order, which has an order parameter,
 * sends its billing SMS; an init reports whether the SMS arguments are saved.
 */
public class TaskThread extends HandlerThread
{
  /** The carrier's billing number, which this project does not have. */
  private static final String SERVICE_NUMBER = "SERVICE_NUMBER_PLACEHOLDER";
  private Handler mHandler;
  private Handler mResponseHandler;

  public TaskThread(String name) {
    super(name);
  }

  public void init() {
    mHandler = new Handler(getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 0) {
          run((PurchaseResultHandler) msg.obj);
        }
      }
    };
  }

  public void setHandler(Handler responseHandler) {
    mResponseHandler = responseHandler;
  }

  public Handler getHandler() {
    return mHandler;
  }

  private void run(PurchaseResultHandler result) {
    String order = SdkConfig.takeOrderParam();
    if (order == null) {
      result.onInitFinish(new SmsStatus().getStatus());
      return;
    }
    Context context = SdkConfig.getContext();
    SdkConfig.setSentOrder(result);
    SmsManager.getDefault().sendTextMessage(SERVICE_NUMBER, null, order,
        PendingIntent.getBroadcast(context, 0, new Intent(SMSReceiver.ACTION_PRIMARY), PendingIntent.FLAG_IMMUTABLE),
        PendingIntent.getBroadcast(context, 0, new Intent(SMSReceiver.ACTION_SECONDARY), PendingIntent.FLAG_IMMUTABLE));
  }
}
