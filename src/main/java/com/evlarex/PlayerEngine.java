/*
 * Wraps a PlayerCore playback session and a SystemCore context behind a listener-based player API.
 * The expected call order is init, then setDataSource, then prepareAsync, then
 * start/pause/seekTo/stop, with release at the end. prepareAsync opens the URL through openurl,
 * which registers m_Listener with the core. The core's notifications arrive in m_Listener and are
 * posted as MEDIA_* messages to an EventHandler on the main looper, which calls the registered
 * listeners. The m_is* flags are shared by all of these paths: they suppress duplicate
 * notifications and gate playback calls until a source has been prepared.
 */
package com.evlarex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavatec.PlayerCore;
import com.quavatec.SystemCore;

public class PlayerEngine{
	private static final String TAG = "PlayerEngine";
	/**
	 * Created in init and dereferenced by setDataSource, start and pause, so those calls need init
	 * to have run first.
	 */
	private intercept m_intercept = null;
	/**
	 * Only written when m_bIsDebug is set; stat_time logs the milliseconds elapsed since this
	 * value.
	 */
	private long m_starttime = 0;
	private boolean m_bIsDebug = false;
	
	/**
	 * Bound to the main looper, so every listener callback runs there whatever thread posts the
	 * message.
	 */
	private EventHandler mEventHandler = null;
	private PlayerCore m_player= null;
	/**
	 * An empty string means no source. isSeekable and intercept test its prefix, and stop keeps it
	 * so a stopped source can be reopened.
	 */
	String m_url = "";
	/**
	 * Ensures a network error reaches onError at most once until reset_val clears the flags.
	 */
	private boolean m_isSendNetErr = false;
	/**
	 * Ensures a non-network error is reported at most once per source.
	 */
	private boolean m_isSendErrMsg = false;
	/**
	 * Ensures MEDIA_PREPARED is posted at most once per source.
	 */
	private boolean m_isSendPlayerMsg = false;
	/**
	 * Ensures MEDIA_PLAYBACK_COMPLETE is posted at most once per source.
	 */
	private boolean m_isComplete = false;
	/**
	 * Set only when EventHandler handles MEDIA_PREPARED with an OnPreparedListener registered.
	 * is_can_proc depends on it.
	 */
	private boolean m_isPrepare = false;
	/**
	 * Set by an init failure or a non-network error; network errors leave it false. While it is
	 * true, prepareAsync does nothing and is_can_proc is false.
	 */
	private boolean m_isErr = false;
	// minimum download buffer length
	private static int s_downbuflen = 2*1024*1024;
	/**
	 * Sent as DOWNBLEN in the attribute string on the next openurl call; setDownBufLen never lets
	 * it drop below s_downbuflen.
	 */
	private int m_nDownBufLen = s_downbuflen;
	
    /**
     * Values for Message.what posted to EventHandler.
     */
    private static final int MEDIA_NOP = 0;       
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    
	/**
	 * mCurrentState holds exactly one of these values at a time, written only through setCurState.
	 */
	private static final int STATE_PLAYER_STATE_ERROR = 0;
	private static final int STATE_PLAYER_IDLE = 1;
	private static final int STATE_PLAYER_INITIALIZED = 2;
	private static final int STATE_PLAYER_PREPARING = 4;
	private static final int STATE_PLAYER_PREPARED = 8;
	private static final int STATE_PLAYER_STARTED = 16;
	private static final int STATE_PLAYER_PAUSED = 32;
	private static final int STATE_PLAYER_STOPPED = 64;
	private static final int STATE_PLAYER_PLAYBACK_COMPLETE = 128;
	/**
	 * Sent as arg1 of a MEDIA_INFO message when the core reports that network loading has started
	 * or ended.
	 */
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	
	/**
	 * Created by SystemInit during init and released by SystemDone during release.
	 */
	private SystemCore m_SystemCore = null;
	private int mCurrentState = STATE_PLAYER_IDLE;

