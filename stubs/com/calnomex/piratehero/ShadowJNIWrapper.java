/*
 * STAND-IN for the native game engine (libpiratehero.so with libft2.so), which is not rebuilt here.
 * A Robolectric shadow of JNIWrapper, named in src/test/resources/robolectric.properties: no library
 * is loaded, OnDrawFrame always returns true, ProcessSound leaves the commands alone, and every call
 * but OnDrawFrame logs its name and arguments under the tag "JNIWrapper".
 */
package com.calnomex.piratehero;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(JNIWrapper.class)
public class ShadowJNIWrapper {

	private static final String TAG = "JNIWrapper";

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void OnCreate() {
		Log.i(TAG, "OnCreate");
	}

	@Implementation
	protected static boolean OnDrawFrame() {
		return true;
	}

	@Implementation
	protected static void OnSurfaceChanged(int w, int h) {
		Log.i(TAG, "OnSurfaceChanged " + w + " " + h);
	}

	@Implementation
	protected static void DrawUnZip(int nProgress, int nTextureID) {
		Log.i(TAG, "DrawUnZip " + nProgress + " " + nTextureID);
	}

	@Implementation
	protected static void ProcessSound(int[] command) {
		Log.i(TAG, "ProcessSound " + Arrays.toString(command));
	}

	@Implementation
	protected static void ForceSetSound(int command) {
		Log.i(TAG, "ForceSetSound " + command);
	}

	@Implementation
	protected static void nativeOnTouch(int x, int y, int w, int h) {
		Log.i(TAG, "nativeOnTouch " + x + " " + y + " " + w + " " + h);
	}

	@Implementation
	protected static void NativeOnBackPressed() {
		Log.i(TAG, "NativeOnBackPressed");
	}

	@Implementation
	protected static void NativeSetWritePath(String path) {
		Log.i(TAG, "NativeSetWritePath " + path);
	}

	@Implementation
	protected static void NativeSetReadPath(String path) {
		Log.i(TAG, "NativeSetReadPath " + path);
	}

	@Implementation
	protected static void NotifyUnZipStart() {
		Log.i(TAG, "NotifyUnZipStart");
	}

	@Implementation
	protected static void NotifyUnZipOver() {
		Log.i(TAG, "NotifyUnZipOver");
	}

	@Implementation
	protected static void NotifyItemPurchased(int nItemId, int nPriceId) {
		Log.i(TAG, "NotifyItemPurchased " + nItemId + " " + nPriceId);
	}

	@Implementation
	protected static void NotifyNoneCMCCSDK() {
		Log.i(TAG, "NotifyNoneCMCCSDK");
	}
}
