/*
 * Each show call builds and shows a new AlertDialog on the activity, with the message's title and
 * text. Cocos2dxHandler calls it on the main thread.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** Builds the game's dialogs: the exit dialog, whose confirmation leaves the game, and notices. */
public class Cocos2dxDialog
{
  private final Cocos2dxActivity mActivity;

  public Cocos2dxDialog(Cocos2dxActivity activity) {
    mActivity = activity;
  }

  public void show(Cocos2dxHandler.DialogMessage msg, boolean exit) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(msg.title).setMessage(msg.message);
    if (exit) {
      // Only exit dialogs get a cancel button, and its null listener just dismisses the dialog.
      builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          mActivity.onKeyExit();
        }
      }).setNegativeButton("取消", null);
    } else {
      builder.setPositiveButton("确定", null);
    }
    builder.show();
  }
}
