package com.calnomex.piratehero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

/**
 * Starts the game under Robolectric as a launcher would (mvn -q test -Dtest=Launch): the host's
 * part only, then the GL thread's calls until the data is extracted and the sounds are loaded, then
 * a few game frames. Everything that reaches the engine and the billing SDK is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Host.prepare();
		Host.launch();
		GL2Render render = Host.surface();
		if (GL2Render.gbUnZipping) {
			Host.drawUntilExtracted(render);
		}
		for (int i = 0; i < 3; i++) {
			render.onDrawFrame(null);
		}
		System.out.println("t0.pak: " + new File(PirateHeroActivity.PAK_PATH).length() + " bytes");
		System.out.println("sound slots filled: "
				+ Arrays.stream(GameAudioManager.gpSoundStatus).filter(Objects::nonNull).count()
				+ " of " + GameAudioManager.MAX_SOUNDS);
	}
}
