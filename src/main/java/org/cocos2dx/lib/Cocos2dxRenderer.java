/*
 * Stand-in for the engine's native renderer, which is not rebuilt: a plain GLSurfaceView.Renderer
 * that clears each frame, and keeps the text that the edit box dialog hands to the engine.
 */
package org.cocos2dx.lib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer
{
  /** The last text the engine took from the edit box dialog. */
  static volatile String sEditTextDialogResult;

  static void handleEditTextDialogResult(String text) {
    Log.d("Cocos2dxRenderer", "edit text result: " + text);
    sEditTextDialogResult = text;
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
  }

  public void onSurfaceChanged(GL10 gl, int width, int height) {
    GLES20.glViewport(0, 0, width, height);
  }

  public void onDrawFrame(GL10 gl) {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
  }
}