	private void setCurState(int i_nState)
	{
		mCurrentState = i_nState;
	}
	 private int getCurState()
	{
		return mCurrentState;
	}
	 /**
	  * True only after the prepared event has been handled, not merely after setDataSource has
	  * been called.
	  */
	 public  boolean hasDataSource()
	 {
		 return m_isPrepare;
	 }
	 public String getDataSource()
	 {
		 return m_url;
	 }
	 public void setAudioStreamType(int streamtype)
	 {
	 }
	 /**
	  * False only when the URL starts with "m3u8live"; an empty URL yields true.
	  */
	 public  boolean isSeekable()
	 {
		 boolean bIsSeek = true;
		 if (m_url!="")
		 {
			 if (m_url.startsWith("m3u8live"))
			 {
				 bIsSeek = false;
			 }
			 else
			 {
				 bIsSeek = true;
			 }
		 }
		 return bIsSeek;
	 }
	/**
	 * Returns false until the source is prepared, and after a non-network error.
	 */
	public boolean isPlaying()
	{
		if (is_can_proc() == false)
		{
			return false;
		}
		return m_player.IsPlaying();
	}
	 /**
	  * Returns -1 when is_can_proc refuses; otherwise returns the core's own result.
	  */
	 public int SetSoundSpeed(int i_nSoundSpeedIdx)
	{
	 	   if (is_can_proc() == false)
	 	   {
	 		   return -1;
	 	   }
	 	   return m_player.SetSoundSpeed(i_nSoundSpeedIdx);
	}
		
	/**
	 * Returns 0 on success; otherwise -1, or the nonzero code from ContextCreate.
	 */
	private int SystemInit(String i_libPath)
	{
		int i_err = 0;
 	   m_SystemCore = new SystemCore();
 	   if (m_SystemCore == null)
 	   {
 		   LogProc.e(TAG, "m_SystemCore create fail");
 		  i_err = -1;
 	   }
 	   else
 	   {
 		i_err = m_SystemCore.ContextCreate(i_libPath);
 		if (i_err != 0)
 		{
 			LogProc.e(TAG, "m_SystemCore ContextCreate fail");
 		}
 	   }
 	return i_err;
	}
	
	/**
	 * Safe to repeat, because it nulls the context after releasing it; it always returns 0.
	 */
	private int SystemDone( )
	{
		if (m_SystemCore != null)
		{
			m_SystemCore.ContextDone();
			 m_SystemCore = null;
		}
		 return 0;
	}
	
	
	/**
	 * Only resets fields; init must still run before the engine is usable.
	 */
	public PlayerEngine() {
		m_intercept = null;
		m_starttime = 0;
		mEventHandler = null;
		m_player= null;
		m_url = "";
		m_isSendNetErr = false;
		m_isSendErrMsg = false;
		m_isSendPlayerMsg = false;
		m_isComplete = false;
		m_isPrepare = false;
		m_isErr = false;
		m_SystemCore = null;
		mCurrentState = STATE_PLAYER_IDLE;
		
	}
		
