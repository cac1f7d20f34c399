/*
 * Maps integer effect indices to audio asset paths and caches the loaded objects in two arrays
 * indexed the same way, so index i names one effect in both. PreLoad loads every sound path
 * through a map keyed by path, fills the sound slots, plays effect 14, and starts an AudioBridge
 * thread. PlaySound and PlayMusic load into an empty slot on demand, so they also work before
 * PreLoad. Volumes arrive as 0 to 100 and are scaled by 0.01. Indices go straight into the arrays,
 * so an out-of-range index throws ArrayIndexOutOfBoundsException.
 */
package com.calnomex.piratehero;

import android.util.Log;

import com.calnomex.audio.AndroidAudio;
import com.calnomex.audio.AndroidFiles;
import com.calnomex.audio.AndroidFiles.FileType;
import com.calnomex.audio.AndroidMusic;
import com.calnomex.audio.AndroidSound;
import com.calnomex.audio.AudioBridge;

import java.util.HashMap;

public class GameAudioManager {
	
	/**
	 * Keyed by asset path and cleared at the start of each PreLoad, so a path listed twice yields
	 * one shared sound object.
	 */
	private static HashMap<String,AndroidSound> gSoundMap = new HashMap<String, AndroidSound>(); 
	private static HashMap<String,AndroidMusic> gMusicMap = new HashMap<String, AndroidMusic>(); 
	
	
	public static final String gpsSoundPath[] ={
		"sound/ship_sink_short.ogg",
		"sound/ship_shoot_side.ogg",
		"sound/ship_shoot_main.ogg",
		"sound/hit_wood.ogg",
		"sound/hit_water.ogg",
		"sound/level_upgrade.ogg",
		
		"sound/arrow_shoot_side.ogg",
		"sound/arrow_shoot_main.ogg",
		
		
		"sound/ui_loading.ogg",
		"sound/ui_boat1.ogg",
		"sound/ui_boat2.ogg",
		"sound/ui_boat3.ogg",
		"sound/ui_error.ogg",
		"sound/ui_click.ogg",
		"sound/ui_click_lite.ogg",
		"sound/ui_pick_item.ogg",
		"sound/ui_drop_item.ogg",
		
		"sound/spend_money.ogg",
		
		"sound/invisible.ogg",
		"sound/jump.ogg",
		"sound/lighting.ogg",
		"sound/defend.ogg",
		"sound/mirror_start.ogg",
		"sound/mirror_stop.ogg",
		"sound/speedup.ogg",
		"sound/hitground.ogg",
		"sound/potionhp_minor.ogg",
		"sound/potionhp_major.ogg",
		
		"sound/rainoff.ogg",
		"sound/rainoff_explode.ogg",
		"sound/water_blast.ogg",
		"sound/ice_hit.ogg",
		"sound/tornado_start.ogg",
		"sound/fire_blast.ogg",
		"sound/laser.ogg",
		"sound/fireball_blast.ogg",
		"sound/death_fog.ogg",
		"sound/skill_angry.ogg",
		"sound/extra_life.ogg",
		"sound/refresh_ball.ogg",
		"sound/long_horn.ogg",
		"sound/anti_attack.ogg",
		
		};
	

	public static final String gpsMusicPath[] ={
		"sound/008_ship_sink_short.ogg",
		"sound/002_ship_shoot_side.ogg",
		"sound/003_ship_shoot_main.ogg",
		"sound/004_hit_wood.ogg",
		"sound/005_hit_water.ogg",
		"sound/006_level_upgrade.ogg",
		
		"sound/011_arrow_shoot_side.ogg",
		"sound/012_arrow_shoot_main.ogg",
		
		"sound/ui_loading.ogg",
		"sound/ui_boat1.ogg",
		"sound/ui_boat2.ogg",
		"sound/ui_boat3.ogg",
		"sound/ui_error.ogg",
		"sound/ui_click.ogg",
		"sound/ui_click_lite.ogg",
		"sound/ui_pick_item.ogg",
		"sound/ui_drop_item.ogg",
		
		"sound/009_spend_money.ogg",
		
		
		"sound/013_invisible.ogg",
		"sound/014_jump.ogg",
		"sound/015_lighting.ogg",
		"sound/016_defend.ogg",
		"sound/017_mirror_start.ogg",
		"sound/017_mirror_stop.ogg",
		"sound/018_speedup.ogg",
		"sound/019_hitground.ogg",
		"sound/020_potionhp_minor.ogg",
		"sound/021_potionhp_major.ogg",
		
		"sound/022_rainoff.ogg",
		"sound/022_rainoff_explode.ogg",
		"sound/023_water_blast.ogg",
		"sound/024_ice_hit.ogg",
		"sound/025_tornado_start.ogg",
		"sound/026_fire_blast.ogg",
		"sound/027_laser.ogg",
		"sound/028_fireball_blast.ogg",
		"sound/029_death_fog.ogg",
		"sound/030_skill_angry.ogg",
		"sound/031_extra_life.ogg",
		"sound/032_refresh_ball.ogg",
		"sound/033_long_horn.ogg",
		"sound/034_anti_attack.ogg",


 };

