/*
 * Stand-in for the native player library (downloader, decoder, renderer over JNI), which
 * can't be had here: a Robolectric shadow of com.quavatec.PlayerCore. Like the native core,
 * it holds one player for the process. It keeps what it is handed and answers from that:
 * a local file is opened with javax.sound.sampled for its duration; a url with a scheme is
 * a stream that can't be fetched here, prepared with duration 0. It decodes and renders
 * nothing. Notify hands a core event to the registered listener, as the native core's own
 * threads do for buffering, download percent, completion and errors.
 */
package corestub;

import com.evlarex.StaticCls;
import com.quavatec.PlayerCore;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlayerCore.class)
public class ShadowPlayerCore {
	private static PlayerCore.PlayerInterface s_listener = null;
	// attributes and url of the media handed to Prepare, null when none
	public static String s_strAttr = null;
	public static String s_strUrl = null;
	private static int s_nDuration = 0;
	private static int s_nPosition = 0;
	private static boolean s_bIsPlaying = false;
	private static int s_nLooping = 0;
	public static int s_nSoundSpeed = 0;

	public static void Notify(int i_nMsgId, int i_nMsgValue)
	{
		if (s_listener != null)
		{
			s_listener.PlayerNotify(i_nMsgId, i_nMsgValue);
		}
	}

	@Implementation
	protected int PlayerInit(String strInitParams)
	{
		return 0;
	}

	@Implementation
	protected int RegPlayerListener(PlayerCore.PlayerInterface listener)
	{
		s_listener = listener;
		return 0;
	}

	@Implementation
	protected int Prepare(String strAttr, String strUrl)
	{
		s_strAttr = strAttr;
		s_strUrl = strUrl;
		s_nPosition = 0;
		s_nDuration = 0;
		s_bIsPlaying = false;
		if (!strUrl.contains("://"))
		{
			try
			{
				AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(strUrl));
				s_nDuration = (int)(format.getFrameLength() * 1000L / (long)format.getFormat().getFrameRate());
			}
			catch (Exception e)
			{
				Notify(StaticCls.JNI_ERROR, StaticCls.STX_FILE_ERR);
				return 0;
			}
		}
		Notify(StaticCls.JNI_PREPARE, 0);
		return 0;
	}

	@Implementation
	protected int Play()
	{
		s_bIsPlaying = true;
		return 0;
	}

	@Implementation
	protected int Pause()
	{
		s_bIsPlaying = false;
		return 0;
	}

	@Implementation
	protected void SeekTo(int iMsec)
	{
		s_nPosition = iMsec;
	}

	@Implementation
	protected boolean IsPlaying()
	{
		return s_bIsPlaying;
	}

	@Implementation
	protected int GetCurrentPosition()
	{
		return s_nPosition;
	}

	@Implementation
	protected int GetDuration()
	{
		return s_nDuration;
	}

	@Implementation
	protected int setLooping(int bLooping)
	{
		s_nLooping = bLooping;
		return 0;
	}

	@Implementation
	protected int isLooping()
	{
		return s_nLooping;
	}

	@Implementation
	protected int SetSoundSpeed(int speed)
	{
		s_nSoundSpeed = speed;
		return 0;
	}

	@Implementation
	protected int PlayerDone()
	{
		s_bIsPlaying = false;
		s_strUrl = null;
		s_nDuration = 0;
		s_nPosition = 0;
		return 0;
	}
}
