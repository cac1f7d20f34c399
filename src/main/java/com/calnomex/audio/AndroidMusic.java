/*
 * Wraps one MediaPlayer and tracks whether it is prepared. The player arrives prepared from
 * AndroidAudio.newMusic, stop leaves it needing prepare, and play prepares it again before
 * starting.
 */
package com.calnomex.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One piece of music on its own MediaPlayer; it can be played again after a stop.
 */
public class AndroidMusic {

	private final MediaPlayer mMediaPlayer;
	/**
	 * True because newMusic hands over a player that is already prepared.
	 */
	private boolean mbPrepared = true;

	AndroidMusic(MediaPlayer mediaPlayer) {
		mMediaPlayer = mediaPlayer;
	}

	public void setLooping(boolean bLooping) {
		mMediaPlayer.setLooping(bLooping);
	}

	public void setVolume(float volume) {
		mMediaPlayer.setVolume(volume, volume);
	}

	public void play() {
		// A stopped MediaPlayer cannot start without being prepared again.
		if (!mbPrepared) {
			try {
				mMediaPlayer.prepare();
			} catch (IOException e) {
				throw new RuntimeException("Couldn't prepare music", e);
			}
			mbPrepared = true;
		}
		mMediaPlayer.start();
	}

	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	public void stop() {
		mMediaPlayer.stop();
		mbPrepared = false;
	}
}