	/**
	 * Taken from the sound list and also used to size the music slot array, which keeps one index
	 * range for both.
	 */
	public static final int MAX_SOUNDS = gpsSoundPath.length;
    public static final AndroidSound[] gpSoundStatus = new AndroidSound[MAX_SOUNDS];
    public static final AndroidMusic[] gpMusicStatus = new AndroidMusic[MAX_SOUNDS];
    
    
    /**
     * Only the music slot is changed; a sound loaded at the same index keeps its volume. For
     * example, 50 becomes 0.5f.
     */
    public static void ChangeVolumn(int nSoundEffect, int nVolumn){//音量：1~100
    	if (IsValidMusic(nSoundEffect)) {
        	GetMusic(nSoundEffect).setVolume(nVolumn * 0.01f);
		}
    }
    
    public static AndroidSound Get(int index){
        return gpSoundStatus[index];
    }
    
    public static AndroidMusic GetMusic(int index){
    	return gpMusicStatus[index];
    }
    
    public static boolean IsValidMusic(int val) {
    	return GetMusic(val) != null;
	}
    
    public static boolean IsValidSound(int val) {
        return Get(val) != null;
    }
    
    public static void PlayMusic(int nSoundEffect, int volume, int nLoopTimes){
    	// Creates and stores the music object the first time this index is played, so later calls
    	// reuse it.
    	if(!IsValidMusic(nSoundEffect)) Set(nSoundEffect,AndroidAudio.GetInstance().newMusic(AndroidFiles.GetInstance().getFileHandle(gpsMusicPath[nSoundEffect], FileType.Internal)));
        AndroidMusic whichMusic = GetMusic(nSoundEffect);
        // Any count above 1 loops, while 0 or 1 plays once.
        whichMusic.setLooping(nLoopTimes > 1);
        whichMusic.setVolume(volume * 0.01f);
        
        if(nSoundEffect == 14){
        	whichMusic.play();
        }else{
        	whichMusic.play();
        }
        
    }
    
    //nLoopTimes
    // 1: no loop
    // 2: forever loop
    public static void PlaySound(int nSoundEffect, int volume, int nLoopTimes) {        
    	
    	if(!IsValidSound(nSoundEffect)) Set(nSoundEffect,AndroidAudio.GetInstance().newSound(AndroidFiles.GetInstance().getFileHandle(gpsSoundPath[nSoundEffect], FileType.Internal)));
    	AndroidSound sound = Get(nSoundEffect);
    	// The -1 loop argument repeats the sound until it is stopped, and any value other than 2,
    	// such as the 0 passed from PreLoad, plays it once.
    	if(nLoopTimes == 2){
    		sound.play(volume * 0.01f, -1);
    	}else if(nLoopTimes == 1){
    		sound.play(volume * 0.01f);
    	}else{
    		sound.play(volume * 0.01f);
    	}
    }
    
    
    public static void PreLoad(){
    	gSoundMap.clear();
    	for (int i = 0; i < MAX_SOUNDS; i++) {
    		String fileName=gpsSoundPath[i];
			// The containsKey check skips a path already loaded in this pass, so a repeated path
			// does not create a second object.
			if(!gSoundMap.containsKey(fileName)){
				Log.d("GameAudioManager","Loading audio file->"+fileName);
				AndroidSound sound=AndroidAudio.GetInstance().newSound(AndroidFiles.GetInstance().getFileHandle(fileName, FileType.Internal));
				gSoundMap.put(fileName,sound);
			}
			
			
    		String musicFileName=gpsMusicPath[i];
			if(!gMusicMap.containsKey(musicFileName)){
			}
		}
    	// The second pass copies from the map into the slots, replacing any object PlaySound had
    	// already loaded into a slot.
    	for (int i = 0; i < MAX_SOUNDS; i++) {
			Set(i, gSoundMap.get(gpsSoundPath[i]));
		}
    	// Index 14 is ui_click_lite.ogg, played once at volume 1, which becomes 0.01f.
    	PlaySound(14, 1, 0);
    	// The bridge thread starts only after every sound slot has been filled.
    	new Thread(new AudioBridge()).start();
    }
    
    /**
     * The two Set overloads are chosen by argument type, so the same index can hold both a sound
     * and a music object.
     */
    public static void Set(int index, AndroidSound androidSound){
    	gpSoundStatus[index] = androidSound;
    }
    
    public static void Set(int index, AndroidMusic androidMusic){
    	gpMusicStatus[index] = androidMusic;
    }
    
    /**
     * Both the sound and the music at this index are stopped, and each stop call is made only if
     * that object reports it is playing.
     */
    public static void StopSound(int nSoundEffect) {
        if (IsValidSound(nSoundEffect)) {
            AndroidSound sound = Get(nSoundEffect);
            if (sound.isPlaying()) {
                sound.stop();
            }
        }
        
        if(IsValidMusic(nSoundEffect)){
        	AndroidMusic backgroundMusic = GetMusic(nSoundEffect);        	
        	if (backgroundMusic.isPlaying()) {
        		backgroundMusic.stop();
			}        	
        }
    }
    
}
