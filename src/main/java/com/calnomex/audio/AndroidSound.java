package com.calnomex.audio;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded sound effect. It counts as playing from a play until stop(), which stops every stream
 * it started (as many as the pool can hold).
 */
public class AndroidSound {

	private final SoundPool mSoundPool;
	private final int mnSoundID;
	private final List<Integer> mStreamIDs = new ArrayList<Integer>();

	AndroidSound(SoundPool soundPool, int nSoundID) {
		mSoundPool = soundPool;
		mnSoundID = nSoundID;
	}

	public void play(float volume) {
		play(volume, 0);
	}

	/**
	 * nLoop -1 loops until stopped, 0 plays once.
	 */
	public synchronized void play(float volume, int nLoop) {
		if (mStreamIDs.size() == AndroidAudio.MAX_STREAMS) {
			mStreamIDs.remove(0);
		}
		mStreamIDs.add(mSoundPool.play(mnSoundID, volume, volume, 1, nLoop, 1f));
	}

	public synchronized boolean isPlaying() {
		return !mStreamIDs.isEmpty();
	}

	public synchronized void stop() {
		for (int nStreamID : mStreamIDs) {
			mSoundPool.stop(nStreamID);
		}
		mStreamIDs.clear();
	}
}
