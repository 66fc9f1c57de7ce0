/*
 * Runs SMS-based purchase initialization and ordering as a singleton. The constructor starts a
 * task thread and a response HandlerThread, and the task thread is given a ResponseHandler on the
 * response looper for posting results back. smsInit and the smsOrder overloads check their
 * arguments, store the request in SdkConfig's static state, and run SmsChecker's environment and
 * SMS-state checks. A failed check is reported at once through a PurchaseResultHandler. Otherwise
 * a message with what 0, carrying that handler, is posted to the task thread. setAppInfo stores
 * the app id and key in SdkConfig for these requests.
 */
package mm.sms.purchasesdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import mm.sms.purchasesdk.e.SmsInitializer;
import mm.sms.purchasesdk.f.LogUtil;
import mm.sms.purchasesdk.f.SdkConfig;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;
import mm.sms.purchasesdk.sms.SMSReceiver;
import mm.sms.purchasesdk.sms.SmsStatus;

public class SMSPurchase
{
  public static final String TAG = SMSPurchase.class.getSimpleName();
  private TaskThread taskThread;
  private HandlerThread responseThread;
  private SMSReceiver receiver = null;
  Handler responseHandler;
  Handler taskHandler;
  private static SMSPurchase instance;

  /**
   * The order of steps matters. taskThread.init runs before getHandler reads the task handler.
   * responseThread is started before getLooper, because a HandlerThread that is not started has no
   * looper for ResponseHandler to bind to.
   */
  private SMSPurchase() {
     this.taskThread = new TaskThread("purchase-task");
    this.taskThread.start();
    this.taskThread.init(); this.responseThread = new HandlerThread("Response-thread");
    this.responseThread.start();

    this.receiver = new SMSReceiver();
    this.responseHandler = new ResponseHandler(this, this.responseThread.getLooper());
    this.taskThread.setHandler(this.responseHandler);
    this.taskHandler = this.taskThread.getHandler();
  }

  public static String getDescription(int code)
  {
    return PurchaseCode.getDescription(code);
  }

  /**
   * Creates the instance on the first call, and that call also starts both worker threads.
   */
  public static SMSPurchase getInstance()
  {
    if (instance == null)
    {
      instance = new SMSPurchase();
    }
    return instance;
  }

  public static String getReason(int code)
  {
    return PurchaseCode.getReason(code);
  }

  /**
   * Shared by both smsOrder overloads, which always pass an orderCount of 1. The SMS receiver is
   * registered as soon as the context is known to be an Activity, before the remaining arguments
   * are checked.
   */
  private synchronized void order(Context context, String paycode, int orderCount, boolean paramBoolean, OnSMSPurchaseListener listener, String userData)
    throws Exception
  {
    LogUtil.log(TAG, "enter order ");
    if ((context == null) || (!(context instanceof Activity))) {
      throw new Exception("Context Object is null or Context Object is not instance of Activity");
    }

    registerSmsReceiver(context);
    if (listener == null) {
      throw new Exception("OnPurchaseListener Object is null");
    }
    if ((paycode == null) || (paycode.trim().length() == 0)) {
      throw new Exception("Paycode is null"); }
    if (orderCount <= 0) {
      throw new Exception("orderCout must be greater than 0 ");
    }
    if (userData != null) {
      // The trimmed length is checked. For example, a 17-character userData is rejected, while
      // "test" passes.
      if (userData.trim().length() > 16) {
        throw new Exception("UserData Error! UserData's length must be greater than 16.You have input " + userData.length() + " bytes");
      }
    }

    if (userData == null)
    {
      // A null userData is stored as an empty string, so SdkConfig is always given a non-null
      // value.
      SdkConfig.setUserData("");
    }
    else {
      SdkConfig.setUserData(userData);
    }
    // When SdkConfig reports a pending request, only a toast is shown ("another payment request is
    // already being sent"). The listener gets no callback and nothing is queued.
    if (SdkConfig.isOrderPending(2))
    {
      Toast.makeText(context, "尊敬的用户，已有其他支付请求正在发送。", Toast.LENGTH_SHORT).show();
    }
    else
    {
      LogUtil.log(TAG, "enter order 1");

      SdkConfig.setContext(context);
      SdkConfig.setPaycode(paycode);
      SdkConfig.setOrderCount(orderCount);
      SdkConfig.prepareOrder();
      PurchaseResultHandler resultHandler = new PurchaseResultHandler(listener, this.taskHandler, this.responseHandler);
      if (this.receiver == null) {
        this.receiver = new SMSReceiver();
      }
      // A nonzero environment code ends the order with that code, and nothing is posted to the
      // task thread.
      int environment = SmsChecker.checkEnvironment(context);
      if (environment != 0)
      {
        resultHandler.onOrderFinish(environment, null);
        return;
      }
      int smsState = SmsChecker.checkSmsState(context);
      // 1000 is the only SMS state that lets the order proceed. Any other value is passed back to
      // the listener as the result code.
      if (smsState != 1000)
      {
        resultHandler.onOrderFinish(smsState, null);
        return;
      }

      SdkConfig.setOrderParam(SdkConfig.getOrderParam());
      // what 0 with the PurchaseResultHandler as obj hands the order to the task thread. Results
      // come back through responseHandler.
      Message message = this.taskHandler.obtainMessage();
      message.what = 0;
      message.obj = resultHandler;
      message.sendToTarget();
      LogUtil.log(TAG, "leave order ");
    }
  }

