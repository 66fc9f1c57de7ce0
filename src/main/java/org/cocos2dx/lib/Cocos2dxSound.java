/*
 * playEffect goes through preloadEffect. The first play of a path loads it into a five-stream
 * SoundPool and caches its id, and later plays reuse that id. Pause and resume act on every stream
 * the pool has.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/** Sound effects from the app's assets, loaded once each by path. */
public class Cocos2dxSound
{
  private static final String TAG = "Cocos2dxSound";
  private final Context mContext;
  private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();
  private final HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();

  public Cocos2dxSound(Context context) {
    mContext = context;
  }

  /** Returns the effect's sound id, or -1 when the file can't be read. */
  public int preloadEffect(String path) {
    Integer soundId = mSoundIds.get(path);
    if (soundId == null) {
      try (AssetFileDescriptor fd = mContext.getAssets().openFd(path)) {
        soundId = mSoundPool.load(fd, 1);
        // Only successful loads are cached, so a missing file is retried and logged on every call.
        mSoundIds.put(path, soundId);
      } catch (IOException e) {
        Log.e(TAG, "can't load " + path, e);
        return -1;
      }
    }
    return soundId;
  }

  public void playEffect(String path, boolean loop) {
    int soundId = preloadEffect(path);
    if (soundId != -1) {
      // A loop value of -1 repeats until stopped and 0 plays once; both volumes and the rate are
      // 1.
      mSoundPool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
    }
  }

  public void pauseAllEffects() {
    mSoundPool.autoPause();
  }

  public void resumeAllEffects() {
    mSoundPool.autoResume();
  }
}