	/**
	 * Creates the handler, the intercept and the system context in that order, stopping at the
	 * first failure. Any failure sets the error state and m_isErr, so a later prepareAsync returns
	 * without opening anything. On success the state becomes INITIALIZED and the method returns 0.
	 */
	public int init(String i_libPath) {
		int i_err = 0;
		setCurState(STATE_PLAYER_IDLE);
		Looper looper;
		if ((looper = Looper.getMainLooper()) != null)
		{
			mEventHandler = new EventHandler(this, looper);
		}
		else
		{
			mEventHandler = null;
			i_err = -1;
		}
		if (i_err == 0)
		{
			m_intercept = new intercept();
			if (m_intercept == null)
			{
				i_err = -1;
			}
			else
			{
				i_err = SystemInit(i_libPath);
				if (i_err != 0)
				{
					LogProc.e(TAG, "systeminit fail");
				}
				else
				{
					setCurState(STATE_PLAYER_INITIALIZED);
				}
			}
		}
		if (i_err != 0)
		{
			setCurState(STATE_PLAYER_STATE_ERROR);
			m_isErr = true;
		}
		return i_err;
	}
	/**
	 * Clears the per-source flags so the next source can report prepared, completion and errors
	 * again. The URL is kept.
	 */
	private void reset_val(){
		m_isSendPlayerMsg = false;
		m_isComplete = false;
		m_isPrepare = false;
		m_isErr = false;
		m_isSendErrMsg = false;
		m_isSendNetErr = false;
	}
	private void reset_all_val(){
		m_url="";
		reset_val();
	}
	/**
	 * Maps an error code to a MEDIA_ERROR message. The four network codes become arg1 STX_NET_ERR
	 * with arg2 set to the original code; for example, 103 gives (100, 103). File, IO and memory
	 * codes pass through unchanged as arg1. Anything else, such as -1, becomes arg1 STX_OTHER_ERR
	 * (500).
	 */
	private  void send_err(int i_err)
	{
		setCurState(STATE_PLAYER_STATE_ERROR);
		 Message msg = mEventHandler.obtainMessage();
		 msg.what = MEDIA_ERROR;
		 if ((i_err == StaticCls.STX_NET_CONNECT_ERR)
				 || (i_err == StaticCls.STX_NET_HTTP_ERR)
				 || (i_err == StaticCls.STX_NET_DOWNLOAD_ERR)
				 || (i_err == StaticCls.STX_NET_OTHER_ERR))
		 {
			 msg.arg1 = StaticCls.STX_NET_ERR;
			 msg.arg2 = i_err;
		 }
		 else if ((i_err == StaticCls.STX_FILE_ERR)
		 || (i_err == StaticCls.STX_IO_ERR)
		  || (i_err == StaticCls.STX_MEM_ERR))
		 {
			 msg.arg1 = i_err;
		 }
		 else
		 {
			 msg.arg1 = StaticCls.STX_OTHER_ERR;
		 }
		 // Network errors do not set m_isErr, so playback calls stay allowed after them.
		 if (msg.arg1 != StaticCls.STX_NET_ERR)
		 {
			 m_isErr = true;
		 }
		 if (mEventHandler != null)
		 {
			 mEventHandler.sendMessage(msg);
		 }
	}
	
	
	/**
	 * An empty path sends error -1, which is reported as STX_OTHER_ERR. Otherwise it clears every
	 * flag, including m_isErr, so a new source recovers from an earlier error. It stores the URL
	 * and sets PREPARING, but nothing is opened until prepareAsync.
	 */
	public void setDataSource(String path) {
		int i_err = 0;
		do
		{
			if ("".equals(path))
			{
				i_err = -1;
				break;
			}

			set_start_time();
			reset_all_val();
		   // The core is created on first use and reused for later sources; only release drops it.
		   if (m_player == null)
		   {
			   m_player = new PlayerCore();
			   if (m_player == null)
			   {
				   LogProc.e(TAG, "Player Core Constructor fail");
				   i_err = -1;
			   }
			   else
			   {
				   m_url = path;
				   // Recomputes the intercept flag for the new URL.
				   m_intercept.setinterfromurl(m_url);
				   setCurState(STATE_PLAYER_PREPARING);
			   }
		   }
		   else
		   {
			   m_url = path;
			   m_intercept.setinterfromurl(m_url);
			   setCurState(STATE_PLAYER_PREPARING);
		   }
		}while(false);
		if (i_err != 0)
			{
				send_err(i_err);
			}
	}
	/**
	 * Values below s_downbuflen are raised to it: 1000000 becomes 2097152, while 4194304 is kept.
	 * The new value takes effect on the next openurl.
	 */
	public void setDownBufLen(int i_nDownBufLen)
		{
			LogProc.i(TAG, "setDownBufLen i_nDownBufLen " + i_nDownBufLen);
			if (i_nDownBufLen < s_downbuflen)
				{
				i_nDownBufLen = s_downbuflen;
				}
			m_nDownBufLen = i_nDownBufLen;
		}
	/**
	 * Returns quietly, with no error message, while m_isErr is set. An empty URL reports error -1.
	 * Success is signalled later and asynchronously, through JNI_PREPARE becoming MEDIA_PREPARED.
	 */
	public void prepareAsync(){
		int i_err = 0;
		do
		{
			if (m_isErr )
			{
				LogProc.e(TAG, "have err prepareAsync direct return");
				break;
			}
			if (m_url != "")
			{
				i_err = openurl(m_url, m_nDownBufLen);
				if (i_err != 0)
				{
					LogProc.e(TAG, "open url fail");

				}
			}
			else
			{
				LogProc.e(TAG, "url is empty fail");
				i_err = -1;
			}



		}while(false);
		if (i_err != 0)
		{
			send_err(i_err);
		}
	}
	
