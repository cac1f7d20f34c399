/*
 * Robolectric tests of GL2Render: the extraction progress it passes to DrawUnZip, the sound
 * commands it hands to the engine in a game frame, and its once-a-second memory logging. Engine
 * calls are observed through the log lines the JNIWrapper shadow writes.
 */
package com.calnomex.piratehero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.calnomex.audio.AudioBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GL2RenderTest {

	@Test
	public void unzipProgressAddsThirtyPercentBelowThirtyAndSeventyFromThirtyOnClampedToOneToHundred() {
		GL2Render render = new GL2Render(null);
		GL2Render.gbUnZipping = true;
		GL2Render.gnUnZipCounter = 10; // the extraction has already started
		GL2Render.gTexture = new Texture();
		// A known texture name makes each expected line end in 7.
		GL2Render.gTexture.mnTexID = 7;
		// Each case is {progress, sub-progress, drawn value}. Below 30 the sub-progress adds 30
		// percent (20 + 30*50/100 = 35). From 30 on it adds 70 percent (30 + 70*50/100 = 65).
		// Results are clamped to 1..100, so 0 gives 1 and 100 + 70 gives 100.
		int[][] cases = { { 20, 50, 35 }, { 29, 100, 59 }, { 30, 50, 65 }, { 0, 0, 1 }, { 100, 100, 100 } };
		for (int[] c : cases) {
			GL2Render.gnUnZipProgess = c[0];
			GL2Render.gnUnZipSubProgess = c[1];
			render.onDrawFrame(null);
			List<String> engine = Host.log("JNIWrapper");
			// Only the last engine line is checked, because the log keeps growing over the cases.
			assertEquals("DrawUnZip " + c[2] + " 7", engine.get(engine.size() - 1));
		}
		// Reset because the flag is static and outlives this test.
		GL2Render.gbUnZipping = false;
	}

	@Test
	public void aGameFrameHandsTheSoundCommandsToTheEngineAndMarksThemDirty() throws Exception {
		Host.launchWithPak();
		GL2Render render = Host.surface();
		// Stop command 3 alone; the zeros after it end the list.
		AudioBridge.kpnSoundCmds[0] = 3;

		Host.gameFrame(render);
		// The whole array reaches ProcessSound before AudioBridge clears it, so the log shows 3
		// followed by zeros.
		assertTrue(Host.log("JNIWrapper").contains("ProcessSound " + "[3" + ", 0".repeat(AudioBridge.kpnSoundCmds.length - 1) + "]"));
		// gameFrame waited until the AudioBridge thread had run the commands and cleared both the
		// array and the flag.
		assertFalse(AudioBridge.gbDirt);
		assertEquals(0, AudioBridge.kpnSoundCmds[0]);
	}

	@Test
	public void debugMemoryDisplayLogsTheFallAtMostOnceASecond() throws Exception {
		Host.launchWithPak();
		GL2Render render = Host.surface();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = 5000000;
		shadowOf(Host.activityManager()).setMemoryInfo(info);

		// The sleep lets the next frame pass the once-a-second limit; the frame right after it
		// falls within the limit and logs nothing.
		Thread.sleep(1000);
		render.onDrawFrame(null);
		render.onDrawFrame(null);
		info.availMem = 4000000;
		shadowOf(Host.activityManager()).setMemoryInfo(info);
		Thread.sleep(1000);
		render.onDrawFrame(null);

		List<String> shown = Host.log("PirateHero").stream().filter(line -> line.startsWith("availMem"))
				.collect(Collectors.toList());
		assertEquals(2, shown.size());
		assertTrue(shown.get(0).startsWith("availMem 5000000 fallen "));
		assertTrue(shown.get(1).startsWith("availMem 4000000 fallen "));
		// availMem dropped by 1000000 between the two readings, so the reported fall grows by
		// exactly that much.
		assertEquals(1000000, fallen(shown.get(1)) - fallen(shown.get(0)));
	}

	private static long fallen(String line) {
		// The fall is the last space-separated field of the line.
		return Long.parseLong(line.substring(line.lastIndexOf(' ') + 1));
	}
}
