/*
 * Each finish method clears SdkConfig's pending flag at once on the calling thread, and only then
 * posts the listener call to the response handler. A new request can therefore be accepted before
 * the listener has run.
 */
package mm.sms.purchasesdk;

import android.os.Handler;

import java.util.HashMap;

import mm.sms.purchasesdk.f.SdkConfig;

/** Ends the pending request and hands its result to the listener on the response thread. */
public class PurchaseResultHandler
{
  private final OnSMSPurchaseListener mListener;
  private final Handler mResponseHandler;

  public PurchaseResultHandler(OnSMSPurchaseListener listener, Handler taskHandler, Handler responseHandler) {
    mListener = listener;
    mResponseHandler = responseHandler;
  }

  public void onInitFinish(final int code) {
    SdkConfig.endRequest();
    // The code and result are final so the posted Runnable can read them later.
    mResponseHandler.post(new Runnable() {
      public void run() {
        mListener.onInitFinish(code);
      }
    });
  }

  public void onOrderFinish(final int code, final HashMap result) {
    SdkConfig.endRequest();
    mResponseHandler.post(new Runnable() {
      public void run() {
        mListener.onBillingFinish(code, result);
      }
    });
  }
}
