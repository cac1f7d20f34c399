/*
 * Loads sound effects and music from asset file handles. Every effect is loaded into the one
 * SoundPool this instance owns and wrapped in an AndroidSound that shares that pool. Each music
 * file gets its own MediaPlayer, prepared before it is wrapped in an AndroidMusic. GetInstance
 * returns null until Init has run, and load failures surface as unchecked exceptions naming the
 * path.
 */
package com.calnomex.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Makes sound effects on one SoundPool and music on a MediaPlayer each, from the game's files.
 */
public class AndroidAudio {

	/**
	 * AndroidSound also reads this, keeping at most this many stream IDs per sound and dropping
	 * the oldest when full.
	 */
	static final int MAX_STREAMS = 16;

	private static AndroidAudio gInstance;
	/**
	 * Sound IDs returned by load belong to this pool, so every AndroidSound made here holds this
	 * same pool.
	 */
	private final SoundPool mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

	public static void Init(Context context) {
		// Each call replaces the instance and its pool, while sounds made earlier keep referring
		// to the old pool.
		gInstance = new AndroidAudio();
	}

	public static AndroidAudio GetInstance() {
		return gInstance;
	}

	public AndroidSound newSound(AndroidFiles.FileHandle file) {
		try (AssetFileDescriptor afd = file.openFd()) {
			return new AndroidSound(mSoundPool, mSoundPool.load(afd, 1));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound " + file.mPath, e);
		}
	}

	public AndroidMusic newMusic(AndroidFiles.FileHandle file) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try (AssetFileDescriptor afd = file.openFd()) {
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// prepare runs synchronously, so the AndroidMusic starts in the prepared state that
			// its mbPrepared flag assumes.
			mediaPlayer.prepare();
			return new AndroidMusic(mediaPlayer);
		} catch (IOException e) {
			// An IOException from opening, setDataSource or prepare is rethrown unchecked with the
			// asset path.
			throw new RuntimeException("Couldn't load music " + file.mPath, e);
		}
	}
}
