/*
 * Robolectric test of GameAudioManager as driven by AudioBridge. After a launch with the pak in
 * place, it checks that every sound slot is loaded and that slots with the same path share one
 * object. It then writes command records into kpnSoundCmds and draws a game frame so GL2Render
 * hands them on. Finally it checks SoundPool and MediaPlayer state through Robolectric shadows and
 * reflection.
 */
package com.calnomex.piratehero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.calnomex.audio.AudioBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAudioManagerTest {

	@Test
	public void preloadedSoundsAndMusicPlayStopAndChangeVolumeOnTheEnginesCommands() throws Exception {
		// Music slots are static and may still hold players from earlier tests, so they are
		// emptied before the launch.
		Arrays.fill(GameAudioManager.gpMusicStatus, null);
		Host.launchWithPak();
		for (int i = 0; i < GameAudioManager.MAX_SOUNDS; i++) {
			assertNotNull(GameAudioManager.Get(i));
			for (int j = 0; j < GameAudioManager.MAX_SOUNDS; j++) {
				// Two slots hold the same object exactly when their paths are equal, so a file
				// named twice is loaded once.
				assertEquals(GameAudioManager.gpsSoundPath[i].equals(GameAudioManager.gpsSoundPath[j]),
						GameAudioManager.Get(i) == GameAudioManager.Get(j));
			}
		}
		GL2Render render = Host.surface();

		// Records are {command, index, volume, loops}: sound 0 at 100 with loops 1, sound 1 at 80
		// with loops 2, music 2 at 100 with loops 2, and music 3 at 100 with loops 1. The checks
		// below show that loops 1 plays once and loops 2 loops.
		commands(1, 0, 100, 1, 1, 1, 80, 2, 2, 2, 100, 2, 2, 3, 100, 1);
		Host.gameFrame(render);
		assertTrue(GameAudioManager.Get(0).isPlaying());
		assertTrue(GameAudioManager.Get(1).isPlaying());
		assertTrue(player(2).isPlaying() && player(2).isLooping());
		assertTrue(player(3).isPlaying() && !player(3).isLooping());

		// Stops sound 1 and music 2, then sets music 3 to volume 50, which reaches the player as
		// 0.5.
		commands(3, 1, 0, 0, 3, 2, 0, 0, 4, 3, 50, 0);
		Host.gameFrame(render);
		// Sound 0 still counts as playing, because only its own stop clears its stream list.
		assertTrue(GameAudioManager.Get(0).isPlaying());
		assertFalse(GameAudioManager.Get(1).isPlaying());
		assertFalse(player(2).isPlaying());
		assertEquals(0.5f, shadowOf(player(3)).getLeftVolume(), 0.001f);

		// EMULATE makes the shadow enforce MediaPlayer's state rules, so the stopped player
		// restarts only because play prepares it again.
		shadowOf(player(2)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		commands(2, 2, 100, 1);
		Host.gameFrame(render);
		assertTrue(player(2).isPlaying() && !player(2).isLooping());

		// PreLoad's click, then the effect played once and the looping one, each once
		SoundPool pool = ReflectionHelpers.getField(GameAudioManager.Get(0), "mSoundPool");
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		// playedSounds records every play on the shared pool, including the click played during
		// preloading.
		assertEquals(3, played.size());
		assertEquals(0, played.get(1).loop);
		assertEquals(1f, played.get(1).leftVolume, 0.001f);
		assertEquals(-1, played.get(2).loop);
		assertEquals(0.8f, played.get(2).leftVolume, 0.001f);
	}

	private static void commands(int... records) {
		// Only the start of the array is overwritten; AudioBridge zeroed the rest, so the first
		// zero after these records ends the list.
		System.arraycopy(records, 0, AudioBridge.kpnSoundCmds, 0, records.length);
	}

	private static MediaPlayer player(int index) {
		// The player is read from the private field of the AndroidMusic in that slot.
		return ReflectionHelpers.getField(GameAudioManager.GetMusic(index), "mMediaPlayer");
	}
}
