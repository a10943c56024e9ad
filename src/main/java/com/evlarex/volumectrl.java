/*
 * Reads and sets the music stream volume through the activity's AudioManager, caching the stream's
 * maximum at construction. setVolume passes no flags.
 */
package com.evlarex;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class volumectrl {
  private AudioManager mAudioManager = null;
  private int m_nMaxVolume = 0;
  
  public volumectrl(Activity activity)
  {
    mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
    m_nMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  public int getMaxVolume()
  {
    return m_nMaxVolume;
  }

  public void setVolume(int val)
  {
	  if (mAudioManager != null)
		  mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, val, 0);
  }

  
  public int getVolume()
  {
	  int volume = 0;
	  if (mAudioManager != null)
		  volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	  return volume;
  }
}
