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

/**
 * Singleton front end for SMS billing. Requests are posted to a task thread, and results return on
 * a separate response thread so neither blocks the caller.
 */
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
   * The order matters here. The task thread must be started and initialised before its handler is
   * read below. The response looper exists only after responseThread.start(), so ResponseHandler
   * is built after it.
   */
  private SMSPurchase() {
     this.taskThread = new TaskThread("purchase-task");
    this.taskThread.start();
    this.taskThread.init(); this.responseThread = new HandlerThread("Response-thread");
    this.responseThread.start();

    this.receiver = new SMSReceiver();
    this.responseHandler = new ResponseHandler(this, this.responseThread.getLooper());
    // The task thread gets the response handler before any message is posted, so every task result
    // has a target.
    this.taskThread.setHandler(this.responseHandler);
    this.taskHandler = this.taskThread.getHandler();
  }

  public static String getDescription(int paramInt)
  {
    return PurchaseCode.getDescription(paramInt);
  }

  /**
   * Creates the instance on the first call; later calls return the same object.
   */
  public static SMSPurchase getInstance()
  {
    if (instance == null)
    {
      instance = new SMSPurchase();
    }
    return instance;
  }

  public static String getReason(int paramInt)
  {
    return PurchaseCode.getReason(paramInt);
  }

  /**
   * Invalid arguments throw to the caller. Failed environment or SMS-state checks do not throw;
   * they reach the listener through onOrderFinish. On success a what=0 message carrying the result
   * handler goes to the task thread.
   */
  private synchronized void order(Context paramContext, String paramString1, int paramInt, boolean paramBoolean, OnSMSPurchaseListener paramOnSMSPurchaseListener, String paramString2)
    throws Exception
  {
    LogUtil.log(TAG, "enter order ");
    if ((paramContext == null) || (!(paramContext instanceof Activity))) {
      throw new Exception("Context Object is null or Context Object is not instance of Activity");
    }

    try
    {
      // The receiver is registered before the remaining argument checks, so it stays registered
      // even when one of them throws.
      registerSmsReceiver(paramContext);
      if (paramOnSMSPurchaseListener == null) {
        throw new Exception("OnPurchaseListener Object is null");
      }
      if ((paramString1 == null) || (paramString1.trim().length() == 0)) {
        throw new Exception("Paycode is null"); }
      if (paramInt <= 0) {
        throw new Exception("orderCout must be greater than 0 ");
      }
      // A null userData is allowed and stored as "". A trimmed length above 16 throws, and the
      // message reports the untrimmed length.
      if (paramString2 != null) {
        int i = paramString2.trim().length();
        if (i > 16) {
          throw new Exception("UserData Error! UserData's length must be greater than 16.You have input " + paramString2.length() + " bytes");
        }
      }
    }
    catch (Exception localException)
    {
      throw localException;
    }

    if (paramString2 == null)
    {
      SdkConfig.setUserData("");
    }
    else {
      SdkConfig.setUserData(paramString2);
    }
    // Only one request may be in flight. While one is pending, a toast is shown and neither the
    // listener nor the task thread is called.
    if (SdkConfig.isOrderPending(2))
    {
      Toast.makeText(paramContext, "尊敬的用户，已有其他支付请求正在发送。", 0).show();
    }
    else
    {
      LogUtil.log(TAG, "enter order 1");

      SdkConfig.setContext(paramContext);
      SdkConfig.setPaycode(paramString1);
      SdkConfig.setOrderCount(paramInt);
      SdkConfig.prepareOrder();
      PurchaseResultHandler localPurchaseResultHandler = new PurchaseResultHandler(paramOnSMSPurchaseListener, this.taskHandler, this.responseHandler);
      if (this.receiver == null) {
        this.receiver = new SMSReceiver();
      }
      // Only a 0 from checkEnvironment and a 1000 from checkSmsState let the order proceed. Any
      // other value is handed to the listener as the result code.
      int j = SmsChecker.checkEnvironment(paramContext);
      if (j != 0)
      {
        localPurchaseResultHandler.onOrderFinish(j, null);
        return;
      }
      int k = SmsChecker.checkSmsState(paramContext);
      if (k != 1000)
      {
        localPurchaseResultHandler.onOrderFinish(k, null);
        return;
      }

      SdkConfig.setOrderParam(SdkConfig.getOrderParam());
      Message localMessage = this.taskHandler.obtainMessage();
      localMessage.what = 0;
      localMessage.obj = localPurchaseResultHandler;
      localMessage.sendToTarget();
      LogUtil.log(TAG, "leave order ");
    }
  }

  /**
   * Listens for both SMSReceiver actions on the given context. Each call registers again, so
   * unregisterSmsReceiver must be called on the same context.
   */
  public void registerSmsReceiver(Context paramContext) {
    IntentFilter filter = new IntentFilter(SMSReceiver.ACTION_PRIMARY);
    filter.addAction(SMSReceiver.ACTION_SECONDARY);
    paramContext.registerReceiver(this.receiver, filter);
  }

  public void unregisterSmsReceiver(Context paramContext)
  {
    if (this.receiver == null) {
      this.receiver = new SMSReceiver();
    }
    paramContext.unregisterReceiver(this.receiver);
  }

  /**
   * Blank or null values are rethrown unchecked through sneakyThrow, so this overload declares no
   * exception. Values are stored trimmed.
   */
  public void setAppInfo(String paramString1, String paramString2) {
    try {
      if ((paramString1 == null) || (paramString2 == null) || (paramString1.trim().length() == 0) || (paramString2.trim().length() == 0))
        throw new Exception("invalid app parameter, pls check it");
    }
    catch (Exception pls) {
      throw sneakyThrow(pls);
    }

    LogUtil.reset();
    SdkConfig.setAppInfo(paramString1.trim(), paramString2.trim());
  }

  /**
   * Same checks as above but thrown as a checked exception; this overload also stores the channel
   * id.
   */
  public void setAppInfo(String paramString1, String paramString2, int paramInt) throws Exception
  {
    if ((paramString1 == null) || (paramString2 == null) || (paramString1.trim().length() == 0) || (paramString2.trim().length() == 0))
    {
      throw new Exception("invalid app parameter, pls check it");
    }

    LogUtil.reset();
    SdkConfig.setAppInfo(paramString1.trim(), paramString2.trim());
    SdkConfig.setChannelId(paramInt);
  }

  public synchronized void smsInit(Context paramContext, OnSMSPurchaseListener paramOnSMSPurchaseListener) {
    try {
      if ((paramContext == null) || (!(paramContext instanceof Activity))) {
        throw new Exception("Context Object is null or Context Object is not instance of Activity");
      }
      if (paramOnSMSPurchaseListener == null)
        throw new Exception("OnPurchaseListener Object is null");
    }
    catch (Exception localException1) {
      throw sneakyThrow(localException1);
    }
    // This pending check passes 0, while order passes 2.
    if (SdkConfig.isOrderPending(0)) {
      Toast.makeText(paramContext, "尊敬的用户，已有其他支付请求正在发送。", 0).show();
    }
    else
    {
      try
      {
        SdkConfig.setContext(paramContext);
        PurchaseResultHandler localPurchaseResultHandler = new PurchaseResultHandler(paramOnSMSPurchaseListener, this.taskHandler, this.responseHandler);
        if (this.receiver == null) {
          this.receiver = new SMSReceiver();
        }
        SdkConfig.prepareOrder();
        // Same gate as order: 0 from the environment check and 1000 from the SMS state are
        // required. Any other value is reported through onInitFinish.
        int i = SmsChecker.checkEnvironment(paramContext);
        if (i != 0) {
          localPurchaseResultHandler.onInitFinish(i);
          return;
        }
        int j = SmsChecker.checkSmsState(paramContext);
        if (j != 1000) {
          localPurchaseResultHandler.onInitFinish(j);
          return;
        }
        // SmsInitializer runs only when SmsStatus reports 1104. The what=0 task message below is
        // posted in every case.
        if (new SmsStatus().getStatus() == 1104)
        {
          SmsInitializer.getInstance().init(this.taskHandler, this.responseHandler, localPurchaseResultHandler);
          if (SdkConfig.isSmsEnabled()) {
            IdentifyApp.saveSMS(SdkConfig.getArg1(), SdkConfig.getArg2(), SdkConfig.getArg3(), SdkConfig.getArg4(), SdkConfig.getArg5());
          }
        }

        Message localMessage = this.taskHandler.obtainMessage();
        localMessage.what = 0;
        localMessage.obj = localPurchaseResultHandler;
        localMessage.sendToTarget();
      }
      catch (Exception localException2)
      {
        throw sneakyThrow(localException2);
      }
    } 
  }

  /**
   * Orders a count of 1 with no user data.
   */
  public void smsOrder(Context paramContext, String paramString, OnSMSPurchaseListener paramOnSMSPurchaseListener) throws Exception
  {
    order(paramContext, paramString, 1, false, paramOnSMSPurchaseListener, null);
  }

  public void smsOrder(Context paramContext, String paramString1, OnSMSPurchaseListener paramOnSMSPurchaseListener, String paramString2) throws Exception
  {
    order(paramContext, paramString1, 1, false, paramOnSMSPurchaseListener, paramString2);
  }

  // Rethrows the given throwable unchanged, without wrapping checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // T is erased, so this cast is unchecked and the throwable leaves unchanged. The return type
    // lets callers write "throw sneakyThrow(e)".
    throw (T) thrown;
  }
}