	/**
	 * Initializes the core, registers m_Listener, then calls Prepare, stopping at the first
	 * failing step. Init failure returns -1; otherwise the result of RegListener or Prepare is
	 * returned. prepareAsync treats any nonzero result as an error.
	 */
	private int openurl(String strPath, int i_nDownBufLen)
	{
		int i_err = 0;
		String i_useragent = "";
		String i_site = "";
		int nIsPlayVideo = 1;
		int nHlsPiececPlay = 1;
		int nHlsIntervalTime = 90000;
		// With the default buffer length this produces
		// {"DOWNBLEN":"2097152","UA":"","SITE":"","ISPALYVIDEO":"1","ISHLSPIECEPLAY":"1","HLSINTERVALTIME":"90000"},
		// with every value quoted as a string.
		String strAttr = "{\"DOWNBLEN\":\""+i_nDownBufLen+"\","+ "\"UA\":\""+i_useragent+"\","+"\"SITE\":\""+i_site+"\",\"ISPALYVIDEO\":\""+nIsPlayVideo+"\",\"ISHLSPIECEPLAY\":\""+nHlsPiececPlay+"\",\"HLSINTERVALTIME\":\""+nHlsIntervalTime+"\"}";
		   boolean bInit = m_player.InternalplayInit();
		   if (!bInit)
		   {
			   LogProc.e(TAG, "Player init fail");
			   i_err = -1;
		   }
		   else
		   {
			   i_err = m_player.RegListener(m_Listener);
			   if (i_err < 0)
			   {
				   LogProc.e(TAG, "Player RegListener fail");
			   }
			   else
			   {
				   i_err = m_player.Prepare(strAttr, strPath);
				   if (i_err < 0)
				   {
					   LogProc.e(TAG, "Player Prepare fail");
				   }
			   }
		   }
		 return i_err;
	}
	
	/**
	 * True only when the core exists, the source has been prepared and no non-network error is
	 * pending.
	 */
	private boolean is_can_proc(){
		boolean bIsCanProc = true;
		do
		{
			if (m_player == null)
			{
				bIsCanProc = false;
				break;
			}

			if (m_isPrepare == false)
			{
				LogProc.e(TAG, "Player is can proc player no prepare, false");
				bIsCanProc = false;
				break;
			}
			else if (m_isErr)
			{
				LogProc.e(TAG, "have err, false");
				bIsCanProc = false;
				break;
			}
		}while(false);
		return bIsCanProc ;
		
	}
	
