package com.calnomex.piratehero;

/**
 * Extracts the game data off the GL thread.
 */
public class UnZipRunnable implements Runnable {
	public void run() {
		PirateHeroActivity.UnZipPak();
	}
}
