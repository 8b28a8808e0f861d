/*
 * Plays streamed music tracks with MediaPlayer, one per playMusic call, each named by a rising
 * integer handle returned to the caller. playMusic stores a Player record in the map under the
 * handle, then loads and starts the track on a new thread; stopMusic, end, completion of a
 * non-looping track or an error removes it again. Map changes lock the instance, and pause,
 * resume, volume and release calls on MediaPlayer run on short-lived threads. Sources come from
 * GetFileDescriptor, which follows SoundPlayer's mode flags, and playback needs audio focus first,
 * otherwise playMusic returns -1.
 */
package com.obtelin.nhl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.ixvetor.nhl2k15.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MusicPlayer implements
    AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

  private static final String TAG = MusicPlayer.class.getSimpleName();
  /**
   * Singleton created lazily by instance(); the loader threads and listeners lock and register
   * this object rather than this.
   */
  private static MusicPlayer mInstance = null;

  /**
   * Live tracks keyed by handle; isMusicPlaying reports only whether an entry is present.
   */
  private final HashMap<Integer, Player> mediaplayers =
      new HashMap<Integer, Player>();
  private final ArrayList<Player> restorePlayer = new ArrayList<Player>();
  
  /**
   * Once set true it stays true, since onAudioFocusChange only logs; focus is therefore requested
   * again only until the first grant.
   */
  private boolean isFocused = false;
  private AudioManager mAudioManager = null;
  
  public MusicPlayer() {
    initData();
  }

  /**
   * Record of one track: initialized turns true only after start succeeded, and position is saved
   * by stopMusic for a later seek.
   */
  class Player {
    public MediaPlayer mediaPlayer = null;
    public boolean initialized = false;
    public String path = "";
    public boolean isLoop = false;
    public float volume = 1;
    public int id = -1;
    public int position = 0;
  }

  /**
   * Handle counter shared by all instances; it is bumped before use, so the first handle is 1 and
   * -1 can signal failure.
   */
  private static int index = 0;

  public static MusicPlayer instance() {
    if (mInstance == null) {
      mInstance = new MusicPlayer();
    }

    return mInstance;
  }

  /**
   * Looping players are left alone; for others the entry is removed, and the break right after the
   * remove stops the key-set loop before it steps over the changed map. Stop and release then run
   * on a new thread.
   */
  public void onCompletion(MediaPlayer mediaplayer) {
    if (!mediaplayer.isLooping()) {
      synchronized (this) {
        for (Integer i : this.mediaplayers.keySet()) {
          if (this.mediaplayers.get(i).mediaPlayer == mediaplayer) {
            this.mediaplayers.remove(i);
            break;
          }
        }
      }
      final MediaPlayer toRelease = mediaplayer;
      new Thread(new Runnable() {
        public void run() {
          toRelease.stop();
          toRelease.release();
        }
      }).start();
    }
  }

  /**
   * Returning true marks the error as handled, so MediaPlayer does not follow it with
   * onCompletion; the entry is dropped and the player released on a new thread.
   */
  public boolean onError(MediaPlayer mediaplayer, int what, int extra) {

    synchronized (this) {
      for (Integer i : this.mediaplayers.keySet()) {
        if (this.mediaplayers.get(i).mediaPlayer == mediaplayer) {
          this.mediaplayers.remove(i);
          break;
        }
      }
    }
    final MediaPlayer player = mediaplayer;
    new Thread(new Runnable() {
      public void run() {
        player.release();
      }
    }).start();
    return true;
  }

  /**
   * Returns the handle as soon as the record is stored, before the track is loaded; if loading
   * fails later the entry disappears and isMusicPlaying turns false for that handle.
   */
  public int playMusic(final String pPath, final boolean isLoop, final float volume) {

    requestFocus();
    if(!isFocused)
    {
        return -1;
    }
    else
    {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // Raises the volume by half and caps it at 1: 0.5 gives 0.75, while 0.8 gives 1.2, which
        // is cut to 1.0. The record keeps the unscaled value.
        final float adjustVolume = (volume*1.5f > 1.0f) ? 1.0f : (volume*1.5f);
        
        final Player player = new Player();
        player.mediaPlayer = mediaPlayer;
        player.path = pPath;
        player.isLoop = isLoop;
        player.volume = volume;
        index++;
        player.id = index;
        
        synchronized(this) {
          this.mediaplayers.put(index, player);
        }    
        
        final int finalIndex = index;
        Thread createThead = new Thread(new Runnable() {
          public void run() {
            // The descriptor is closed once the player has its data source, or when it is not used.
            try (AssetFileDescriptor assetFileDescritor = GetFileDescriptor(pPath)) {
      
              // Only start playback if the player was not stopped in the meantime.
              boolean found = false;
              // The presence check and the start share one lock, so the synchronized methods
              // cannot remove the entry between them; they wait while prepare runs.
              synchronized (mInstance) {
                if (mInstance.mediaplayers.get(finalIndex) != null) {
                  found = true;
                }
                if (found) {
                  mediaPlayer.setDataSource(
                      assetFileDescritor.getFileDescriptor(),
                      assetFileDescritor.getStartOffset(),
                      assetFileDescritor.getLength());
                  mediaPlayer.prepare();
                  mediaPlayer.setVolume(adjustVolume, adjustVolume);
                  mediaPlayer.setLooping(isLoop);
                  mediaPlayer.setOnCompletionListener(MusicPlayer.instance());
                  mediaPlayer.setOnErrorListener(MusicPlayer.instance());
                  mediaPlayer.start();

                  // Pause, resume and volume changes ignore the track until this flag is set.
                  mInstance.mediaplayers.get(finalIndex).initialized = true;
                }
              }
            } catch (Exception e) {
              // A null descriptor from GetFileDescriptor also lands here, through the exception
              // its use throws; removing the entry makes the handle stale.
              mediaPlayer.release();
              synchronized (mInstance) {
                mInstance.mediaplayers.remove(finalIndex);
              }
            }
          }
        });
          createThead.start();
          return finalIndex;
    }
  }

  /**
   * Directory mode is checked before zip mode, and SoundPlayer's context assets are used
   * otherwise. Returns null when the file cannot be opened, since the IOException is only printed,
   * or when no zip was loaded.
   */
  protected AssetFileDescriptor GetFileDescriptor(String pPath) {
    AssetFileDescriptor assetFileDescritor = null;
    
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer.equals("Amazon"))
    {
    }
    
    if (SoundPlayer.ISDIRECTORYMODE == true) {
      try {
        String prefix = "/sdcard/Assets_NHL/";
        String s = prefix + pPath;
        ParcelFileDescriptor pFileDes = ParcelFileDescriptor.open(
            new File(s),ParcelFileDescriptor.MODE_READ_ONLY);
        // Covers the whole file: offset 0 and the file's size as length.
        assetFileDescritor =
            new AssetFileDescriptor(pFileDes, 0, pFileDes.getStatSize());

      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (SoundPlayer.ISUSEZIPMODE) {
      assetFileDescritor = ZipFileDescriptor.getFileDescriptor(pPath);
    } else {
      try {
        assetFileDescritor =
            SoundPlayer.getAssetsContent().getAssets().openFd(pPath);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return assetFileDescritor;
  }
  
  private void requestFocus()
  {
    if (!isFocused)
    {
        mAudioManager = (AudioManager) MainActivity.GetInstance().getSystemService(Context.AUDIO_SERVICE);    
        // Asks for lasting focus on the music stream with this object as listener; any result
        // other than granted leaves the flag false.
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        {
            isFocused = true;
        }
        else
        {
            isFocused = false;
        }
    }
  }
  
  /**
   * Saves the position, drops the entry and clears the record's reference before the release, so
   * later calls with this handle find nothing and the record no longer points at the released
   * player.
   */
  public synchronized void stopMusic(int index) {

    Player player = this.mediaplayers.get(index);
    if (player != null && player.mediaPlayer != null) {
      player.position = player.mediaPlayer.getCurrentPosition();
      synchronized(this) {
        this.mediaplayers.remove(index);
      }
      final MediaPlayer toRelease = player.mediaPlayer;
      player.mediaPlayer = null;
      new Thread(new Runnable() {
        public void run() {
          toRelease.release();
        }
      }).start();
    }
  }

  /**
   * Acts only on a loaded track that is playing; isPlaying is asked on the caller's thread, while
   * the pause runs on a new thread with its exceptions dropped.
   */
  public synchronized void pauseMusic(int index) {

    Player player = this.mediaplayers.get(index);
    if (player != null && player.mediaPlayer != null) {
      if (player.mediaPlayer.isPlaying() && player.initialized) {
        final MediaPlayer toPause = player.mediaPlayer;
        new Thread(new Runnable() {
          public void run() {
            try {
              toPause.pause();
            } catch (Exception e) {

            }
          }
        }).start();
      }
    }
  }

  /**
   * Mirror of pauseMusic: starts a loaded track that is not playing, such as one paused earlier.
   */
  public synchronized void resumeMusic(int index) {

    Player player = this.mediaplayers.get(index);
    if (player != null && player.mediaPlayer != null) {
      if (!player.mediaPlayer.isPlaying() && player.initialized) {
        final MediaPlayer toStart = player.mediaPlayer;
        new Thread(new Runnable() {
          public void run() {
            try {
              toStart.start();
            } catch (Exception e) {

            }
          }
        }).start();
      }
    }
  }

  
  /**
   * Rebuilds the player of an existing record from its path, volume, loop flag and saved position,
   * and starts it on a new thread; a failed load removes the record's id from the map.
   */
  private void doRestoreMusic(Player p) {
    requestFocus();
    if(isFocused)
    {
        if (p != null  && p.id != -1) {
          if (!p.path.equals("")) {
            final Player player = p;
            player.mediaPlayer =
                new MediaPlayer();
            final MediaPlayer mediaPlayer = player.mediaPlayer;
            final String path = player.path;
    
            new Thread(new Runnable() {
              public void run() {
                try (AssetFileDescriptor assetFileDescritor = GetFileDescriptor(path)) {
    
                  mediaPlayer.setDataSource(
                      assetFileDescritor.getFileDescriptor(),
                      assetFileDescritor.getStartOffset(),
                      assetFileDescritor.getLength());
                  mediaPlayer.prepare();
                  mediaPlayer.setVolume(player.volume, player.volume);
                  mediaPlayer.setLooping(player.isLoop);
                  mediaPlayer.seekTo(player.position);
                  mediaPlayer.setOnCompletionListener(MusicPlayer.instance());
                  mediaPlayer.setOnErrorListener(MusicPlayer.instance());
                  mediaPlayer.start();
                  player.initialized = true;
                } catch (Exception e) {
                  mediaPlayer.release();
                  synchronized (mInstance) {
                    mInstance.mediaplayers.remove(player.id);
                  }
                }
              }
            }).start();
            Log.e("NHLDebugAudio", "do restore music + " + String.valueOf(player.id));
          }
        }
    }
  }

  



  /**
   * Entries are added before their player starts, so a track still loading counts as not playing.
   */
  public boolean haveMusicPlaying() {
    synchronized (this) {
      for (Integer i : this.mediaplayers.keySet()) {
        if (this.mediaplayers.get(i).mediaPlayer.isPlaying())
          return true;
      }
    }
    return false;
  }

  /**
   * Reports registration, not sound: a paused or still-loading track gives true.
   */
  public synchronized boolean isMusicPlaying(int index) {
    boolean ret = false;
    Player player = this.mediaplayers.get(index);
    if (player != null) {
      ret = true;
    }

    return ret;
  }

  /**
   * Each player is released on its own thread before the map is cleared; the counter is not reset,
   * so later handles keep rising.
   */
  public synchronized void end() {
    if (!this.mediaplayers.isEmpty()) {
      Iterator<Map.Entry<Integer, Player>> iter = this.mediaplayers.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<Integer, Player> entry = iter.next();
        Player player = entry.getValue();
        final MediaPlayer toRelease = player.mediaPlayer;
        new Thread(new Runnable() {
          public void run() {
            toRelease.release();
          }
        }).start();
      }
    }

    this.mediaplayers.clear();
  }

  public synchronized void setMusicVolume(int index, float pVolume) {

    // Scales by 1.5 and clamps to 0..1: 0.4 gives 0.6, 0.8 gives 1.0 and -0.2 gives 0.0. Unlike
    // playMusic, the record stores the scaled value.
    final float volume = (pVolume*1.5f < 0.0f) ? 0.0f : ((pVolume*1.5f > 1.0f) ? 1.0f : (pVolume*1.5f));
    
    final Player player = this.mediaplayers.get(index);
    if (player != null && player.mediaPlayer != null) {
      if (player.initialized) {
        new Thread(new Runnable() {
          public void run() {
            try {
              player.mediaPlayer.setVolume(volume, volume);
              player.volume = volume;
            } catch (Exception e) {

            }
          }
        }).start();
      }
    }
  }

  private void initData() {

  }

  /**
   * Only logs the change; playback is neither paused nor resumed here.
   */
  public void onAudioFocusChange(int focusChange) {
    switch (focusChange) {
    case AudioManager.AUDIOFOCUS_GAIN:
        Log.e("NHLDebugAudio", "AUDIOFOCUS_GAIN");
        break;
        
    case AudioManager.AUDIOFOCUS_LOSS:
        Log.e("NHLDebugAudio", "AUDIOFOCUS_LOSS");
        break;
        
    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        Log.e("NHLDebugAudio", "AUDIOFOCUS_LOSS_TRANSIENT");
        break;
        
    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        Log.e("NHLDebugAudio", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        break;
        
        
    default:
        break;
    }
  }
}
