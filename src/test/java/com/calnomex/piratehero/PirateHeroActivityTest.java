/*
 * Robolectric tests of PirateHeroActivity, each launched through Host on a GLES 2.0 device with a
 * mounted SD card unless the test changes that. What reached the native engine and the billing SDK
 * is read from the log lines of the JNIWrapper shadow and the test GameInterface. Dialogs and
 * toasts are read through Robolectric shadows. The tests cover the paths handed over at start-up,
 * the GLES check, extraction on a first run and on a pak of the wrong size, touch and back-key
 * forwarding, the exit and more-games menus, billing by SIM operator, the SD-card check on resume,
 * and surface loss.
 */
package com.calnomex.piratehero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calnomex.glview.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PirateHeroActivityTest {

	@Test
	public void startHandsTheEnginePathsAndSoundAndShowsTheGlView() throws Exception {
		// launchWithPak puts a pak of PAK_SIZE in place, so start-up skips extraction.
		PirateHeroActivity activity = Host.launchWithPak().get();

		String dataDir = activity.getApplicationInfo().dataDir;
		List<String> engine = Host.log("JNIWrapper");
		assertTrue(engine.contains("ForceSetSound 1"));
		// The read path is the files directory inside the app's data directory, and the write path
		// is the data directory itself; both end in a slash.
		assertTrue(engine.contains("NativeSetReadPath " + dataDir + "/files/"));
		assertTrue(engine.contains("NativeSetWritePath " + dataDir + "/"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
	}

	@Test
	public void withoutGles20AnErrorDialogFinishes() throws Exception {
		Host.prepare();
		// An empty ConfigurationInfo reports GLES version 0, below the 0x20000 that Host.prepare
		// set.
		shadowOf(Host.activityManager()).setDeviceConfigurationInfo(new ConfigurationInfo());
		PirateHeroActivity activity = Host.launch().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.invalid_opengles_version), shadowOf(dialog).getMessage());
		// The check comes before any engine call, so nothing is logged under JNIWrapper.
		assertTrue(Host.log("JNIWrapper").isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The activity finishes only after the main looper has handled the button.
		Host.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstRunExtractsThePakWhileDrawingProgressAndTheNextLaunchSkipsIt() throws Exception {
		Host.prepare();
		// The pak, font and text files are removed and the static fields are reset below, so this
		// launch looks like a first run in a new process.
		Host.pak(-1);
		new File(PirateHeroActivity.FONT_PATH).delete();
		new File(PirateHeroActivity.XML_PATH).delete();
		// a fresh process
		GL2Render.gTexture = null;
		GL2Render.gnUnZipProgess = 0;
		GL2Render.gnUnZipSubProgess = 0;
		Arrays.fill(GameAudioManager.gpSoundStatus, null);
		PirateHeroActivity activity = Host.launch().get();

		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.toast_unziping), shadowOf(dialog).getMessage());
		// Sound slots stay empty until the extraction has ended.
		assertNull(GameAudioManager.Get(0));

		// The renderer keeps drawing progress frames until the extraction thread logs its end.
		Host.drawUntilExtracted(Host.surface());

		List<String> engine = Host.log("JNIWrapper");
		assertEquals("NotifyUnZipStart", engine.get(0));
		// the first frame draws progress 1 with the loaded tex_unzip texture
		assertTrue(engine.stream().filter(call -> call.startsWith("DrawUnZip")).findFirst().get()
				.matches("DrawUnZip 1 [1-9][0-9]*"));
		assertTrue(engine.contains("NotifyUnZipOver"));
		// Extraction leaves a pak of exactly PAK_SIZE, which is what lets the next launch skip it.
		assertEquals(PirateHeroActivity.PAK_SIZE, new File(PirateHeroActivity.PAK_PATH).length());
		Resources resources = activity.getResources();
		// The font and game text files are copied byte for byte from raw resources.
		assertArrayEquals(resources.openRawResource(R.raw.font).readAllBytes(),
				Files.readAllBytes(new File(PirateHeroActivity.FONT_PATH).toPath()));
		assertArrayEquals(resources.openRawResource(R.raw.game_text_cn).readAllBytes(),
				Files.readAllBytes(new File(PirateHeroActivity.XML_PATH).toPath()));
		assertFalse(new File(PirateHeroActivity.ZIP_FILE_TEMP).exists());
		assertFalse(dialog.isShowing());
		assertNotNull(GameAudioManager.Get(0));
		assertTrue(Host.log("GameInterface").contains("initializeApp PirateHeroActivity"));

		// Logs are cleared so the first engine call of the second launch can be checked. With the
		// pak in place it is NotifyUnZipOver with no start notice, and no new dialog appears.
		ShadowLog.reset();
		Host.launch();
		assertFalse(GL2Render.gbUnZipping);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("NotifyUnZipOver", Host.log("JNIWrapper").get(0));
		assertTrue(Host.log("GameInterface").contains("initializeApp PirateHeroActivity"));
	}

	@Test
	public void aPakOfAnotherSizeIsExtractedAgain() throws Exception {
		Host.prepare();
		// A 1000-byte pak does not match PAK_SIZE, so the launch extracts again and restores the
		// right length.
		Host.pak(1000);
		Host.launch();
		assertTrue(GL2Render.gbUnZipping);

		Host.drawUntilExtracted(Host.surface());
		assertEquals(PirateHeroActivity.PAK_SIZE, new File(PirateHeroActivity.PAK_PATH).length());
	}

	@Test
	public void touchesReachTheEngineUpToTwoPointers() throws Exception {
		PirateHeroActivity activity = Host.launchWithPak().get();

		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 3));
		// The pointer index sits above ACTION_POINTER_INDEX_SHIFT; here it is index 1, the pointer
		// with id 5.
		activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3, 5));
		activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 3, 5));
		activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3, 5));
		activity.onTouchEvent(touch(MotionEvent.ACTION_UP, 3));
		// A move with three pointers is accepted but logs nothing, since the last six engine lines
		// are still those of the five events before it.
		assertTrue(activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 3, 5, 7)));

		List<String> engine = Host.log("JNIWrapper");
		// The second field is 0 for downs, 1 for moves and 2 for ups, followed by the coordinates
		// of the pointer concerned.
		assertEquals(Arrays.asList(
				"nativeOnTouch 0 0 30 130",
				"nativeOnTouch 1 0 50 150",
				"nativeOnTouch 3 1 30 130",
				"nativeOnTouch 5 1 50 150",
				"nativeOnTouch 1 2 50 150",
				"nativeOnTouch 3 2 30 130"),
				engine.subList(engine.size() - 6, engine.size()));
	}

	/** A touch event whose pointer with id n lies at (10 n, 100 + 10 n). */
	private static MotionEvent touch(int action, int... ids) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			// The pointer with id 5, for example, lies at (50, 150).
			coords[i].x = 10 * ids[i];
			coords[i].y = 100 + 10 * ids[i];
		}
		long now = SystemClock.uptimeMillis();
		// x and y precision are 1, and the meta state, buttons, device, edge flags, source and
		// flags are all 0.
		return MotionEvent.obtain(now, now, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void backKeyGoesToTheEngine() throws Exception {
		PirateHeroActivity activity = Host.launchWithPak().get();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back down and up reach the engine's back handler instead of finishing the activity.
		assertTrue(Host.log("JNIWrapper").contains("NativeOnBackPressed"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitMenuFinishesOnConfirmAndMoreGamesOpensTheSdkPage() throws Exception {
		PirateHeroActivity activity = Host.launchWithPak().get();

		PirateHeroActivity.ShowCMCCViewMoreMenu();
		// Each menu call is followed by idle, so that work posted to the main looper has run
		// before the checks.
		Host.idle();
		assertTrue(Host.log("GameInterface").contains("viewMoreGames PirateHeroActivity"));
		assertFalse(activity.isFinishing());

		PirateHeroActivity.ShowCMCCExitMenu();
		Host.idle();
		assertTrue(Host.log("GameInterface").contains("exit"));
		// The test GameInterface confirms every exit, so the activity finishes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void purchaseBillsItemsZeroToFiveBySmsOnlyOnChinaMobile() throws Exception {
		PirateHeroActivity activity = Host.launchWithPak().get();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

		// Operator 46000 bills items 0 to 5 under codes 000 to 005, with the first flag true.
		shadowOf(telephony).setSimOperator("46000");
		for (int item = 0; item <= 5; item++) {
			PirateHeroActivity.ShowPurchaseDialog(item);
			Host.idle();
		}
		// 46002 produces the seventh line with the same flags as 46000. 46001 and an absent SIM
		// produce the last two lines, with the first flag false.
		shadowOf(telephony).setSimOperator("46002");
		PirateHeroActivity.ShowPurchaseDialog(0);
		Host.idle();
		shadowOf(telephony).setSimOperator("46001");
		PirateHeroActivity.ShowPurchaseDialog(0);
		Host.idle();
		shadowOf(telephony).setSimOperator("46000");
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		PirateHeroActivity.ShowPurchaseDialog(0);
		Host.idle();
		// Item 6 has no code, so nothing is billed and a toast reports the unknown item number.
		PirateHeroActivity.ShowPurchaseDialog(6);
		Host.idle();

		List<String> billing = Host.log("GameInterface");
		assertEquals(Arrays.asList(
				"doBilling true true 000", "doBilling true true 001", "doBilling true true 002",
				"doBilling true true 003", "doBilling true true 004", "doBilling true true 005",
				"doBilling true true 000", "doBilling false true 000", "doBilling false true 000"),
				billing.subList(billing.size() - 9, billing.size()));
		assertEquals("未知代码，操作取消->6", ShadowToast.getTextOfLatestToast());
		// The test GameInterface answers every bill unpaid, so a failure toast is shown and the
		// engine is never told of a purchase.
		assertTrue(ShadowToast.showedToast("购买失败"));
		assertFalse(Host.log("JNIWrapper").stream().anyMatch(call -> call.startsWith("NotifyItemPurchased")));
	}

	@Test
	public void paidPurchaseTellsTheEngineAndCancelOnlyShowsAToast() throws Exception {
		PirateHeroActivity activity = Host.launchWithPak().get();
		PirateHeroActivity.ShowPurchaseDialog(3);
		Host.idle();

		// Calling the activity's callback directly stands for a paid bill; the engine receives
		// item 3 with second argument 1.
		activity.callback.onBillingSuccess();
		assertTrue(Host.log("JNIWrapper").contains("NotifyItemPurchased 3 1"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

		// A cancel shows only a toast.
		activity.callback.onUserOperCancel();
		assertEquals("操作取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyResumeChecksTheSdCard() throws Exception {
		ActivityController<PirateHeroActivity> controller = Host.launchWithPak();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		controller.pause();
		// The SD card is removed while paused. The resume check then shows the no-SD-card dialog,
		// and confirming it finishes the activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		controller.resume();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(controller.get().getString(R.string.toast_no_sdcard), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void aLostSurfaceReachesTheRenderer() throws Exception {
		PirateHeroActivity activity = Host.launchWithPak().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		GLSurfaceView view = (GLSurfaceView) content.getChildAt(0);

		// Calling surfaceDestroyed directly runs the override that passes the loss on to the
		// renderer, which logs it under PirateHero.
		view.surfaceDestroyed(view.getHolder());
		assertTrue(Host.log("PirateHero").contains("onSurfaceLost"));
	}
}
