/*
 * Robolectric tests of SMSPurchase's argument checks, its receiver registration and the text it
 * gives for codes.
 */
package mm.sms.purchasesdk;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSPurchaseTest
{
  private final SMSPurchase purchase = SMSPurchase.getInstance();
  /**
   * A listener that does nothing, for calls that must fail before any callback.
   */
  private final OnSMSPurchaseListener listener = new OnSMSPurchaseListener() {
    public void onBillingFinish(int code, HashMap result) {
    }

    public void onInitFinish(int code) {
    }
  };

  @Test
  public void badArgumentsThrow() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    // Each call must throw. The cases are a blank key, an empty id, an application context instead
    // of an activity, a null listener, a blank paycode and a 17-character user data string.
    assertThrows(Exception.class, () -> purchase.setAppInfo("id", " "));
    assertThrows(Exception.class, () -> purchase.setAppInfo("", "key", 1));
    assertThrows(Exception.class, () -> purchase.smsOrder(RuntimeEnvironment.getApplication(), "p", listener));
    assertThrows(Exception.class, () -> purchase.smsOrder(activity, "p", null));
    assertThrows(Exception.class, () -> purchase.smsOrder(activity, " ", listener));
    assertThrows(Exception.class, () -> purchase.smsOrder(activity, "p", listener, "12345678901234567"));
  }

  @Test
  public void receiverRegistersAndUnregisters() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    // Passes if registering and then unregistering throws nothing.
    purchase.registerSmsReceiver(activity);
    purchase.unregisterSmsReceiver(activity);
  }

  @Test
  public void codesHaveTexts() {
    assertEquals("初始化成功", SMSPurchase.getDescription(PurchaseCode.INIT_OK));
    assertEquals("SIM卡未就绪，无法发送计费短信", SMSPurchase.getReason(PurchaseCode.NOSIM_ERR));
    // 42 is not a PurchaseCode, so the unknown-code reason is expected.
    assertEquals("未知原因", SMSPurchase.getReason(42));
  }
}