	/**
	 * When pause has stopped a "m3u8live" source, start reopens it from scratch. The later
	 * MEDIA_PREPARED clears the pre-intercept flag and calls start again, and that second call
	 * plays. In every other case it plays only if is_can_proc allows it, and a nonzero Play result
	 * is reported through send_err.
	 */
	public void start() {
		int i_err = 0;
		if (m_intercept.is_Pre_Intercept())
		{
			setDataSource(m_url);
			prepareAsync();
			return;
		}
		if (is_can_proc() == false)
		{
			return;
		}
		i_err = m_player.Play();
		if (i_err == 0)
		{
			setCurState(STATE_PLAYER_STARTED);
		}
		else
		{
			send_err(i_err);
		}
	}
	/**
	 * Returns -1 when the source is not prepared or has failed.
	 */
	public int getCurrentPosition(){
		int curPos = -1;
		if (is_can_proc() == false)
		{
			return -1;
		}
		curPos = m_player.GetCurrentPosition();
		return curPos;
	}
	 /**
	  * For "m3u8live" URLs it stops the core and sets the pre-intercept flag instead of pausing,
	  * so the next start reopens the stream. Otherwise it pauses and sets PAUSED; a nonzero result
	  * then moves the state to ERROR through send_err.
	  */
	 public void pause()
	{
		int i_err = 0;
		do
		{
			if (is_can_proc() == false)
			{
				break;
			}
			if (m_intercept.isIntercept())
			{
				m_intercept.set_Pre_Inter(true);
				// stop calls reset_val, which clears m_isPrepare, so is_can_proc stays false until
				// the source is prepared again.
				stop();
			}
			else
			{
			i_err = m_player.Pause();
			setCurState(STATE_PLAYER_PAUSED);
			}
		}while(false);
		if (i_err != 0)
		{
			send_err(i_err);
		}
	}
	public int getDuration()
	{
		int nDur = -1;
		if (is_can_proc() == false)
		{
			return -1;
		}
		nDur = m_player.GetDuration();	
		return nDur;
	}
	/**
	 * Posts MEDIA_SEEK_COMPLETE as soon as the SeekTo call returns, not on a notification from the
	 * core.
	 */
	public void seekTo(int msec)
	{
		if (is_can_proc() == false)
		{
			return;
		}
		m_player.SeekTo(msec);
		mEventHandler.sendEmptyMessage(MEDIA_SEEK_COMPLETE);
	}
	
	/**
	 * Removes all pending handler messages after tearing down the core, so queued events from the
	 * old session are never delivered.
	 */
	private int PlayerDoneProc()
	{
		int i_err = 0;
		LogProc.i(TAG, "Playerdone");
		i_err = m_player.PlayerDone();
		mEventHandler.removeCallbacksAndMessages(null);
		LogProc.i(TAG, "remove all msg");
		return i_err;
	}
	
	/**
	 * Does nothing if no core was ever created. It keeps m_url so start can reopen the same
	 * source.
	 */
	public void stop()
	{
		if (m_player != null)
		{
			PlayerDoneProc( );
			reset_val();
			setCurState(STATE_PLAYER_STOPPED);
		}
	}	
	/**
	 * Drops every listener; after this, prepared and completion events reach no one. The URL is
	 * kept.
	 */
	public void reset()
	{
		stop();
		mOnPreparedListener = null;
	    mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnSeekCompleteListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
		setCurState(STATE_PLAYER_IDLE);
	}
	
	/**
	 * Drops the core, the system context and the intercept, so init must run again before the
	 * engine is reused.
	 */
	public void release()
	{
		if (m_player != null)
		{
			stop();
			m_player = null;
		}
		SystemDone();
		m_intercept = null;
	}
	/**
	 * Maps the boolean to 1 or 0. It has no effect before setDataSource has created the core.
	 */
	public void setLooping(boolean i_bLooping)
	{
		if (m_player != null)
		{
			int nLoop = 0;
			if (i_bLooping)
			{
				nLoop = 1;
			}
			else
			{
				nLoop = 0;
			}
			m_player.setLooping(nLoop);
		}
	}
	 /**
	  * Any nonzero value from the core counts as looping.
	  */
	 public boolean isLooping()
	{
		boolean bIsLoop = false;
		if (m_player != null)
		{
		   if (m_player.isLooping() == 0)
		   {
			   bIsLoop = false;
		   }
		   else
		   {
			   bIsLoop = true;
		   }
		}
		return bIsLoop;
	}
	


