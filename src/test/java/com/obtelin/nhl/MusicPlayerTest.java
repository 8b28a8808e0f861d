/*
 * Robolectric tests of MusicPlayer's tracks, which are played through MediaPlayer shadows. setUp
 * starts the app through SoundPlayerTest.start, records each player shadow as it is created, gives
 * every source empty media info and names descriptor sources by their first four bytes, so tests
 * can see which file a track opened. The player does its work on other threads, so each check
 * polls through await before reading a state or volume.
 */
package com.obtelin.nhl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.content.Context;
import android.media.AudioManager;

import com.ixvetor.nhl2k15.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled by callbacks on the player's threads while the test thread reads, hence copy-on-write
     * lists.
     */
    final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    final List<FileDescriptor> descriptors = new CopyOnWriteArrayList<>();
    MusicPlayer music;

    @Before
    public void setUp() {
        SoundPlayerTest.start();
        music = MusicPlayer.instance();
        // Players are indexed in creation order: 0 for the first track, 1 for the second.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        // Default media info for every source, so any opened file can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A descriptor's data source is named by the 4 bytes it points at.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            descriptors.add(fd);
            return SoundPlayerTest.read(fd, offset, 4);
        });
    }

    // The player's work runs on worker threads: wait a little for it, then run what it posted.
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 tries 10 ms apart, about 3 seconds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        // Idling after the wait runs what the worker posted to the main thread; the assertion
        // fails the test if the time ran out.
        shadowOf(getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    ShadowMediaPlayer.State state(int i) {
        return players.get(i).getState();
    }

    @Test
    public void musicPlaysFromApkAssets() throws InterruptedException {
        int first = music.playMusic("tune.ogg", true, 0.8f);
        await(() -> state(0) == STARTED);
        // "tune" is the first four bytes of the asset, read through the descriptor transform set
        // up in setUp.
        assertEquals(DataSource.toDataSource("tune"), players.get(0).getDataSource());
        // Volumes reach the player scaled: 0.8 becomes 1, 0.5 becomes 0.75 and 0.4 becomes 0.6.
        assertEquals(1f, players.get(0).getLeftVolume(), 0f);
        // The descriptor is closed once the player has its source.
        await(() -> !descriptors.get(0).valid());
        assertTrue(music.isMusicPlaying(first) && music.haveMusicPlaying());
        music.pauseMusic(first);
        await(() -> state(0) == PAUSED);
        // A paused track still counts for isMusicPlaying, but not for haveMusicPlaying.
        assertTrue(music.isMusicPlaying(first) && !music.haveMusicPlaying());
        music.resumeMusic(first);
        await(() -> state(0) == STARTED);
        music.setMusicVolume(first, 0.5f);
        await(() -> players.get(0).getLeftVolume() == 0.75f);
        int second = music.playMusic("tune.ogg", false, 0.4f);
        await(() -> state(1) == STARTED);
        assertEquals(0.6f, players.get(1).getLeftVolume(), 1e-6f);
        // Stopping the first track ends only its player; the second keeps playing.
        music.stopMusic(first);
        await(() -> state(0) == END);
        assertTrue(!music.isMusicPlaying(first) && music.isMusicPlaying(second));
        music.end();
        await(() -> state(1) == END);
        assertFalse(music.isMusicPlaying(second) || music.haveMusicPlaying());
    }

    @Test
    public void musicWithoutFocusOrFileGivesNoTrack() throws InterruptedException {
        AudioManager audio = (AudioManager) MainActivity.GetInstance().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        // When audio focus is refused no player is created and the handle is -1.
        assertEquals(-1, music.playMusic("tune.ogg", false, 1f));
        assertTrue(players.isEmpty());
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        // With focus granted a missing file still gets a positive handle; the track then stops and
        // its player reaches END.
        int handle = music.playMusic("none.ogg", false, 1f);
        assertTrue(handle > 0);
        await(() -> !music.isMusicPlaying(handle));
        assertEquals(END, state(0));
    }

    @Test
    public void zipModePlaysMusicFromExpansionZip() throws IOException, InterruptedException {
        // In zip mode the data comes from the expansion zip's entry "song", not from the asset.
        SoundPlayerTest.zip(tmp.getRoot(), "tune.ogg", "song");
        music.playMusic("tune.ogg", false, 1f);
        await(() -> state(0) == STARTED);
        assertEquals(DataSource.toDataSource("song"), players.get(0).getDataSource());
    }
}