  public void registerSmsReceiver(Context context) {
    // One receiver instance is registered for both SMS actions.
    IntentFilter filter = new IntentFilter(SMSReceiver.ACTION_PRIMARY);
    filter.addAction(SMSReceiver.ACTION_SECONDARY);
    context.registerReceiver(this.receiver, filter);
  }

  public void unregisterSmsReceiver(Context context)
  {
    if (this.receiver == null) {
      this.receiver = new SMSReceiver();
    }
    context.unregisterReceiver(this.receiver);
  }

  /**
   * Unlike the channel overload, this one declares no checked exception. It uses sneakyThrow to
   * raise the same Exception unchecked. The id and key are stored trimmed.
   */
  public void setAppInfo(String appId, String appKey) {
    try {
      if ((appId == null) || (appKey == null) || (appId.trim().length() == 0) || (appKey.trim().length() == 0))
        throw new Exception("invalid app parameter, pls check it");
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }

    LogUtil.reset();
    SdkConfig.setAppInfo(appId.trim(), appKey.trim());
  }

  public void setAppInfo(String appId, String appKey, int channelId) throws Exception
  {
    if ((appId == null) || (appKey == null) || (appId.trim().length() == 0) || (appKey.trim().length() == 0))
    {
      throw new Exception("invalid app parameter, pls check it");
    }

    LogUtil.reset();
    SdkConfig.setAppInfo(appId.trim(), appKey.trim());
    SdkConfig.setChannelId(channelId);
  }

  /**
   * Follows the same validate, pending-check and SmsChecker sequence as order, but reports
   * failures through onInitFinish instead of onOrderFinish.
   */
  public synchronized void smsInit(Context context, OnSMSPurchaseListener listener) {
    try {
      if ((context == null) || (!(context instanceof Activity))) {
        throw new Exception("Context Object is null or Context Object is not instance of Activity");
      }
      if (listener == null)
        throw new Exception("OnPurchaseListener Object is null");
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
    if (SdkConfig.isOrderPending(0)) {
      Toast.makeText(context, "尊敬的用户，已有其他支付请求正在发送。", Toast.LENGTH_SHORT).show();
    }
    else
    {
      try
      {
        SdkConfig.setContext(context);
        PurchaseResultHandler resultHandler = new PurchaseResultHandler(listener, this.taskHandler, this.responseHandler);
        if (this.receiver == null) {
          this.receiver = new SMSReceiver();
        }
        SdkConfig.prepareOrder();
        int environment = SmsChecker.checkEnvironment(context);
        if (environment != 0) {
          resultHandler.onInitFinish(environment);
          return;
        }
        int smsState = SmsChecker.checkSmsState(context);
        if (smsState != 1000) {
          resultHandler.onInitFinish(smsState);
          return;
        }
        // SmsInitializer runs only when the SMS status is 1104. The five SdkConfig arguments are
        // saved only if SMS is also enabled afterwards.
        if (new SmsStatus().getStatus() == 1104)
        {
          SmsInitializer.getInstance().init(this.taskHandler, this.responseHandler, resultHandler);
          if (SdkConfig.isSmsEnabled()) {
            IdentifyApp.saveSMS(SdkConfig.getArg1(), SdkConfig.getArg2(), SdkConfig.getArg3(), SdkConfig.getArg4(), SdkConfig.getArg5());
          }
        }

        Message message = this.taskHandler.obtainMessage();
        message.what = 0;
        message.obj = resultHandler;
        message.sendToTarget();
      }
      catch (Exception e)
      {
        throw sneakyThrow(e);
      }
    } 
  }

  public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) throws Exception
  {
    order(context, paycode, 1, false, listener, null);
  }

  public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) throws Exception
  {
    order(context, paycode, 1, false, listener, userData);
  }

  // Rethrows the given throwable unchanged, without wrapping checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // Because of type erasure the cast to T is unchecked, so the original exception object
    // propagates unchanged. The RuntimeException return type only exists so callers can write
    // "throw sneakyThrow(e)".
    throw (T) thrown;
  }
}