	 /**
	  * Registered with the core in openurl. Every notification is turned into a message for
	  * mEventHandler, so listeners run on the main looper.
	  */
	 PlayerCore.PlayerInterface m_Listener = new PlayerCore.PlayerInterface() {
			
			@Override
			public void PlayerNotify(int MsgId, int MsgValue) {
				switch (MsgId)
				{
				// MsgValue is copied into arg1, but the handler does not read it for this message.
				case StaticCls.JNI_PREPARE:
					if (!m_isSendPlayerMsg)
					{
						stat_time("play ready");
						m_isSendPlayerMsg = true;
						Message msg = mEventHandler.obtainMessage();
						msg.what = MEDIA_PREPARED;
						msg.arg1 = MsgValue;
						mEventHandler.sendMessage(msg);
					}
					break;
				case StaticCls.JNI_COMPLETE:
					if (!m_isComplete)
					{
						Message msg = mEventHandler.obtainMessage();
						msg.what = MEDIA_PLAYBACK_COMPLETE;
						mEventHandler.sendMessage(msg);
						m_isComplete = true;
					}
					break;
				case StaticCls.JNI_ERROR:
					send_err(MsgValue);
					break;
				// Loading start sends arg1 701 and loading end sends 702; any other MsgValue sends
				// MEDIA_INFO with arg1 left unset.
				case StaticCls.JNI_NET_BUFFERING:
					if (MsgValue == StaticCls.JNI_NET_LOADING_END)
					{
						stat_time("play buffer end");
					}
					else if (StaticCls.JNI_NET_LOADING_START == MsgValue)
					{
						stat_time("play buffer start");

					}
					Message msg = mEventHandler.obtainMessage();
					msg.what = MEDIA_INFO;
					if (MsgValue == StaticCls.JNI_NET_LOADING_END)
					{
						msg.arg1 = MEDIA_INFO_BUFFERING_END;
					}
					else if (StaticCls.JNI_NET_LOADING_START == MsgValue)
					{
						msg.arg1 = MEDIA_INFO_BUFFERING_START;
					}
					mEventHandler.sendMessage(msg);
					break;
				// Percentage updates are dropped once a non-network error has set m_isErr.
				case StaticCls.JNI_NET_PERCENT:
					if (!m_isErr)
					{
					Message msgbuff = mEventHandler.obtainMessage();
					msgbuff.what = MEDIA_BUFFERING_UPDATE;
					msgbuff.arg1 = MsgValue;
					mEventHandler.sendMessage(msgbuff);
					}
					 break;
				default:;
				}
			}

			@Override
			public void ErrorNotify(String strMsg) {
			}
		};
	
	
	  /**
	   * The EventHandler calls each of these listener interfaces on the main looper.
	   */
	  public interface OnPreparedListener
	  {
		    void onPrepared(PlayerEngine mp);
	  }
	  
	  public interface OnCompletionListener
	  {
		  void onCompletion(PlayerEngine mp);
	  }
	  public interface OnBufferingUpdateListener
	  {
		  void onBufferingUpdate(PlayerEngine mp, int percent);
	  }
	  public interface OnErrorListener
	  {
		  boolean onError(PlayerEngine mp, int what, int extra);
	  }
	  public interface OnInfoListener
	  {
		  boolean onInfo(PlayerEngine mp, int what, int extra);
	  }
	  
	  /**
	   * Each listener field is set by its setter and cleared by reset.
	   */
	  private OnPreparedListener mOnPreparedListener;
	    private OnCompletionListener mOnCompletionListener;
	    private OnBufferingUpdateListener mOnBufferingUpdateListener;
	    public interface OnSeekCompleteListener
		  {
			  void onSeekComplete(PlayerEngine mp);
		  }
	    private OnSeekCompleteListener mOnSeekCompleteListener;
	    private OnErrorListener mOnErrorListener;
	    private OnInfoListener mOnInfoListener;
	    
	  public void setOnPreparedListener(OnPreparedListener listener)
	  {
			 mOnPreparedListener = listener;
	  }
	    
	  public void setOnCompletionListener(OnCompletionListener listener)
	  {
			mOnCompletionListener = listener;
	  }
	    
	  public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
	  {
			mOnBufferingUpdateListener = listener;
	  }
	    
	  public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
	  {
			 mOnSeekCompleteListener = listener;
	  }
	    
	  public void setOnErrorListener(OnErrorListener listener)
	  {
			 mOnErrorListener = listener;
		}

		public void setOnInfoListener(OnInfoListener listener)
		{
				mOnInfoListener = listener;
		}

