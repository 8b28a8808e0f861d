/*
 * Robolectric tests of SoundPlayer's effects, run with a SoundPool shadow that logs each call as
 * text instead of playing. The read, start and zip helpers are also used by MusicPlayerTest: read
 * turns descriptor bytes into text, start rebuilds the audio statics, and zip writes an expansion
 * zip and switches zip mode on. setUp clears the log after start, so each test's expected list
 * holds only its own calls in order.
 */
package com.obtelin.nhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.ixvetor.nhl2k15.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPlayerTest.Pool.class)
public class SoundPlayerTest {

    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        /**
         * Static so the test can read it without the pool instance; it builds up until setUp
         * clears it.
         */
        static final List<String> log = new ArrayList<>();
        int streams;

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            // Logs the loaded file's content, so "load fx" shows which source was read.
            log.add("load " + read(fd, offset, length));
            return 7;
        }

        @Implementation
        protected int _play(int id, float l, float r, int priority, int loop, float rate, int piid) {
            // Passing on to the base shadow keeps its record of plays, which the directory-mode
            // test reads through wasPathPlayed.
            super._play(id, l, r, priority, loop, rate);
            log.add("play " + id + " " + l + " " + loop);
            // Pre-increment, so the first stream is 1.
            return ++streams;
        }

        @Implementation
        protected void stop(int stream) { log.add("stop " + stream); }

        @Implementation
        protected void pause(int stream) { log.add("pause " + stream); }

        @Implementation
        protected void resume(int stream) { log.add("resume " + stream); }

        @Implementation
        protected void autoPause() { log.add("autoPause"); }

        @Implementation
        protected void autoResume() { log.add("autoResume"); }

        @Implementation
        protected void _setVolume(int stream, float l, float r) { log.add("volume " + stream + " " + l); }

        /**
         * ArrayList.add returns true, so unload reports success.
         */
        @Implementation
        protected boolean unload(int id) { return log.add("unload " + id); }

        @Implementation
        protected void native_release() { log.add("release"); }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    SoundPlayer player;

    /**
     * Reads up to length bytes starting at offset, using a positional read that does not move the
     * channel's position; on failure the exception text is returned instead.
     */
    static String read(FileDescriptor fd, long offset, long length) {
        ByteBuffer b = ByteBuffer.allocate((int) length);
        try {
            new FileInputStream(fd).getChannel().read(b, offset);
        } catch (IOException e) {
            return e.toString();
        }
        // b.position() is the number of bytes actually read, so a short file gives a shorter
        // string.
        return new String(b.array(), 0, b.position());
    }

    // Starts the app and makes the engine's SoundPlayer, with the audio statics reset.
    static SoundPlayer start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The statics are reset after setup, so the instance the activity made while starting is
        // dropped and a new one is built below.
        SoundPlayer.mInstance = null;
        SoundPlayer.setIsDirertoryMode(false);
        SoundPlayer.setIsUseZipMode(false);
        ReflectionHelpers.setStaticField(MusicPlayer.class, "mInstance", null);
        // instance(Context) is called through reflection.
        return ReflectionHelpers.callStaticMethod(SoundPlayer.class, "instance",
                ClassParameter.from(android.content.Context.class, activity));
    }

    // Writes AndroidAudioFiles/<name> stored uncompressed in a zip and loads it as the expansion zip.
    static void zip(File dir, String name, String content) throws IOException {
        File f = new File(dir, "main.obb");
        byte[] data = content.getBytes();
        CRC32 crc = new CRC32();
        crc.update(data);
        ZipEntry e = new ZipEntry("AndroidAudioFiles/" + name);
        // A STORED entry must have its size and CRC set before putNextEntry, or ZipOutputStream
        // throws.
        e.setMethod(ZipEntry.STORED);
        e.setSize(data.length);
        e.setCrc(crc.getValue());
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            // A default, deflated entry next to the target; the zip test shows that playing it
            // fails.
            z.putNextEntry(new ZipEntry("AndroidAudioFiles/other.ogg"));
            z.write("deflated".getBytes());
            z.putNextEntry(e);
            z.write(data);
        }
        // Points the expansion-zip reader at the file before zip mode is switched on.
        ZipFileDescriptor.init(f.getPath());
        SoundPlayer.setIsUseZipMode(true);
    }

    @Before
    public void setUp() {
        player = start();
        // Cleared after start, so calls made while building the player are not expected.
        Pool.log.clear();
    }

    @Test
    public void effectsPlayFromApkAssets() {
        assertEquals(7, player.preloadEffect("fx.ogg"));
        // The second preload logs no load, so a loaded effect is reused under the same id.
        assertEquals(7, player.preloadEffect("fx.ogg"));
        int looped = player.playEffect("fx.ogg", true, 0.5f);
        int once = player.playEffect("fx.ogg", false, 1f);
        player.stopEffect(looped);
        player.pauseEffect(once);
        player.resumeEffect(once);
        player.pauseAllEffects();
        player.resumeAllEffects();
        // Volume 2 is logged as 1.0 and -1 as 0.0, so volumes are clamped to 0 to 1.
        player.setEffectsVolume(once, 2f);
        player.setEffectsVolume(once, -1f);
        // stopAllEffects logs only "stop 2", since stream 1 was already stopped.
        player.stopAllEffects();
        player.playEffect("fx.ogg", false, 1f);
        player.unloadEffect("fx.ogg");
        // The first unload stops stream 3 before "unload 7"; the second finds nothing loaded and
        // logs nothing.
        player.unloadEffect("fx.ogg");
        assertEquals(-1, player.playEffect("none.ogg", false, 1f));
        assertEquals(-1, player.preloadEffect("none.ogg"));
        player.end();
        assertEquals(List.of("load fx", "play 7 0.5 -1", "play 7 1.0 0", "stop 1", "pause 2", "resume 2",
                "autoPause", "autoResume", "volume 2 1.0", "volume 2 0.0", "stop 2", "play 7 1.0 0",
                "stop 3", "unload 7", "release"), Pool.log);
    }

    @Test
    public void directoryModeLoadsFromSdcardBeforeZipMode() {
        // With both modes on, the sdcard directory is used ahead of the zip.
        SoundPlayer.setIsDirertoryMode(true);
        SoundPlayer.setIsUseZipMode(true);
        player.playEffect("sfx/hit.ogg", false, 1f);
        assertTrue(shadowOf(player.mSoundPool).wasPathPlayed("/sdcard/Assets_NHL/sfx/hit.ogg"));
    }

    @Test
    public void zipModeLoadsEffectFromExpansionZip() throws IOException {
        zip(tmp.getRoot(), "fx.ogg", "zipfx");
        // The effect is loaded from the zip entry, "zipfx", and plays as stream 1.
        assertEquals(1, player.playEffect("fx.ogg", false, 1f));
        assertEquals(-1, player.playEffect("other.ogg", false, 1f));
        assertEquals(List.of("load zipfx", "play 7 1.0 0"), Pool.log);
    }
}
