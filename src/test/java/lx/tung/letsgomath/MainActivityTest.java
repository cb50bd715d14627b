/*
 * Robolectric tests for the game screen. play() taps Start on a launched start screen, builds
 * MainActivity from the intent that tap produced, and seeds its Random before setup so the dealt
 * rounds are the same on every run. StartScreenTest.recordPlayers turns the music off and records
 * every MediaPlayer created, which lets assertSoundPlays check the newest sound. The timer tests
 * move time forward on the main looper to drive the CountDownTimer.
 */
package lx.tung.letsgomath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final int[] NUMBERS = { R.id.number01, R.id.number02, R.id.number03, R.id.number04 };
	private List<MediaPlayer> players;

	@Before
	public void setUp()
	{
		players = StartScreenTest.recordPlayers();
	}

	// Opens the game the way the start screen's Start button does, with a seeded round.
	private static MainActivity play()
	{
		StartScreen start = StartScreenTest.launch().get();
		start.findViewById(R.id.btnStart).performClick();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity());
		// The seed must be set before setup(), because onCreate calls Init, which deals the first
		// round from random; setting it afterwards would leave the first round unseeded.
		controller.get().random = new Random(7);
		return controller.setup().get();
	}

	private static String text(MainActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertSoundPlays(int resource)
	{
		// The most recently created player is the sound triggered by the last action.
		MediaPlayer sound = players.get(players.size() - 1);
		assertEquals(resource, shadowOf(sound).getSourceResId());
		assertEquals(State.STARTED, shadowOf(sound).getState());
	}

	// Taps the first pair of numbers that adds up to the result (right) or does not (wrong).
	private static Button tapPair(MainActivity activity, boolean right)
	{
		// With right false, this picks the first pair whose sum differs from the target.
		int result = Integer.parseInt(text(activity, R.id.result));
		for (int i = 0; i < NUMBERS.length; i++)
			for (int j = i + 1; j < NUMBERS.length; j++)
				if ((Integer.parseInt(text(activity, NUMBERS[i])) + Integer.parseInt(text(activity, NUMBERS[j])) == result) == right)
				{
					Button first = activity.findViewById(NUMBERS[i]);
					first.performClick();
					// After one tap, the first button must be disabled while it waits for its
					// partner.
					assertFalse(first.isEnabled());
					activity.findViewById(NUMBERS[j]).performClick();
					return first;
				}
		// This is reached when no pair matches; for example, when all four numbers are equal and
		// asked for a wrong pair.
		fail("no such pair");
		return null;
	}

	private static String numbers(MainActivity activity)
	{
		String shown = "";
		for (int id : NUMBERS)
			shown += text(activity, id) + " ";
		return shown;
	}

	@Test
	public void startShowsTheFirstRound()
	{
		MainActivity activity = play();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(System.tfCartoonShout);
		assertSame(System.tfCartoonShout, ((TextView) activity.findViewById(R.id.number01)).getTypeface());
		assertSame(System.tfCartoonShout, ((TextView) activity.findViewById(R.id.result)).getTypeface());
		assertSoundPlays(R.raw.start);
		assertEquals("Score: 0", text(activity, R.id.score));
		assertEquals("60", text(activity, R.id.timer));
		// Each of the four labels must be a single digit from 1 to 9 followed by a space.
		assertTrue(numbers(activity).matches("([1-9] ){4}"));
		// The smallest possible target is 1 + 1 = 2.
		assertTrue(Integer.parseInt(text(activity, R.id.result)) >= 2);
	}

	@Test
	public void rightPairScoresAndBringsANewRound()
	{
		MainActivity activity = play();
		String before = numbers(activity) + text(activity, R.id.result);
		Button first = tapPair(activity, true);
		assertEquals("Score: 1", text(activity, R.id.score));
		assertSoundPlays(R.raw.correct);
		// Because the seed is fixed, the new round differs from the first one on every run.
		assertNotEquals(before, numbers(activity) + text(activity, R.id.result));
		assertTrue(first.isEnabled());
	}

	@Test
	public void wrongPairScoresNothingAndShakesTheResult()
	{
		MainActivity activity = play();
		String before = numbers(activity) + text(activity, R.id.result);
		Button first = tapPair(activity, false);
		assertEquals("Score: 0", text(activity, R.id.score));
		assertSoundPlays(R.raw.wrong);
		assertNotNull(activity.findViewById(R.id.result).getAnimation());
		// A wrong pair leaves both the numbers and the target unchanged.
		assertEquals(before, numbers(activity) + text(activity, R.id.result));
		assertTrue(first.isEnabled());
	}

	@Test
	public void countdownEndsTheGameAndKeepsTheBestScore()
	{
		MainActivity activity = play();
		tapPair(activity, true);
		// After 30 of the 60 seconds, the rounded-up display shows 30.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("30", text(activity, R.id.timer));
		// Another 31 seconds passes the 60-second mark, so onFinish runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("0", text(activity, R.id.timer));
		assertEquals("High score: 1", text(activity, R.id.result));
		for (int id : NUMBERS)
			assertFalse(activity.findViewById(id).isEnabled());

		// A lower score leaves the best one as it is.
		MainActivity second = play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("High score: 1", text(second, R.id.result));
		assertEquals(1, second.getPreferences(Activity.MODE_PRIVATE).getInt("highscore", 0));
	}

	@Test
	public void shareSendsTheScore()
	{
		MainActivity activity = play();
		tapPair(activity, true);
		activity.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Score: 1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void roundResultIsTheSumOfTwoNumbersAtDifferentPlaces()
	{
		// A fixed seed makes the 1000 generated rounds repeatable.
		Random random = new Random(1);
		for (int n = 0; n < 1000; n++)
		{
			TheList round = MainActivity.makeRound(random);
			int[] list = round.getTheList();
			boolean found = false;
			for (int i = 0; i < list.length; i++)
			{
				assertTrue(list[i] >= 1 && list[i] <= 9);
				// Starting j after i means only pairs at two different positions count.
				for (int j = i + 1; j < list.length; j++)
					found |= list[i] + list[j] == round.getTheResult();
			}
			assertEquals(4, list.length);
			assertTrue(found);
		}
	}
}
