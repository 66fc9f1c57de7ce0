/*
 * Messages carry their data in obj: a DialogMessage for the alert, exit and notice dialogs, and an
 * EditBoxMessage for the edit box. The three dialog kinds go to the activity's static
 * _dialoghander. The edit box is built here, and its text goes back through Cocos2dxHelper to the
 * GL thread.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Shows on the main thread the dialogs that the activity posts: the engine's alert and edit box,
 * and the game's own exit dialog (what=3) and notice (what=4), which Cocos2dxDialog builds.
 */
public class Cocos2dxHandler extends Handler
{
  public static final int HANDLER_SHOW_DIALOG = 1;
  public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;

  // Indexed by the engine's edit box input mode, input flag and return type.
  private static final int[] INPUT_MODES = {
    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
    InputType.TYPE_CLASS_PHONE,
    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL,
    InputType.TYPE_CLASS_TEXT };
  /**
   * Index 0 is a text variation that is ORed onto the mode, so mode 6 with flag 0 gives a password
   * field.
   */
  private static final int[] INPUT_FLAGS = {
    InputType.TYPE_TEXT_VARIATION_PASSWORD,
    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
    InputType.TYPE_TEXT_FLAG_CAP_WORDS,
    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
    InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS };
  /**
   * Index 0 leaves the action key to the keyboard.
   */
  private static final int[] RETURN_TYPES = {
    EditorInfo.IME_ACTION_UNSPECIFIED,
    EditorInfo.IME_ACTION_DONE,
    EditorInfo.IME_ACTION_SEND,
    EditorInfo.IME_ACTION_SEARCH,
    EditorInfo.IME_ACTION_GO };

  private final Cocos2dxActivity mActivity;

  public Cocos2dxHandler(Cocos2dxActivity activity) {
    // Bound to the main looper, so messages sent from any thread build their dialogs on the UI
    // thread.
    super(Looper.getMainLooper());
    mActivity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case HANDLER_SHOW_DIALOG:
    // The notice takes the plain alert's path, with one OK button.
    case 4:
      Cocos2dxActivity._dialoghander.show((DialogMessage) msg.obj, false);
      break;
    case 3:
      Cocos2dxActivity._dialoghander.show((DialogMessage) msg.obj, true);
      break;
    case HANDLER_SHOW_EDITBOX_DIALOG:
      showEditBoxDialog((EditBoxMessage) msg.obj);
      break;
    }
  }

  private void showEditBoxDialog(EditBoxMessage box) {
    final EditText input = new EditText(mActivity);
    // For example, mode 6, flag 2 and return type 1 give TYPE_CLASS_TEXT |
    // TYPE_TEXT_FLAG_CAP_WORDS with IME_ACTION_DONE.
    input.setInputType(INPUT_MODES[box.inputMode] | INPUT_FLAGS[box.inputFlag]);
    input.setImeOptions(RETURN_TYPES[box.returnType]);
    // A maxLength of zero or less sets no limit; with 5, typing "abcdefg" keeps "abcde".
    if (box.maxLength > 0) {
      input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(box.maxLength) });
    }
    // The text is set after the filter, so preset content longer than maxLength is cut as well.
    input.setText(box.content);
    new AlertDialog.Builder(mActivity).setTitle(box.title).setView(input)
      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          Cocos2dxHelper.setEditTextDialogResult(input.getText().toString());
        }
      }).setNegativeButton("取消", null).show();
  }

  public static class DialogMessage
  {
    public final String title;
    public final String message;

    public DialogMessage(String title, String message) {
      this.title = title;
      this.message = message;
    }
  }

  /**
   * inputMode, inputFlag and returnType index the three tables above, so each must be within its
   * table's range.
   */
  public static class EditBoxMessage
  {
    public final String title;
    public final String content;
    public final int inputMode;
    public final int inputFlag;
    public final int returnType;
    public final int maxLength;

    public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
      this.title = title;
      this.content = content;
      this.inputMode = inputMode;
      this.inputFlag = inputFlag;
      this.returnType = returnType;
      this.maxLength = maxLength;
    }
  }
}
