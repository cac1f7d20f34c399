/*
 * Declares the static native entry points used by the renderer, input and audio code. The static
 * block loads both libraries the first time the class is used, with ft2 loaded first so it is
 * already in the process when piratehero loads.
 */
package com.calnomex.piratehero;

public class JNIWrapper {
	public native static void OnCreate();
	/**
	 * GL2Render treats a false result as the signal to exit the app.
	 */
	public native static boolean OnDrawFrame();
	public native static void OnSurfaceChanged(int w, int h);
	
	/**
	 * GL2Render passes a progress value clamped to 1 to 100 and the texture id.
	 */
	public native static void DrawUnZip(int nProgress, int nTextureID);
	
	public native static void ProcessSound(int[] command);//每帧调用
	public native static void ForceSetSound(int command);
	
    public native static void nativeOnTouch(int x, int y, int w, int h);
    public native static void NativeOnBackPressed();
    
    public native static void NativeSetWritePath(String path);
    public native static void NativeSetReadPath(String path);

	public native static void NotifyUnZipStart();//将开始解压缩的消息传递给JNI
	public native static void NotifyUnZipOver();//将结束解压缩的消息传递给JNI
	
	public native static void NotifyItemPurchased(int nItemId, int nPriceId);
	public native static void NotifyNoneCMCCSDK();
	
	static{
		System.loadLibrary("ft2");
		System.loadLibrary("piratehero");
	}
}
