/*
 * Robolectric tests that start the game through the app's launch intent. They check its views,
 * billing init and purchases, lifecycle log lines, the online switch, sounds, engine dialogs,
 * GL-thread dispatch, the exit dialog, score awards and the certificate check. Billing runs across
 * several loopers, so idle() drains them all repeatedly, and the GL-thread tests wait with a latch
 * or by polling. Toasts, dialogs, SMS and logs are read from Robolectric shadows.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mm.sms.purchasesdk.f.SdkConfig;

import org.cocos2dx.game.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Counts onKeyExit calls instead of running the activity's own version.
   */
  public static class ExitTestActivity extends GameActivity
  {
    int exits;

    @Override
    public void onKeyExit() {
      exits++;
    }
  }

  @Before
  public void freshBilling() {
    // The billing library and the activity keep static state from earlier tests.
    SdkConfig.endRequest();
    // Set to a value other than INIT_OK (1000), so the start test's check for 1000 proves that
    // init ran in that test.
    Cocos2dxActivity.initcode = 1001;
  }

  /** Runs the main, task and response threads until all are idle. */
  static void idle() {
    // A message handled on one looper can post to another, so each pass drains what the last one
    // queued.
    for (int i = 0; i < 4; i++) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        shadowOf(looper).idle();
      }
    }
  }

  /** Starts the game as the launcher does, and prints what the screen then shows. */
  ActivityController<? extends Activity> launch(Class<? extends Activity> type) throws Exception {
    // Uses the manifest's launcher entry, so the test starts what the launcher would.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (type == null) {
      // With no type given, the class is taken from the launch intent's component.
      type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
    idle();
    // Printed for reading the test log; nothing asserts on it.
    System.out.println(controller.get().getClass().getSimpleName() + " shows " + ShadowToast.shownToastCount()
        + " toast(s), the latest: " + ShadowToast.getTextOfLatestToast());
    return controller;
  }

  Activity start() throws Exception {
    return launch(null).get();
  }

  @Test
  public void startShowsGameViewsAndInitialisesBilling() throws Exception {
    Activity game = start();
    // The content view's first child is the frame holding the game views: the edit text first,
    // with the GL view over it.
    FrameLayout frame = (FrameLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
    assertTrue(frame.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
    // The success toast and INIT_OK show that billing init finished during start.
    assertEquals("尊敬的用户，支付初始化成功！", ShadowToast.getTextOfLatestToast());
    assertEquals(1000, Cocos2dxActivity.initcode);
  }

  @Test
  public void billingInitFailsWithoutSim() throws Exception {
    // An absent SIM must make init fail; a later purchase then shows a dialog instead of sending.
    shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    start();
    assertEquals("尊敬的用户，支付初始化失败！", ShadowToast.getTextOfLatestToast());
    Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[0]);
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("sorry", shadowOf(dialog).getTitle());
    assertEquals("尊敬的用户，初始化失败，暂时无法购买！", shadowOf(dialog).getMessage());
  }

  static boolean logged(String tag, String text) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if (item.msg.contains(text)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void pauseAndResumeReachAnalytics() throws Exception {
    // Pausing and resuming must log both lifecycle calls under the analytics tag.
    launch(null).pause().resume();
    assertTrue(logged("MobclickAgent", "onPause GameActivity"));
    assertTrue(logged("MobclickAgent", "onResume GameActivity"));
  }

  @Test
  public void buyingSendsOneBillingSmsAndReportsItsResult() throws Exception {
    start();
    // The shadow keeps the last text SMS sent, so the test reads the billing message and its sent
    // intent from it.
    ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
    Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[1]);
    idle();
    ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
    assertTrue(sent.getText().contains(Cocos2dxActivity.paycode[1]));

    sms.clearLastSentTextMessageParams();
    // The first order's SMS still awaits its report, so the request stays pending, and a second
    // purchase is refused with a toast and sends nothing.
    Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[2]);
    assertEquals("尊敬的用户，已有其他支付请求正在发送。", ShadowToast.getTextOfLatestToast());
    assertNull(sms.getLastSentTextMessageParams());

    // Sending the PendingIntent with RESULT_OK plays the radio's report of a successful send.
    sent.getSentIntent().send(Activity.RESULT_OK);
    idle();
    assertEquals("恭喜你成功购买25000个金币！", ShadowToast.getTextOfLatestToast());
    // After a success the purchase result reads 1 once and then 0, so reading it consumes it.
    assertEquals(1, Cocos2dxActivity.BuyProductResult(""));
    assertEquals(0, Cocos2dxActivity.BuyProductResult(""));

    // Counted so that the failure path can be shown to add no toast.
    int toasts = ShadowToast.shownToastCount();
    Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[0]);
    idle();
    // A generic failure must end the order with SMS_SEND_ERR, whose reason text is logged.
    sms.getLastSentTextMessageParams().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
    idle();
    assertEquals(toasts, ShadowToast.shownToastCount());
    assertEquals(0, Cocos2dxActivity.BuyProductResult(""));
    assertTrue(logged("IAPListener onBillingFinish result", "订购结果：计费短信未能发出"));
  }

  @Test
  public void onlineSwitchGatesTheUpdateCheck() throws Exception {
    // The switch is read from these preferences as an integer. 1 enables the update check, a
    // cleared value reads 0, and a value that is not a number throws NumberFormatException.
    app.getSharedPreferences("umeng_online_config", 0).edit().putString("NewVerPush", "1").commit();
    start();
    assertEquals(1, Cocos2dxActivity.um_on_off("NewVerPush"));
    assertTrue(logged("UmengUpdateAgent", "update check"));

    // Cleared so that the second launch's missing update-check log can be seen.
    ShadowLog.clear();
    app.getSharedPreferences("umeng_online_config", 0).edit().clear().commit();
    start();
    assertEquals(0, Cocos2dxActivity.um_on_off("NewVerPush"));
    assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());

    app.getSharedPreferences("umeng_online_config", 0).edit().putString("NewVerPush", "on").commit();
    assertThrows(NumberFormatException.class, () -> Cocos2dxActivity.um_on_off("NewVerPush"));
  }

  @Test
  public void soundEffectsLoadFromAssets() throws Exception {
    start();
    // A missing asset is logged with its path under sound/, so no log means click.mp3 loaded.
    Cocos2dxActivity.preloadEffect();
    Cocos2dxActivity.playEffect("click.mp3");
    assertTrue(ShadowLog.getLogsForTag("Cocos2dxSound").isEmpty());
    Cocos2dxActivity.playEffect("none.mp3");
    assertTrue(logged("Cocos2dxSound", "sound/none.mp3"));
  }

  @Test
  public void engineDialogsShowAndHandTextToTheEngine() throws Exception {
    Cocos2dxActivity game = (Cocos2dxActivity) start();
    game.showDialog("title", "message");
    idle();
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("title", shadowOf(alert).getTitle());
    assertEquals("message", shadowOf(alert).getMessage());

    // The arguments are title, content, input mode, input flag, return type and a maximum length
    // of 5.
    game.showEditTextDialog("name", "abc", 6, 2, 1, 5);
    idle();
    AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
    EditText input = (EditText) shadowOf(box).getView();
    assertEquals("name", shadowOf(box).getTitle());
    assertEquals("abc", input.getText().toString());
    // Seven characters under a five-character filter leave "abcde".
    input.setText("abcdefg");
    box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // The text reaches the renderer through runOnGLThread, off the test thread, so this polls for
    // up to about five seconds (100 × 50 ms).
    for (int i = 0; i < 100 && Cocos2dxRenderer.sEditTextDialogResult == null; i++) {
      Thread.sleep(50);
    }
    assertEquals("abcde", Cocos2dxRenderer.sEditTextDialogResult);
  }

  @Test
  public void runOnGLThreadRunsOnTheGLView() throws Exception {
    // The latch and array let the GL thread report which thread ran the code.
    final CountDownLatch ran = new CountDownLatch(1);
    final String[] thread = new String[1];
    ((Cocos2dxActivity) start()).runOnGLThread(() -> {
      thread[0] = Thread.currentThread().getName();
      ran.countDown();
    });
    assertTrue(ran.await(5, TimeUnit.SECONDS));
    // GLSurfaceView names its render thread GLThread followed by an id.
    assertTrue(thread[0].startsWith("GLThread"));
  }

  @Test
  public void exitDialogLeavesOnlyWhenConfirmed() throws Exception {
    ExitTestActivity game = (ExitTestActivity) launch(ExitTestActivity.class).get();
    Cocos2dxActivity.keyExitEx();
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("退出", shadowOf(dialog).getTitle());
    assertEquals("是否退出？", shadowOf(dialog).getMessage());
    // Cancel must dismiss the dialog without calling onKeyExit; only the positive button does.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals(0, game.exits);
    assertFalse(dialog.isShowing());

    Cocos2dxActivity.keyExitEx();
    idle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(1, game.exits);
  }

  @Test
  public void positiveScoreIsStoredAndToasted() throws Exception {
    Cocos2dxActivity game = (Cocos2dxActivity) start();
    // With zero points nothing is stored and the flag stays false; with 50, the score, the flag
    // and a toast follow.
    game.updateScoreSuccess(1, 0, 0, "");
    idle();
    assertEquals(0, Cocos2dxActivity.score_YJF);
    assertFalse(Cocos2dxActivity.getScore_YJF);
    game.updateScoreSuccess(1, 50, 50, "");
    idle();
    assertEquals("获得:50个金币！", ShadowToast.getTextOfLatestToast());
    assertEquals(50, Cocos2dxActivity.score_YJF);
    assertTrue(Cocos2dxActivity.getScore_YJF);
  }

  @Test
  public void trustManagerRefusesAnEmptyChain() {
    assertThrows(IllegalArgumentException.class, () -> new Cocos2dxActivity.MyTrustManager()
        .checkServerTrusted(new java.security.cert.X509Certificate[0], "RSA"));
  }
}
