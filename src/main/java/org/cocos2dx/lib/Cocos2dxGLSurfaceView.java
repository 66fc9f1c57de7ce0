/*
 * A GLSurfaceView that asks for an OpenGL ES 2.0 context and holds the engine's renderer and edit
 * text.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
  /** Takes the keyboard's input for the engine. */
  private Cocos2dxEditText mCocos2dxEditText;

  public Cocos2dxGLSurfaceView(Context context) {
    super(context);
    // Must come before setRenderer, which GLSurfaceView enforces.
    setEGLContextClientVersion(2);
  }

  public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
    setRenderer(renderer);
  }

  public void setCocos2dxEditText(Cocos2dxEditText editText) {
    mCocos2dxEditText = editText;
  }
}
