/*
 * Wraps Android audio: a looping MediaPlayer plays background music and loadMusic swaps its track
 * by game state, while a SoundPool holds eight short effects played by index. vol_level is pushed
 * to the system music stream through AudioManager; setVolume clamps it to the stream's range and
 * pauses music at zero. startMusic pauses, reloads, then plays only if musicStartFlag is set.
 * playSoundEffect plays only if soundFlag is set, and it needs initEffectSounds to have run.
 * setVolume uses am, which only loadMusic assigns.
 */
package game.gongzhu;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class Sound{
	private static SoundPool soundPool;
	private static HashMap<Integer,Integer> soundPoolMap;
	public static int volumesetting;
	static MediaPlayer mp;//声音播放器
	static AudioManager am;
	static final int vol_Min_level=0;
	static int vol_level=12;
	static int vol_Max_level=15;
	static boolean musicStartFlag;
	static boolean soundFlag;
	static void loadMusic(int state)
	{
		try{
			// The old player is released before a new one replaces it.
			if(mp!=null) mp.release();
			// MAINMENU loads the menu track; any other state loads the game track.
			if(state==MyCanvas.MAINMENU)
			{
				am = null ;
				mp = null ;
				System.gc();
				am = (AudioManager) MyActivity.myActivity.getSystemService(Context.AUDIO_SERVICE);
		        mp = MediaPlayer.create(MyActivity.myActivity, R.raw.menu);
		        }
			else{
				am = null ;
				mp = null ;
				System.gc();
				am = (AudioManager) MyActivity.myActivity.getSystemService(Context.AUDIO_SERVICE);
		        mp = MediaPlayer.create(MyActivity.myActivity, R.raw.game);
				}
	        // The stream's real maximum replaces the default of 15 and becomes the cap that
	        // setVolume applies.
	        vol_Max_level = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			MyActivity.myActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
			System.out.println("vol_Max_level = "+vol_Max_level);
			mp.setLooping(true);//循环播放
		}catch(Exception ex)
		{
			System.out.println("load music = "+ex);
		}
	}
	static void initEffectSounds(){
		// 最多同时播放8个声音
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();

		
		// Effects are stored under keys 1–8 because playSoundEffect adds 1 to its argument; for
		// example, playSoundEffect(4) plays key 5.
		soundPoolMap.put(1, soundPool.load(MyActivity.myActivity, R.raw.fast, 1));
		soundPoolMap.put(2, soundPool.load(MyActivity.myActivity, R.raw.fall, 1));
		soundPoolMap.put(3, soundPool.load(MyActivity.myActivity, R.raw.jump, 1));
		soundPoolMap.put(4, soundPool.load(MyActivity.myActivity, R.raw.milk, 1));
		soundPoolMap.put(5, soundPool.load(MyActivity.myActivity, R.raw.bamboo, 1));
		soundPoolMap.put(6, soundPool.load(MyActivity.myActivity, R.raw.doublejump, 1));
		soundPoolMap.put(7, soundPool.load(MyActivity.myActivity, R.raw.fly, 1));	
		soundPoolMap.put(8, soundPool.load(MyActivity.myActivity, R.raw.spring, 1));	
	}

	static void playMusic() {
		if(mp!=null)
		mp.start();		
	}
	static void stopMusic() {
		if(mp!=null&&mp.isPlaying())
		mp.pause();
	}
	static final void setVolume(int v_level) {	
		System.out.println("the first "+v_level);
		// For example, -3 becomes 0 and pauses music. With a maximum of 15, a request of 20 is
		// stored as 15. Any positive level restarts paused music.
		if(v_level<=vol_Min_level){
			 v_level =vol_Min_level;
			 stopMusic();
		}
		else if(mp!=null&&mp.isPlaying()==false){
			System.out.println("hello");
			mp.start();
		}
		vol_level=v_level<vol_Max_level?v_level:vol_Max_level;
		System.out.println("this.vol_level = "+vol_level);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, vol_level , AudioManager.FLAG_PLAY_SOUND);
		System.out.println("vol_level = "+am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
	public int  getVolume()
    {
          return vol_level;
    }
    public int getMaxVolume()
    {
          return vol_Max_level;
    }
    public boolean musicFlag()
    {
          return getVolume() > 0;
    }
    public static void playSoundEffect(int sound){
    	if(soundFlag)
    		soundPool.play(soundPoolMap.get(sound+1), vol_level,
    				vol_level, 1, 0, 1f);
    }
	public static void startMusic(byte state) {
		// Pausing first lets loadMusic release the old player while it is not playing.
		stopMusic();
		loadMusic(state);
		if(musicStartFlag)
		playMusic();
	}
	public static void adjustvolume(int volume) {
	}
}
