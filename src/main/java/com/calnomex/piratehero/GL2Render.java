/*
 * Draws each GL frame by passing the surface lifecycle and per-frame drawing to native code. While
 * gbUnZipping is set, frames draw a progress bar from a lazily loaded texture using the static
 * progress fields, and the second such frame starts an UnZipRunnable thread. After the flag
 * clears, frames release that texture, run the native frame, and either exit the app or forward
 * the sound command array to native code.
 */
package com.calnomex.piratehero;

import android.content.Context;
import android.util.Log;

import com.calnomex.audio.AudioBridge;
import com.calnomex.glview.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2Render implements GLSurfaceView.Renderer {
	
	public static boolean gbUnZipping = false;   

	
	public static GL10 gGL10;
    private Context mContext;
    public static Texture gTexture = null;
    
    public static int gnUnZipProgess = 0;
    public static int gnUnZipSubProgess = 0;
    public static int gnUnZipCounter = 0;
    
	
	public GL2Render(Context context) {
		mContext = context;
	}
    public void onDrawFrame(GL10 gl) {
    	
    	gGL10 = gl;
    	if(gbUnZipping){
    		int progress = 0;
    		if(gTexture == null){
    			gTexture = Texture.LoadTexture(R.drawable.tex_unzip, false);
    		}
    		
    		// The main value counts fully, and sub-progress adds up to 30 points below 30 or up to
    		// 70 from there. For example, main 20 with sub 50 gives 35, and main 40 with sub 50
    		// gives 75.
    		if(gnUnZipProgess < 30){
    			progress = gnUnZipProgess + gnUnZipSubProgess*30/100;
    		}else{
    			progress = gnUnZipProgess + gnUnZipSubProgess*70/100;
    		}
    		
    		if(progress < 1){
    			progress = 1;
    		}else if(progress > 100){
    			progress = 100;
    		}
    		if(gTexture != null){
    			JNIWrapper.DrawUnZip(progress,gTexture.mnTexID);
    		}
    		JNIWrapper.OnDrawFrame();
    		gnUnZipCounter++;
    		// start unzipping on the second frame, after the progress screen was drawn once
    		if(gnUnZipCounter == 2){
    			new Thread(new UnZipRunnable()).start();
    		}
    	}else{
    		if(gTexture != null){
    			gTexture.Dispose(gl);
    		}
	    	// A false result from the native frame is the signal to close the activity.
	    	if (!JNIWrapper.OnDrawFrame()) {
	    		PirateHeroActivity.instance.exitApp();//exit this app...
			}else{
    			JNIWrapper.ProcessSound(AudioBridge.kpnSoundCmds);
    			AudioBridge.gbDirt = true;

                PirateHeroActivity.DisplayAvaliableMem();
    		}
    	}
    }


    public void onSurfaceChanged(GL10 gl, int width, int height) {
        JNIWrapper.OnSurfaceChanged(width,height);
        Log.e("PirateHero", "onSurfaceChanged");
    }


    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	JNIWrapper.OnCreate();
    	Log.e("PirateHero", "onSurfaceCreated");
    }

    public void onSurfaceLost(){
        Log.e("PirateHero", "onSurfaceLost");
    }
    
    
}
