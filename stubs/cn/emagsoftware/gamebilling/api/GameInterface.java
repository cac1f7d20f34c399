/*
 * STAND-IN for the carrier billing SDK, which is not rebuilt here. It has only the members that
 * PirateHeroActivity calls and logs each call under the tag "GameInterface". It reports music on,
 * confirms every exit, and answers every bill unpaid.
 */
package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {

	private static final String TAG = "GameInterface";

	public interface BillingCallback {
		void onBillingSuccess();

		void onBillingFail();

		void onUserOperCancel();
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp " + activity.getClass().getSimpleName());
	}

	public static boolean isMusicEnabled() {
		Log.i(TAG, "isMusicEnabled");
		return true;
	}

	public static void doBilling(boolean bySms, boolean flag, String code, BillingCallback callback) {
		Log.i(TAG, "doBilling " + bySms + " " + flag + " " + code);
		callback.onBillingFail();
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames " + context.getClass().getSimpleName());
	}

	public static void exit(GameExitCallback callback) {
		Log.i(TAG, "exit");
		callback.onConfirmExit();
	}
}