		private void set_start_time()
		{
			if (m_bIsDebug)
			{
			 m_starttime = System.currentTimeMillis();
			 LogProc.i(TAG, "stat_time: setDataSource starttime: " + m_starttime);
			}
		}
		/**
		 * Logs the milliseconds elapsed since set_start_time, but only in debug mode.
		 */
		private void stat_time(String str)
		{
			if (m_bIsDebug)
			{
				long time = System.currentTimeMillis();
				long diff = time-m_starttime;
				LogProc.i(TAG, "stat_time: " + str +  " diff time " +diff + " curtime " + time +  " starttime " + m_starttime);
			}
		}
		
	 /**
	  * Runs on the main looper. It reads and writes the engine's flags and listeners directly and
	  * dispatches each MEDIA_* message to its listener.
	  */
	 private class 	EventHandler extends Handler
	 {
	     private PlayerEngine mPlayerEngine;

		public EventHandler(PlayerEngine mp, Looper looper) {
			super(looper);
			mPlayerEngine = mp;
		}

		public void handleMessage(Message msg) { 
			 if (mPlayerEngine.mEventHandler == null)
			 {
				 LogProc.w(TAG, " handler null return");
				 return;
			 }
			 switch(msg.what)  
	            {  
	            // The source is marked prepared only when an OnPreparedListener is set. A restart
	            // after an intercepted pause calls start instead of onPrepared, so the listener
	            // sees no second prepared event.
	            case MEDIA_PREPARED:
	            	if (mOnPreparedListener != null)
	            	{
	            		setCurState(STATE_PLAYER_PREPARED);
	            		m_isPrepare = true;
	            		if (mPlayerEngine.m_intercept.is_Pre_Intercept())
	            		{
	            			mPlayerEngine.m_intercept.set_Pre_Inter(false);
	            			mPlayerEngine.start();
	            		}
	            		else
	            		{
	            	        mOnPreparedListener.onPrepared(mPlayerEngine);
	            		}
	            	}
	            	return;
	            case MEDIA_PLAYBACK_COMPLETE:
	            	if (mOnCompletionListener != null)
	            		mOnCompletionListener.onCompletion(mPlayerEngine);
	            	return;
	            case MEDIA_BUFFERING_UPDATE:
	            	if (mOnBufferingUpdateListener != null)
	            		mOnBufferingUpdateListener.onBufferingUpdate(mPlayerEngine, msg.arg1);
	            	return;
	            case MEDIA_SEEK_COMPLETE:
	            	if (mOnSeekCompleteListener != null)
	            		mOnSeekCompleteListener.onSeekComplete(mPlayerEngine);
	            	return;
	            // Network errors reach onError once per source. Other errors are also reported
	            // once per source, and if there is no error listener or onError returns false,
	            // onCompletion follows.
	            case MEDIA_ERROR:
	            	LogProc.e(TAG,"Error (" + msg.arg1 + "," + msg.arg2 + ")" );
	            	if (msg.arg1 == StaticCls.STX_NET_ERR)
	            	{
	            		if (!m_isSendNetErr)
	            		{
	            			m_isSendNetErr = true;
	            			if (mOnErrorListener != null)
	            				mOnErrorListener.onError(mPlayerEngine, msg.arg1, msg.arg2);
	            		}
	            	}
	            	else
	            	{
	            		if (!m_isSendErrMsg)
	            		{
	            			m_isSendErrMsg = true;
	            			 boolean error_was_handled = false;  
	            			  if (mOnErrorListener != null) { 
	            			    error_was_handled = mOnErrorListener.onError(mPlayerEngine, msg.arg1, msg.arg2);  
	            			  }   
	            			  if (mOnCompletionListener != null && ! error_was_handled) {  
	            				  mOnCompletionListener.onCompletion(mPlayerEngine);  
	            			  }  
	            		}
	            	}
	            	return;
	            // arg1 carries 701 or 702; arg2 is never set by m_Listener.
	            case MEDIA_INFO:
	            	if (mOnInfoListener != null)
	            		mOnInfoListener.onInfo(mPlayerEngine, msg.arg1, msg.arg2);
	            	return;
			    default:
			    	return;
	            }
		}
	 }
}
