package org.cocos2dx.lib;

import android.content.Context;

/**
 * The engine side's way back to the activity. init keeps the listener; the sound effects pause and
 * resume with the activity.
 */
public class Cocos2dxHelper
{
  private static Cocos2dxHelperListener sListener;

  public static void init(Context context, Cocos2dxHelperListener listener) {
    sListener = listener;
  }

  public static void onResume() {
    Cocos2dxActivity.game_sound.resumeAllEffects();
  }

  public static void onPause() {
    Cocos2dxActivity.game_sound.pauseAllEffects();
  }

  /** Hands the text entered in the edit box dialog to the engine, on the GL thread. */
  public static void setEditTextDialogResult(final String text) {
    sListener.runOnGLThread(new Runnable() {
      public void run() {
        Cocos2dxRenderer.handleEditTextDialogResult(text);
      }
    });
  }

  public interface Cocos2dxHelperListener
  {
    void showDialog(String pTitle, String pMessage);

    void showEditTextDialog(String pTitle, String pMessage, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength);

    void runOnGLThread(Runnable pRunnable);
  }
}
