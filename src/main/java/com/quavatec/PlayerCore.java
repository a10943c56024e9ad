/*
 * Java front end for a native player. It builds JSON init parameters for PlayerInit, registers a
 * PlayerInterface listener for native callbacks, and ends with PlayerDone. Playback controls call
 * native code directly.
 */
package com.quavatec;

import android.annotation.SuppressLint;

import com.evlarex.LogProc;

public class PlayerCore {
	private static final String TAG = "Core";
	private static final String ControlTAG = "Player";
	
	private static final String JSonHead = "{";
	
	private static final String JSonEnd = "}";
	
	public PlayerCore(){
		
	}
	
	@SuppressLint("NewApi")
	private String FormatInitParams(){
		String strInitParams = "";
		String strInitBase = "";
		
		//LIBPATH
		String strLibPath = "";
		try {
			strInitBase = "\"LIBPATH\":\"" + strLibPath + "\"";
			strInitParams = strInitParams + JSonHead + strInitBase + JSonEnd;
		} catch(Exception e){
			
		}
		
		return strInitParams;
	}
	
	/**
	 * True only when the native init returns 0.
	 */
	public boolean InternalplayInit(){
		int result = 0;		
		result = PlayerInit(FormatInitParams());
		if (result == 0) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Returns the native code unchanged. A nonzero code is also logged, but the log appears only
	 * while LogProc printing is on.
	 */
	public int RegListener(PlayerInterface listen) {
		int i_err = 0;
		
		i_err = RegPlayerListener(listen);
		if(i_err != 0) {
			LogProc.e(TAG, "Reg Listener fail");
		}
		return i_err;
	}
	
	/**
	 * Returns 0 whatever PlayerDone reports.
	 */
	public int PlayerCoreDone(){
		PlayerDone();
		return 0;
	}
	
	public native int RegPlayerListener(PlayerInterface listener);
	private native int UpdateSharedPath(String strPath);
	
	
	public native int PlayerDone();
	public native int PlayerInit(String strInitParams);
	
	public native int Play();
	public native int Pause();
	public native int Stop();
	public native void SeekTo(int iMsec);
	public native boolean IsPlaying();
	public native int GetCurrentPosition();
	public native int GetDuration();
              public native int Prepare(String strAttr, String strUrl);
              public native int setLooping(int bLooping);
              public native int isLooping();
    public native int SetSoundSpeed(int speed);
	
	
	/**
	 * Callback target passed to RegPlayerListener; message ids and values come from native code.
	 */
	public interface PlayerInterface {
		public void PlayerNotify(int i_nMsgId, int i_nMsgValue);
		
		/**
		 * 错误信息
		 */		
		public void ErrorNotify(String i_strMessage);
	}
	
}
