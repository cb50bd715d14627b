/*
 * Robolectric tests for the start screen, which check what its launch, music button, options menu
 * and Start button do. recordPlayers resets the shared music flag and records each MediaPlayer, so
 * the tests can inspect the newest player's source, state and looping. MainActivityTest reuses
 * recordPlayers and launch to get to the game screen.
 */
package lx.tung.letsgomath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Button;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	private List<MediaPlayer> players;

	@Before
	public void setUp()
	{
		players = recordPlayers();
	}

	// Music off; Robolectric's MediaPlayer plays any sound, and each player made is recorded.
	static List<MediaPlayer> recordPlayers()
	{
		List<MediaPlayer> players = new ArrayList<>();
		// System.musicOn is static and carries over between tests, so each test resets it.
		System.musicOn = false;
		// Every source gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	static ActivityController<StartScreen> launch()
	{
		// The package's launcher intent is used, so the screen is built the same way a launch from
		// the home screen would build it.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("lx.tung.letsgomath");
		// setup() runs create, start and resume, so the returned screen is ready to use.
		return Robolectric.buildActivity(StartScreen.class, launcher).setup();
	}

	private static int icon(StartScreen activity)
	{
		// This returns the drawable resource that the music button's background was created from.
		return shadowOf(activity.findViewById(R.id.btnMusic).getBackground()).getCreatedFromResId();
	}

	@Test
	public void launchShowsTheStartScreenAndStartsTheMusicService()
	{
		StartScreen activity = launch().get();
		assertNotNull(activity.findViewById(R.id.btnStart));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(System.tfCartoonShout);
		assertEquals(Music.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.speakerstop, icon(activity));
	}

	@Test
	public void musicButtonTurnsTheSoundtrackOnAndOff()
	{
		ActivityController<StartScreen> controller = launch();
		Button btnMusic = controller.get().findViewById(R.id.btnMusic);
		btnMusic.performClick();
		// The music button creates a new player, so the soundtrack is the last one recorded.
		MediaPlayer player = players.get(players.size() - 1);
		ShadowMediaPlayer soundtrack = shadowOf(player);
		assertTrue(System.musicOn);
		assertEquals(R.raw.soundtrack01, soundtrack.getSourceResId());
		assertEquals(State.STARTED, soundtrack.getState());
		assertTrue(player.isLooping());
		assertEquals(R.drawable.speaker, icon(controller.get()));

		controller.pause();
		// Pausing stops and releases the soundtrack, which leaves its shadow in END.
		assertEquals(State.END, soundtrack.getState());
		controller.resume();
		// Resuming creates a fresh player, so the newest recorded one is checked.
		assertEquals(State.STARTED, shadowOf(players.get(players.size() - 1)).getState());

		controller.recreate();
		// After recreation the icon still shows the speaker, because the music flag lives in a
		// static field.
		assertEquals(R.drawable.speaker, icon(controller.get()));
		controller.get().findViewById(R.id.btnMusic).performClick();
		assertFalse(System.musicOn);
		// Turning the music off releases the newest player.
		assertEquals(State.END, shadowOf(players.get(players.size() - 1)).getState());
		assertEquals(R.drawable.speakerstop, icon(controller.get()));
	}

	@Test
	public void optionsMenuHoldsSettings()
	{
		StartScreen activity = launch().get();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	@Test
	public void startButtonOpensTheGame()
	{
		StartScreen activity = launch().get();
		activity.findViewById(R.id.btnStart).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
