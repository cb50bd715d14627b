/*
 * Runs the start screen. It loads the layout, keeps the display on, loads a font into a static
 * field on System, and routes both buttons to onClick. The start button opens MainActivity. The
 * music button plays or stops the soundtrack through Music and flips System.musicOn. onResume
 * reads that flag to restart or stop playback and to pick the speaker icon. onPause stops music
 * every time, so only the flag survives leaving this screen.
 */
package lx.tung.letsgomath;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class StartScreen extends Activity implements OnClickListener{
	private Button btnOk;
	private Button btnMusic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Init();
	}
	
	private void Init()
	{
		setContentView(R.layout.startscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The font is kept in a static field on System rather than in this activity, so it is
		// shared state.
		System.tfCartoonShout = Typeface.createFromAsset(getAssets(),
                "fonts/BD_Cartoon_Shout.ttf");
		btnOk = findViewById(R.id.btnStart);
		btnOk.setOnClickListener(this);
		btnMusic = findViewById(R.id.btnMusic);

		btnMusic.setOnClickListener(this);
		// Music
		Intent musicService = new Intent(this, Music.class);
		startService(musicService);
		// The icon follows System.musicOn, not whether anything is actually playing yet.
		if (System.musicOn == false)
			btnMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.speakerstop));
		else
			btnMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.speaker));		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}



	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnStart)
		{
			Intent playIntent = new Intent(this, MainActivity.class);
			startActivity(playIntent);
		}
		else if (view.getId() == R.id.btnMusic)
		{
			// The flag is flipped together with the play or stop call, so onResume later sees the
			// user's last choice.
			if (System.musicOn == false)
			{
				Music.play(this, R.raw.soundtrack01);
				btnMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.speaker));	
				System.musicOn = true;
			}
			else
			{
				Music.stop(this);
				System.musicOn = false;
				btnMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.speakerstop));
			}
		}
	}
	
	@Override  
	protected void onResume() {
		super.onResume();
		// onPause stopped playback, so this restarts it only when the flag is still set.
		if (System.musicOn == true)
		{
			Music.play(this, R.raw.soundtrack01);
			btnMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.speaker));
		}
		else
		{
			Music.stop(this);
			btnMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.speakerstop));
		}
	}

	@Override  
	protected void onPause() {  
	        super.onPause();  
	        Music.stop(this);  
	}

}
