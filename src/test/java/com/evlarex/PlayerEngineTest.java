/*
 * Tests PlayerEngine under Robolectric against the PlayerCore and SystemCore shadows, which record
 * what the engine hands them and let a test inject core events through ShadowPlayerCore.Notify.
 * setUp writes a one-second WAV, initialises the engine and registers listeners that append a text
 * tag per callback to m_events. open clears that list, sets a source and prepares, then idle
 * drains the main looper and returns the live list. Expected lists therefore count every callback
 * since the last open.
 */
package com.evlarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import corestub.ShadowPlayerCore;
import corestub.ShadowSystemCore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerEngineTest {
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();
	/**
	 * Cleared only by open, so events pile up across idle calls within one test.
	 */
	private final List<String> m_events = new ArrayList<String>();
	/**
	 * Becomes the error listener's return value; errorCodes checks the engine's reaction to both
	 * answers.
	 */
	private boolean m_bHandleError = false;
	private PlayerEngine m_engine;
	private String m_wav;

	@Before
	public void setUp() throws Exception
	{
		// one second of 8 kHz mono silence
		File file = m_folder.newFile("a.wav");
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		// 8000 zero bytes are 8000 frames, so the shadow computes 8000 * 1000 / 8000 = 1000 ms,
		// the duration openAndPlay asserts.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]), format, 8000), AudioFileFormat.Type.WAVE, file);
		m_wav = file.getPath();
		m_engine = new PlayerEngine();
		assertEquals(0, m_engine.init("/lib"));
		m_engine.setOnPreparedListener(mp -> m_events.add("prepared"));
		m_engine.setOnCompletionListener(mp -> m_events.add("completion"));
		m_engine.setOnSeekCompleteListener(mp -> m_events.add("seek"));
		m_engine.setOnBufferingUpdateListener((mp, percent) -> m_events.add("buffering " + percent));
		m_engine.setOnInfoListener((mp, what, extra) -> m_events.add("info " + what));
		// add runs first and always returns true for an ArrayList, so the event is recorded
		// whichever way m_bHandleError is set.
		m_engine.setOnErrorListener((mp, what, extra) -> m_events.add("error " + what + " " + extra) && m_bHandleError);
	}

	private List<String> open(String path)
	{
		m_events.clear();
		m_engine.setDataSource(path);
		m_engine.prepareAsync();
		return idle();
	}

	private List<String> idle()
	{
		// Runs the tasks queued on the main looper so callbacks posted there reach m_events.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the live list, not a copy, so a later open empties what an earlier result holds.
		return m_events;
	}

	@Test
	public void initCreatesCoreContext()
	{
		// init("/lib") in setUp is expected to reach SystemCore.ContextInit as this JSON.
		assertEquals("{\"LIBPATH\":\"/lib\"}", ShadowSystemCore.s_strInitParams);
	}

	@Test
	public void openAndPlay()
	{
		assertEquals(List.of("prepared"), open(m_wav));
		m_engine.start();
		assertTrue(m_engine.isPlaying());
		assertEquals(1000, m_engine.getDuration());
		assertEquals(0, m_engine.getCurrentPosition());
	}

	@Test
	public void seek()
	{
		open(m_wav);
		m_engine.seekTo(400);
		// The position changes at once, but the seek callback appears only after idle, behind the
		// prepared event still in the list.
		assertEquals(400, m_engine.getCurrentPosition());
		assertEquals(List.of("prepared", "seek"), idle());
	}

	@Test
	public void pauseAndGoOn()
	{
		open(m_wav);
		m_engine.start();
		m_engine.pause();
		assertFalse(m_engine.isPlaying());
		m_engine.start();
		assertTrue(m_engine.isPlaying());
	}

	@Test
	public void stopResetRelease()
	{
		open(m_wav);
		m_engine.start();
		m_engine.stop();
		// stop is expected to end the core player; ShadowPlayerCore.PlayerDone is what clears the
		// URL.
		assertNull(ShadowPlayerCore.s_strUrl);
		assertFalse(m_engine.isPlaying());
		assertEquals(-1, m_engine.getDuration());
		assertEquals(List.of("prepared"), open(m_wav));
		assertEquals(1000, m_engine.getDuration());
		m_engine.reset();
		open(m_wav);
		ShadowPlayerCore.Notify(StaticCls.JNI_COMPLETE, 0);
		// After reset not even this open's prepared event arrives, so the setUp listeners are
		// expected to fire no longer.
		assertEquals(List.of(), idle());
		m_engine.release();
		// release is expected to end the core context.
		assertNull(ShadowSystemCore.s_strInitParams);
	}

	@Test
	public void looping()
	{
		open(m_wav);
		m_engine.setLooping(true);
		assertTrue(m_engine.isLooping());
		m_engine.setLooping(false);
		assertFalse(m_engine.isLooping());
	}

	@Test
	public void soundSpeed()
	{
		// -1 before any source is prepared; once prepared, the speed reaches the core.
		assertEquals(-1, m_engine.SetSoundSpeed(2));
		open(m_wav);
		assertEquals(0, m_engine.SetSoundSpeed(2));
		assertEquals(2, ShadowPlayerCore.s_nSoundSpeed);
	}

	@Test
	public void liveStreamPausesByStoppingAndStartsAgain()
	{
		// A URL with a scheme makes the shadow skip file probing and prepare with duration 0.
		open("m3u8live://host/a.m3u8");
		assertFalse(m_engine.isSeekable());
		m_engine.start();
		m_engine.pause();
		assertNull(ShadowPlayerCore.s_strUrl);
		assertFalse(m_engine.isPlaying());
		m_engine.start();
		// Still one prepared event in total: restarting the live stream is expected to add no
		// callback.
		assertEquals(List.of("prepared"), idle());
		assertTrue(m_engine.isPlaying());
	}

	@Test
	public void coreEvents()
	{
		open(m_wav);
		m_engine.start();
		ShadowPlayerCore.Notify(StaticCls.JNI_NET_PERCENT, 50);
		ShadowPlayerCore.Notify(StaticCls.JNI_NET_BUFFERING, StaticCls.JNI_NET_LOADING_START);
		ShadowPlayerCore.Notify(StaticCls.JNI_NET_BUFFERING, StaticCls.JNI_NET_LOADING_END);
		ShadowPlayerCore.Notify(StaticCls.JNI_COMPLETE, 0);
		ShadowPlayerCore.Notify(StaticCls.JNI_COMPLETE, 0);
		// Two completion notifies yield one completion callback; the buffering start and end
		// notifies are expected as infos 701 and 702.
		assertEquals(List.of("prepared", "buffering 50", "info 701", "info 702", "completion"), idle());
	}

	@Test
	public void errorCodes()
	{
		open(m_wav);
		m_engine.start();
		ShadowPlayerCore.Notify(StaticCls.JNI_ERROR, StaticCls.STX_NET_HTTP_ERR);
		ShadowPlayerCore.Notify(StaticCls.JNI_ERROR, StaticCls.STX_NET_CONNECT_ERR);
		// Two network errors yield one error event, and playback goes on while the listener
		// returns false.
		assertEquals(List.of("prepared", "error 100 102"), idle());
		assertTrue(m_engine.isPlaying());
		m_bHandleError = true;
		// Each pair is the core error value sent and the what expected in the error callback.
		int[][] codes = {{200, 200}, {300, 300}, {400, 400}, {7, 500}};
		for (int[] code : codes)
		{
			open(m_wav);
			m_engine.start();
			ShadowPlayerCore.Notify(StaticCls.JNI_ERROR, code[0]);
			ShadowPlayerCore.Notify(StaticCls.JNI_ERROR, code[0]);
			// The duplicate notify adds no second event; with the error handled, playback is
			// expected to stop.
			assertEquals(List.of("prepared", "error " + code[1] + " 0"), idle());
			assertFalse(m_engine.isPlaying());
		}
		m_bHandleError = false;
		// For a missing file the shadow reports STX_FILE_ERR, expected as error 200 followed by
		// completion.
		assertEquals(List.of("error 200 0", "completion"), open(m_folder.getRoot() + "/none.wav"));
	}

	@Test
	public void badInputAndCallsBeforePrepare()
	{
		m_engine.start();
		m_engine.seekTo(10);
		assertFalse(m_engine.isPlaying());
		assertEquals(-1, m_engine.getDuration());
		assertEquals(-1, m_engine.getCurrentPosition());
		assertEquals(List.of(), idle());
		// An empty path is expected as error 500, unlike the 200 for a missing file.
		assertEquals(List.of("error 500 0", "completion"), open(""));
	}

	@Test
	public void downBufferNeverBelowTwoMegabytes()
	{
		m_engine.setDownBufLen(1000);
		open(m_wav);
		// 2097152 is 2 × 1024 × 1024, the floor a smaller request is raised to.
		assertTrue(ShadowPlayerCore.s_strAttr.contains("\"DOWNBLEN\":\"2097152\""));
		m_engine.setDownBufLen(3000000);
		open(m_wav);
		assertTrue(ShadowPlayerCore.s_strAttr.contains("\"DOWNBLEN\":\"3000000\""));
	}

	@Test
	public void sourceFacts()
	{
		assertFalse(m_engine.hasDataSource());
		open(m_wav);
		assertTrue(m_engine.hasDataSource());
		assertEquals(m_wav, m_engine.getDataSource());
		assertTrue(m_engine.isSeekable());
	}

	@Test
	public void volume()
	{
		volumectrl volume = new volumectrl(Robolectric.buildActivity(Activity.class).setup().get());
		assertTrue(volume.getMaxVolume() > 0);
		volume.setVolume(volume.getMaxVolume() - 1);
		// Setting one below the maximum must read back unchanged.
		assertEquals(volume.getMaxVolume() - 1, volume.getVolume());
	}

	@Test
	public void flagFiles()
	{
		// An existing file reads as true and 1, a missing one as false and 0.
		assertTrue(LogProc.BoolReadFlagFromFd(m_wav));
		assertEquals(1, LogProc.IntReadFlagFromFd(m_wav));
		assertFalse(LogProc.BoolReadFlagFromFd(m_wav + ".none"));
		assertEquals(0, LogProc.IntReadFlagFromFd(m_wav + ".none"));
	}
}
