/*
 * Shows pages in a ViewPager and, when the saved language is UrduAudio, plays the recitation
 * through AudioPlayer and turns the pages back as playback passes set seconds. onCreate builds the
 * pager at page 38 and reads the language from the AlKahf preferences. In audio mode it starts the
 * shared player, shows the controls, hides the ad and posts progressUpdater. Each run of the
 * updater refreshes the seek bar and time labels, lowers currentPage once per listed second and
 * moves the pager there. The pause button toggles the shared player through pauseState, and back
 * in audio mode stops the player and removes the updater before finishing.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class Start extends FragmentActivity implements View.OnClickListener{
	String language;
	SharedPreferences prefs;



	PageAdapter pagerAdapter;
	protected ViewPager pager;
	/**
	 * Page shown first; the updater lowers it by one at each listed playback second, so if each of
	 * the 28 listed times is reached once, the pager ends on page 10.
	 */
	int currentPage=38;
	/**
	 * The playback time of the last step, so a tick that finds the same second again, as while
	 * paused, steps no further.
	 */
	String steppedAt="";

	ImageButton pauseButton;
	private SeekBar seekBar;
	RelativeLayout controlsBar;

	/**
	 * 0 while playing, 1 while paused; onClick flips it together with the button image.
	 */
	int pauseState=0;

	AdView adView;
	AdRequest adRequest;



	FragmentManager fragmentManager;


	final Handler handler = new Handler();
	/**
	 * Runs on the main thread through handler, first one second after onCreate posts it. It needs
	 * AudioPlayer.playResource to have run, since every read goes to the shared player. For
	 * example, at position 4200 ms the next run is posted 1500 - 200 = 1300 ms later, near 5500
	 * ms, so each run falls about half way into a second.
	 */
	final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			int total = AudioPlayer.getDuration();
			seekBar.setMax(total);
			((TextView)findViewById(R.id.totalTime)).setText(formatTime(total));
			int progress = AudioPlayer.getPosition();
			seekBar.setProgress(progress);
			((TextView)findViewById(R.id.currentTime)).setText(formatTime(progress));	





			Log.e("KahfPlayer","starting"+formatTime(AudioPlayer.getPosition()));

			// step back one page at each of these playback times
			if(	formatTime(AudioPlayer.getPosition()).equals("00:00:15") ||	formatTime(AudioPlayer.getPosition()).equals("00:00:35")||
					formatTime(AudioPlayer.getPosition()).equals("00:01:12") ||formatTime(AudioPlayer.getPosition()).equals("00:01:51") ||
					formatTime(AudioPlayer.getPosition()).equals("00:02:30")||formatTime(AudioPlayer.getPosition()).equals("00:03:04")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:03:45") ||formatTime(AudioPlayer.getPosition()).equals("00:04:27")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:05:05") ||formatTime(AudioPlayer.getPosition()).equals("00:05:46")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:06:24") ||formatTime(AudioPlayer.getPosition()).equals("00:07:02")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:07:49") ||formatTime(AudioPlayer.getPosition()).equals("00:08:28")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:15:36") ||formatTime(AudioPlayer.getPosition()).equals("00:09:05")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:09:48") ||formatTime(AudioPlayer.getPosition()).equals("00:10:31")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:11:15") ||formatTime(AudioPlayer.getPosition()).equals("00:11:55")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:12:33") ||formatTime(AudioPlayer.getPosition()).equals("00:13:14")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:13:53") ||formatTime(AudioPlayer.getPosition()).equals("00:14:35")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:15:20")	|| formatTime(AudioPlayer.getPosition()).equals("00:16:02")	
					|| formatTime(AudioPlayer.getPosition()).equals("00:16:41") ||formatTime(AudioPlayer.getPosition()).equals("00:17:20"))
			{
				Log.e("KahfPlayer","current page="+currentPage);
				// Read once so the comparison and the stored steppedAt hold the same second.
				String time = formatTime(AudioPlayer.getPosition());
				if (!time.equals(steppedAt)) {
					currentPage=	currentPage-1;
					steppedAt=time;
				}
			}

			// Setting the adapter and item on every run puts the pager back on currentPage, even
			// after the user swipes to another page.
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(currentPage);
			// Reschedules itself half way into the next second of playback, so that delays don't add
			// up and skip a listed second; only onBackPressed in Urdu audio mode removes it.
			handler.postDelayed(this, 1500 - AudioPlayer.getPosition() % 1000);
		}
	};













	private  Handler callbackHandler = new Handler();


	/**
	 * Splits milliseconds into zero-padded hours, minutes and whole seconds, dropping the
	 * remainder; 75500 ms gives 00:01:15, the form the updater's list of times is written in.
	 */
	private String formatTime(long millis) {
		StringBuffer buf = new StringBuffer();
		long hours = millis / (1000 * 60 * 60);
		long minutes = ( millis % (1000*60*60) ) / (1000*60);
		long seconds = (( millis % (1000*60*60) ) % (1000*60)) / 1000;
		buf
		.append(String.format("%02d", hours))
		.append(":")
		.append(String.format("%02d", minutes))
		.append(":")
		.append(String.format("%02d", seconds));
		return buf.toString(); 	    	
	}




	@Override
	public void onBackPressed() 
	{
		// Only audio mode opens MainActivity and stops the shared player; the updater is removed
		// at the same point so it does not keep reading a stopped player. Other modes just finish.
		if (language.equals("UrduAudio"))
		{
			Intent i=new Intent(this, MainActivity.class);

			startActivity(i);

			AudioPlayer.stop();
			handler.removeCallbacks(progressUpdater);

		}
		finish();

	}



	@Override
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.pause:

			// Pausing keeps the player's position, and the updater keeps running, so the time
			// labels and the page count carry on from the same place on resume.
			if (pauseState==0){

				AudioPlayer.pause();
				pauseButton.setImageResource(R.drawable.ic_action_play);
				pauseState=1;

			}
			else if (pauseState==1){
				AudioPlayer.resume();
				pauseButton.setImageResource(R.drawable.ic_action_pause);
				pauseState=0;
			}



			break;


		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



		// keep the window content out of screenshots
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);


		setContentView(R.layout.activity_start);


		adView = this.findViewById(R.id.adView);

		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


		pager = findViewById(R.id.pager);

		fragmentManager = getSupportFragmentManager();


		// The page is set before the language is read, so every mode opens on page 38.
		pagerAdapter = new PageAdapter(fragmentManager,this);

		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(currentPage);


		prefs = this.getSharedPreferences(
				"AlKahf", Context.MODE_PRIVATE);
		prefs.edit();


		pauseButton = findViewById(R.id.pause);
		pauseButton.setOnClickListener( this);



		seekBar = findViewById(R.id.seekBar);

		controlsBar = findViewById(R.id.controls_bar);



		// get chosen language from shared preferences
		language = prefs.getString("language", "");



		// With any other language value, playback stays off, the controls bar keeps its layout
		// visibility and the ad stays shown.
		if (language.equals("UrduAudio")){


			AudioPlayer.playResource(this, R.raw.kahf);
			controlsBar.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
			// Posted only here, after playResource, so the updater never runs before the shared
			// player exists.
			handler.postDelayed(progressUpdater, 1000);


		}


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
