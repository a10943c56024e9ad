/*
 * Drives PlayerEngine as an app would, printing each callback for the file named by the media
 * property. The callbacks form a chain: prepared starts playback and seeks to half the duration;
 * seek completion pauses, sets half volume, then stops and releases. Nothing runs until the final
 * idle drains the main looper.
 */
package com.evlarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/*
 * The caller's part, as an app's Activity does it: plays the file named by -Dmedia.
 * mvn -q test -Dtest=PlayerExample -Dmedia=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {
	@Test
	public void play()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		volumectrl volume = new volumectrl(activity);
		PlayerEngine player = new PlayerEngine();
		// Prints init's return code, 0 on success in PlayerEngineTest.
		System.out.println("init: " + player.init(activity.getApplicationInfo().nativeLibraryDir));
		player.setOnBufferingUpdateListener((mp, percent) -> System.out.println("onBufferingUpdate: " + percent));
		player.setOnInfoListener((mp, what, extra) -> {
			System.out.println("onInfo: " + what);
			return true;
		});
		player.setOnErrorListener((mp, what, extra) -> {
			System.out.println("onError: " + what + ", " + extra);
			return false;
		});
		player.setOnCompletionListener(mp -> System.out.println("onCompletion"));
		player.setOnPreparedListener(mp -> {
			System.out.println("onPrepared");
			mp.start();
			System.out.println("duration: " + mp.getDuration() + " ms");
			// For a URL with a scheme the shadow reports duration 0, so this seeks to 0.
			mp.seekTo(mp.getDuration() / 2);
		});
		player.setOnSeekCompleteListener(mp -> {
			System.out.println("onSeekComplete, position: " + mp.getCurrentPosition() + " ms");
			mp.pause();
			volume.setVolume(volume.getMaxVolume() / 2);
			System.out.println("volume: " + volume.getVolume() + " of " + volume.getMaxVolume());
			mp.stop();
			mp.release();
		});
		// Without -Dmedia the path is empty, which PlayerEngineTest expects to end in error 500
		// and completion.
		player.setDataSource(System.getProperty("media", ""));
		player.prepareAsync();
		// Every callback in the chain is delivered during this call.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
