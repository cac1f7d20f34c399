/*
 * Hands out FileHandles that resolve paths against the APK's AssetManager. Init stores the manager
 * in the static instance that GetInstance returns, and AndroidAudio opens each handle through
 * openFd.
 */
package com.calnomex.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Opens the game's files; Internal files are assets of the APK.
 */
public class AndroidFiles {

	public enum FileType {
		Internal
	}

	public static class FileHandle {
		private final AssetManager mAssets;
		/**
		 * Package-visible so AndroidAudio can name the path in its load errors.
		 */
		final String mPath;

		FileHandle(AssetManager assets, String path) {
			mAssets = assets;
			mPath = path;
		}

		AssetFileDescriptor openFd() throws IOException {
			// Opening is deferred to this call, so a handle for a missing asset fails only when it
			// is loaded.
			return mAssets.openFd(mPath);
		}
	}

	private static AndroidFiles gInstance;
	private final AssetManager mAssets;

	private AndroidFiles(AssetManager assets) {
		mAssets = assets;
	}

	public static void Init(AssetManager assets) {
		gInstance = new AndroidFiles(assets);
	}

	public static AndroidFiles GetInstance() {
		return gInstance;
	}

	public FileHandle getFileHandle(String path, FileType type) {
		return new FileHandle(mAssets, path);
	}
}
