/*
 * Adds nothing to EditText; its one constructor takes a Context.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

/** The engine's text input. */
public class Cocos2dxEditText extends EditText
{
  public Cocos2dxEditText(Context context) {
    super(context);
  }
}
