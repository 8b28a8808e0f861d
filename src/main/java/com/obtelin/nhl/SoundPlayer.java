/*
 * Plays short sound effects through one SoundPool, caching a sound ID per asset path and tracking
 * the stream IDs each path has started. playEffect loads a path on first use through preloadEffect
 * and createSoundIDFromAsset, then plays it and files the stream ID under the path so unloadEffect
 * and stopAllEffects can stop it. The static mode flags, also read by MusicPlayer, choose between
 * a directory on external storage, the expansion zip and the APK assets. The static mInstance also
 * supplies the context MusicPlayer uses to open assets.
 */
package com.obtelin.nhl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SoundPlayer {
  private static final String TAG = "SoundPlayer";

  /**
   * The -1 that createSoundIDFromAsset returns on failure; playEffect checks for it before
   * playing.
   */
  private static final int INVALID_SOUND_ID = -1;
  private static final int INVALID_STREAM_ID = -1;
  /**
   * Source flags; directory mode wins when both are set.
   */
  public static boolean ISDIRECTORYMODE = false;
  public static boolean ISUSEZIPMODE = false;

  private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 15;
  public static SoundPlayer mInstance = null;

  private static final float SOUND_RATE = 1.0f;
  private static final int SOUND_PRIORITY = 1;
  private static final int SOUND_QUALITY = 0;

  private final Context mContext;
  public SoundPool mSoundPool;

  /**
   * Stream IDs started per path; stopEffect removes single IDs, while unloadEffect and
   * stopAllEffects stop and drop whole lists.
   */
  private final HashMap<String, ArrayList<Integer>> mPathStreamIDsMap =
      new HashMap<String, ArrayList<Integer>>();

  /**
   * Sound ID per path; a failed load is stored as -1 too, so preloadEffect does not retry it.
   */
  private final HashMap<String, Integer> mPathSoundIDMap =
      new HashMap<String, Integer>();

  public SoundPlayer(Context pContext) {
    mContext = pContext;
    initData();
  }

  public static void setIsDirertoryMode(boolean isDirectoryMode) {
    ISDIRECTORYMODE = isDirectoryMode;
  }

  public static void setIsUseZipMode(boolean isUseZipMode) {
    ISUSEZIPMODE = isUseZipMode;
  }

  /**
   * Creates the instance once; later calls ignore the context passed.
   */
  private static SoundPlayer instance(Context pContext) {
    if (mInstance == null) {
      mInstance = new SoundPlayer(pContext);
    }
    return mInstance;
  }

  /**
   * Reads the singleton's context, so mInstance must be set before MusicPlayer opens APK assets.
   */
  public static Context getAssetsContent() {
    return mInstance.mContext;
  }

  private void initData() {
    mSoundPool =
        new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT,
            AudioManager.STREAM_MUSIC, SOUND_QUALITY);
  }

  public int preloadEffect(String pPath) {
    Integer soundID = mPathSoundIDMap.get(pPath);

    if (soundID == null) {
      soundID = createSoundIDFromAsset(pPath);
      mPathSoundIDMap.put(pPath, soundID);
    }

    return soundID;
  }

  /**
   * Stops every stream of the path before unloading its sound, then forgets both mappings; an
   * unknown path does nothing.
   */
  public void unloadEffect(String pPath) {
    ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(pPath);

    if (streamIDs != null) {
      for (Integer pStreamID : streamIDs) {
        mSoundPool.stop(pStreamID);
      }
    }

    mPathStreamIDsMap.remove(pPath);

    Integer soundID = mPathSoundIDMap.get(pPath);

    if (soundID != null) {
      mSoundPool.unload(soundID);
    }
    mPathSoundIDMap.remove(pPath);
  }

  /**
   * On a miss it loads the sound and calls itself once; the second call finds the cached ID and
   * plays. A loop value of -1 repeats forever and 0 plays once.
   */
  public int playEffect(String pPath, boolean pLoop, float volume) {

    int streamID = INVALID_STREAM_ID;

    Integer soundID = mPathSoundIDMap.get(pPath);

    if (soundID != null) {
      streamID =
          mSoundPool.play(soundID, volume, volume, SOUND_PRIORITY,
              (pLoop) ? -1 : 0, SOUND_RATE);

      ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(pPath);
      if (streamIDs == null) {
        streamIDs = new ArrayList<Integer>();
        mPathStreamIDsMap.put(pPath, streamIDs);
      }
      streamIDs.add(streamID);
      return streamID;
    } else {
      int tmpID = preloadEffect(pPath);

      if (tmpID == INVALID_SOUND_ID) {
        return streamID;
      } else {
        streamID = playEffect(pPath, pLoop, volume);
      }
    }

    return streamID;
  }

  /**
   * Only the first path listing the stream ID loses it; the stream is stopped even when no path
   * lists it.
   */
  public void stopEffect(int pStreamID) {
    mSoundPool.stop(pStreamID);
    for (String pPath : mPathStreamIDsMap.keySet()) {
      if (mPathStreamIDsMap.get(pPath).contains(pStreamID)) {
        mPathStreamIDsMap.get(pPath).remove(
            mPathStreamIDsMap.get(pPath).indexOf(pStreamID));
        break;
      }
    }
  }

  public void pauseEffect(int pStreamID) {
    mSoundPool.pause(pStreamID);
  }

  public void resumeEffect(int pStreamID) {
    mSoundPool.resume(pStreamID);
  }

  /**
   * autoPause pauses every active stream and autoResume resumes only the streams it paused, so
   * streams paused through pauseEffect stay paused.
   */
  public void pauseAllEffects() {
    mSoundPool.autoPause();
  }

  public void resumeAllEffects() {
    mSoundPool.autoResume();
  }

  public void stopAllEffects() {
    if (!mPathStreamIDsMap.isEmpty()) {
      Set<Map.Entry<String, ArrayList<Integer>>> set = mPathStreamIDsMap.entrySet();
      Iterator<Map.Entry<String, ArrayList<Integer>>> iter = set.iterator();
      while (iter.hasNext()) {
        Map.Entry<String, ArrayList<Integer>> entry = iter.next();
        ArrayList<Integer> v = entry.getValue();
        for (Integer pStreamID : v) {
          mSoundPool.stop(pStreamID);
        }
      }
    }
    mPathStreamIDsMap.clear();
  }

  /**
   * effectID is used as a SoundPool stream ID, as returned by playEffect. The volume is clamped to
   * 0..1 without MusicPlayer's 1.5 scaling, so 1.3 becomes 1.0.
   */
  public void setEffectsVolume(int effectID, float pVolume) 
  {
    if (pVolume < 0.0f)
    {
        pVolume = 0.0f;
    }
    
    if (pVolume > 1.0f)
    {
        pVolume = 1.0f;
    }
    
    mSoundPool.setVolume(effectID, pVolume, pVolume);
  }

  /**
   * After release the pool cannot play again; the maps are cleared so old IDs are not reused.
   */
  public void end() {
    mSoundPool.release();
    mPathStreamIDsMap.clear();
    mPathSoundIDMap.clear();
  }

  /**
   * Loads with priority 1 from a file path in directory mode, or from a descriptor in zip or asset
   * mode, closing the descriptor after the load. Any exception, including one from a null zip
   * descriptor, gives -1.
   */
  public int createSoundIDFromAsset(String pPath) {
    int soundID = 0;
    String manufacturer = null;
    try {
      soundID = -1;
      
      manufacturer = Build.MANUFACTURER;
      if (manufacturer.equals("Amazon"))
      {
      }
      if (ISDIRECTORYMODE == true) {
        String filePath = "/sdcard/Assets_NHL/";
        filePath += pPath;
        soundID = mSoundPool.load(filePath, 1);
      } else {
        if (ISUSEZIPMODE) {
          AssetFileDescriptor afd =
              ZipFileDescriptor.getFileDescriptor(pPath);
          soundID =
              mSoundPool.load(afd.getFileDescriptor(),
                  afd.getStartOffset(), afd.getLength(), 1);
          afd.close();
        } else {
          AssetFileDescriptor afd =
              mContext.getAssets().openFd(pPath);
          if (afd != null) {
            soundID =
                mSoundPool.load(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength(), 1);
            afd.close();
          }
        }
      }
    } catch (Exception e) {
      soundID = -1;
    }

    return soundID;
  }

}
