package com.calnomex.piratehero;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.os.Looper;

import com.calnomex.audio.AudioBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The host's part of a start under Robolectric: a GLES 2.0 device, a mounted SD card, a media
 * decoder, and the calls that the GL thread makes on the renderer.
 */
final class Host {

	static void prepare() {
		ConfigurationInfo gles20 = new ConfigurationInfo();
		gles20.reqGlEsVersion = 0x20000;
		shadowOf(activityManager()).setDeviceConfigurationInfo(gles20);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static ActivityManager activityManager() {
		return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** Leaves t0.pak at PAK_PATH with the given length (-1: no pak at all). */
	static void pak(long length) throws Exception {
		File pak = new File(PirateHeroActivity.PAK_PATH);
		pak.delete();
		if (length >= 0) {
			pak.getParentFile().mkdirs();
			try (RandomAccessFile file = new RandomAccessFile(pak, "rw")) {
				file.setLength(length);
			}
		}
	}

	static ActivityController<PirateHeroActivity> launch() {
		ActivityController<PirateHeroActivity> controller = Robolectric.buildActivity(PirateHeroActivity.class).setup();
		idle();
		return controller;
	}

	/** Every start after the first: the host's part with t0.pak in place. */
	static ActivityController<PirateHeroActivity> launchWithPak() throws Exception {
		prepare();
		pak(PirateHeroActivity.PAK_SIZE);
		return launch();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A renderer on a new surface, as the GL thread would start it. */
	static GL2Render surface() {
		GL2Render render = new GL2Render(PirateHeroActivity.instance);
		render.onSurfaceCreated(null, null);
		render.onSurfaceChanged(null, 800, 480);
		return render;
	}

	/**
	 * Draws frames, idling the main thread between them, until UnZipPak has ended (its last log line
	 * comes after it posts its end to the main thread), then runs that end.
	 */
	static void drawUntilExtracted(GL2Render render) throws InterruptedException {
		for (int i = 0; i < 2000 && log("(PVRShell)").stream().noneMatch(line -> line.startsWith("UnZip t0.pak")); i++) {
			render.onDrawFrame(null);
			idle();
			Thread.sleep(5);
		}
		idle();
	}

	/** Draws a game frame and waits until the AudioBridge thread has carried out the sound commands. */
	static void gameFrame(GL2Render render) throws InterruptedException {
		render.onDrawFrame(null);
		for (int i = 0; i < 500 && AudioBridge.gbDirt; i++) {
			Thread.sleep(10);
		}
	}

	/** What reached the engine stand-in ("JNIWrapper") or the billing stand-in ("GameInterface"). */
	static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}
}
