/*
 * Runs a one-minute game in which four number buttons and a target sum are shown, and the player
 * taps two buttons whose values add up to that target. Init sets up the views, plays the start
 * sound, deals the first round through makeRound and starts a 60-second countdown. onClick keeps
 * the first tapped button in firstPick and judges the pair on the second tap; a right pair adds a
 * point and deals a new round. When the countdown ends, the buttons are disabled and the best
 * score is stored in the activity's private preferences.
 */
package lx.tung.letsgomath;

import java.util.Random;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity implements OnClickListener{
	private TextView txtScore;
	private TextView txtTimer;
	private TextView txtResult;
	private Button[] btnNumbers;
	private Button firstPick;
	private TheList round;
	private int score;
	Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Init();
	}

	private void Init()
	{
		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		txtScore = findViewById(R.id.score);
		txtTimer = findViewById(R.id.timer);
		txtResult = findViewById(R.id.result);
		Button btnShare = findViewById(R.id.btnShare);
		btnNumbers = new Button[] { findViewById(R.id.number01), findViewById(R.id.number02),
				findViewById(R.id.number03), findViewById(R.id.number04) };
		// The start screen loaded the typeface into System; this screen shares it.
		for (TextView view : new TextView[] { txtScore, txtTimer, txtResult, btnShare })
			view.setTypeface(System.tfCartoonShout);
		for (Button btn : btnNumbers)
		{
			btn.setTypeface(System.tfCartoonShout);
			btn.setOnClickListener(this);
		}
		btnShare.setOnClickListener(this);
		// score still holds its field default of 0 here, so the label starts from zero.
		txtScore.setText(getString(R.string.score, score));

		playSound(R.raw.start);
		newRound();
		new CountDownTimer(60000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// Adding 999 before dividing rounds up, so 59001 ms shows 60 and 59000 ms shows
				// 59; the display reaches 0 only in onFinish.
				txtTimer.setText(String.valueOf((millisUntilFinished + 999) / 1000));
			}

			@Override
			public void onFinish()
			{
				txtTimer.setText("0");
				// A button already held in firstPick is disabled as well, so no further tap can be
				// judged.
				for (Button btn : btnNumbers)
					btn.setEnabled(false);
				SharedPreferences preferences = getPreferences(MODE_PRIVATE);
				// Taking the larger value means a lower score never overwrites the stored best;
				// for example, a score of 0 against a stored 1 keeps 1.
				int highScore = Math.max(score, preferences.getInt("highscore", 0));
				// commit writes synchronously, so the stored value is saved before the result text
				// shows it.
				preferences.edit().putInt("highscore", highScore).commit();
				txtResult.setText(getString(R.string.highscore, highScore));
			}
		}.start();
	}

	// Four numbers from 1 to 9, and the sum of two of them at different places.
	static TheList makeRound(Random random)
	{
		int[] numbers = new int[4];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = random.nextInt(9) + 1;
		int first = random.nextInt(4);
		// An offset of 1 to 3 taken modulo 4 never lands back on first; for example, first 3 with
		// nextInt(3) = 2 gives (3 + 1 + 2) % 4 = 2.
		int second = (first + 1 + random.nextInt(3)) % 4;
		TheList list = new TheList();
		list.setTheList(numbers);
		// With values from 1 to 9, the target always lies between 2 and 18.
		list.setTheResult(numbers[first] + numbers[second]);
		return list;
	}

	private void newRound()
	{
		round = makeRound(random);
		// Button i shows element i, so the on-screen order matches the array order.
		for (int i = 0; i < btnNumbers.length; i++)
			btnNumbers[i].setText(String.valueOf(round.getTheList()[i]));
		txtResult.setText(String.valueOf(round.getTheResult()));
	}

	// Each sound plays once and is released when it ends.
	private void playSound(int resource)
	{
		MediaPlayer sound = MediaPlayer.create(this, resource);
		sound.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				mp.release();
			}
		});
		sound.start();
	}

	@Override
	public void onClick(View view) {
		// Share is checked first, so tapping it never becomes a pick or breaks a pending pair.
		if (view.getId() == R.id.btnShare)
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.score, score));
			startActivity(Intent.createChooser(shareIntent, getString(R.string.btnshare)));
		}
		else if (firstPick == null)
		{
			// The first number is marked until the pair is judged.
			firstPick = (Button) view;
			firstPick.setEnabled(false);
		}
		else
		{
			// The sum is read back from the button labels, so it relies on newRound having written
			// plain integers there.
			int sum = Integer.parseInt(firstPick.getText().toString()) + Integer.parseInt(((Button) view).getText().toString());
			if (sum == round.getTheResult())
			{
				score++;
				txtScore.setText(getString(R.string.score, score));
				playSound(R.raw.correct);
				newRound();
			}
			else
			{
				playSound(R.raw.wrong);
				txtResult.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			}
			// The first button is re-enabled after both outcomes, and clearing firstPick makes the
			// next tap start a new pair.
			firstPick.setEnabled(true);
			firstPick = null;
		}
	}
}
