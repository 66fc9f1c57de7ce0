package org.cocos2dx.lib;

import android.app.Activity;

/** Nothing of the game's click handling needs setting up beyond this call. */
public class Cocos2dxClickHelper
{
  public static void init(Activity activity) {
  }
}
