package mm.sms.purchasesdk.f;

import android.content.Context;

import mm.sms.purchasesdk.PurchaseResultHandler;

/** The app info, the request being prepared or in flight, and the SMS arguments. */
public class SdkConfig
{
  private static String appId;
  private static String appKey;
  private static int channelId;
  private static Context context;
  private static String paycode;
  private static int orderCount;
  private static String userData;
  private static String orderParam;
  private static boolean pending;
  private static PurchaseResultHandler sentOrder;
  private static boolean smsEnabled;
  private static String[] smsArgs = new String[5];

  public static void setAppInfo(String id, String key) {
    appId = id;
    appKey = key;
  }

  public static String getAppId() {
    return appId;
  }

  public static String getAppKey() {
    return appKey;
  }

  public static void setChannelId(int id) {
    channelId = id;
  }

  public static int getChannelId() {
    return channelId;
  }

  public static void setContext(Context c) {
    context = c;
  }

  public static Context getContext() {
    return context;
  }

  public static void setPaycode(String code) {
    paycode = code;
  }

  public static String getPaycode() {
    return paycode;
  }

  public static void setOrderCount(int count) {
    orderCount = count;
  }

  public static void setUserData(String data) {
    userData = data;
  }

  /** The billing SMS's text for the order being prepared. */
  public static String getOrderParam() {
    return appId + "#" + paycode + "#" + orderCount + "#" + userData + "#" + channelId;
  }

  public static synchronized void setOrderParam(String param) {
    orderParam = param;
  }

  /** The order parameter set for the pending request, or null for an init; it is used once. */
  public static synchronized String takeOrderParam() {
    String param = orderParam;
    orderParam = null;
    return param;
  }

  /**
   * Whether a request is in flight. requestType is the kind of request that asks: 0 for init,
   * 2 for an order.
   */
  public static synchronized boolean isOrderPending(int requestType) {
    LogUtil.log("SdkConfig", "request " + requestType + (pending ? " waits for the pending one" : ""));
    return pending;
  }

  public static synchronized void prepareOrder() {
    pending = true;
  }

  /** The order whose SMS is out; its report gives its one result. */
  public static synchronized void setSentOrder(PurchaseResultHandler order) {
    sentOrder = order;
  }

  public static synchronized PurchaseResultHandler takeSentOrder() {
    PurchaseResultHandler order = sentOrder;
    sentOrder = null;
    return order;
  }

  public static synchronized void endRequest() {
    pending = false;
  }

  public static void setSmsArgs(String... args) {
    smsArgs = args;
  }

  public static void setSmsEnabled(boolean enabled) {
    smsEnabled = enabled;
  }

  public static boolean isSmsEnabled() {
    return smsEnabled;
  }

  public static String getArg1() {
    return smsArgs[0];
  }

  public static String getArg2() {
    return smsArgs[1];
  }

  public static String getArg3() {
    return smsArgs[2];
  }

  public static String getArg4() {
    return smsArgs[3];
  }

  public static String getArg5() {
    return smsArgs[4];
  }
}
