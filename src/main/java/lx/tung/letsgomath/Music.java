/*
 * Plays one looped raw resource through a single static player, so every caller shares it and
 * starting a new track first stops and releases the old one.
 */
package lx.tung.letsgomath;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * The music service: plays one raw resource looped, one player at a time.
 */
public class Music extends Service {
	private static MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void play(Context context, int resource)
	{
		// Releasing the previous player first means two tracks never overlap.
		stop(context);
		player = MediaPlayer.create(context, resource);
		player.setLooping(true);
		player.start();
	}

	public static void stop(Context context)
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
	}
}
