package com.calnomex.audio;

import com.calnomex.piratehero.GameAudioManager;

import java.util.Arrays;

/**
 * Carries out the sound commands that the engine writes into kpnSoundCmds on each frame.
 * A command is four ints {command, sound index, volume 1..100, loop times}; command 0 ends the list,
 * 1 plays a sound, 2 plays music, 3 stops both, 4 changes the music's volume.
 * GL2Render sets gbDirt after each ProcessSound; the list is carried out once, then cleared.
 */
public class AudioBridge implements Runnable {

	public static final int[] kpnSoundCmds = new int[4 * 32];
	public static volatile boolean gbDirt = false;
	public static volatile boolean gbRunning = true;

	public void run() {
		while (gbRunning) {
			synchronized (kpnSoundCmds) {
				if (gbDirt) {
					for (int i = 0; i < kpnSoundCmds.length && kpnSoundCmds[i] != 0; i += 4) {
						int nSound = kpnSoundCmds[i + 1];
						int nVolume = kpnSoundCmds[i + 2];
						int nLoopTimes = kpnSoundCmds[i + 3];
						switch (kpnSoundCmds[i]) {
							case 1: GameAudioManager.PlaySound(nSound, nVolume, nLoopTimes); break;
							case 2: GameAudioManager.PlayMusic(nSound, nVolume, nLoopTimes); break;
							case 3: GameAudioManager.StopSound(nSound); break;
							case 4: GameAudioManager.ChangeVolumn(nSound, nVolume); break;
						}
					}
					Arrays.fill(kpnSoundCmds, 0);
					gbDirt = false;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
