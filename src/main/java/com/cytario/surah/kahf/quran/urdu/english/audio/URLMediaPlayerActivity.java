/*
 * Plays the bundled recitation in a MediaPlayer owned by this activity, with a cover image that
 * changes at set seconds. onCreate shows a progress dialog, creates and starts the player, sets
 * the first cover, finds the seek bar and runs progressUpdater once, which then reposts itself
 * every 10 ms. Each run refreshes the seek bar, time labels and cover, and dragging the bar seeks.
 * The pause button, play, stop and the two seek methods act on the same player. Back or onDestroy
 * release it, after which the updater skips its work.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class URLMediaPlayerActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in onCreate and set to null once released; the updater checks for null, while the
	 * click, play, stop and seek methods need it still set.
	 */
	private MediaPlayer mediaPlayer;
	ImageButton pauseButton;

	AdView adView;
	AdRequest adRequest; 
	SharedPreferences prefs;

	ImageView coverImage;

	private SeekBar seekBar;

	/**
	 * 0 while playing, 1 while paused, flipped together with the button image in onClick.
	 */
	int pauseState=0;
	private Handler handler = new Handler();



	/**
	 * Last chosen cover; it is kept between runs, so seconds outside the lists show the previous
	 * cover again.
	 */
	String coverUri;
	private Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {

			if (mediaPlayer!=null) {

				int total = mediaPlayer.getDuration();

				seekBar.setMax(total);
				
				((TextView)findViewById(R.id.totalTime)).setText(formatTime(total));

				int progress = mediaPlayer.getCurrentPosition();
				seekBar.setProgress(progress);    		
				((TextView)findViewById(R.id.currentTime)).setText(formatTime(progress));    



				// Covers follow the second within each minute of the first five: 15 shows kaaba1,
				// 30 kaaba2, 45 kaaba3, and 55, or 58 in the fourth and fifth minutes, kaaba4. For
				// example, 75200 ms formats as 00:01:15 and picks kaaba1. Runs every 10 ms match
				// one second about 100 times, setting the same cover each time.
				if(	formatTime(progress).equals("00:00:15") ||	formatTime(progress).equals("00:01:15")||
						formatTime(progress).equals("00:02:15") ||formatTime(progress).equals("00:03:15") ||
						formatTime(progress).equals("00:04:15"))
				{
					coverUri="android.resource://" + getPackageName() + "/"+ R.drawable.kaaba1 ;
				}


				else if(	formatTime(progress).equals("00:00:30") ||formatTime(progress).equals("00:01:30") ||
						formatTime(progress).equals("00:02:30") ||formatTime(progress).equals("00:03:30") ||
						formatTime(progress).equals("00:04:30"))
				{
				
					coverUri="android.resource://" + getPackageName() + "/"+ R.drawable.kaaba2 ;
				}
				else if(	formatTime(progress).equals("00:00:45") ||formatTime(progress).equals("00:01:45") ||
						formatTime(progress).equals("00:02:45") ||formatTime(progress).equals("00:03:45")
						||formatTime(progress).equals("00:04:45"))
				{
					coverUri="android.resource://" + getPackageName() + "/"+ R.drawable.kaaba3 ;

				}

				else if(	formatTime(progress).equals("00:00:55") ||formatTime(progress).equals("00:01:55") ||
						formatTime(progress).equals("00:02:55") ||formatTime(progress).equals("00:03:58")
						||	formatTime(progress).equals("00:04:58"))
				{
					coverUri="android.resource://" + getPackageName() + "/"+ R.drawable.kaaba4 ;
				}
				// Applied on every run, even when coverUri has not changed.
				coverImage.setImageURI(Uri.parse(coverUri));


				// Set again on each run, replacing the previous listener. Only changes made by the
				// user seek, so the updater's own setProgress call never feeds back into seekTo.
				seekBar.setOnSeekBarChangeListener(
						new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
								// When the user scrubs the slider, seek
								if (mediaPlayer!=null && fromUser) {
									mediaPlayer.seekTo(progress);
								}
							}        

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							// When the user stops scrubbing do nothing
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}
						}
						);    		
			}

			// Posted whether or not a player exists, until onDestroy removes it.
			handler.postDelayed(this, 10);

		}
	};

	/**
	 * Same splitting as in Start: 3725000 ms gives 01:02:05.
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
		super.onBackPressed();

		// Reset, then released, and the reference is dropped so the updater and onDestroy see null
		// and skip it.
		if (mediaPlayer != null )
		{
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		finish();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The updater would otherwise run on after the screen is gone, and a player that
		// onBackPressed has not released is released here.
		handler.removeCallbacks(progressUpdater);
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View src) {

		switch (src.getId()) {
		case R.id.pause:

			// Pausing keeps the position, so start resumes from the same point.
			if (pauseState==0){



				mediaPlayer.pause();
				pauseButton.setImageResource(R.drawable.ic_action_play);
				pauseState=1;

			}
			else if (pauseState==1){

				mediaPlayer.start();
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


		// Not cancelable, so it stays up until the end of onCreate dismisses it.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.app_name));
		progressDialog.setCancelable(false);
		// center the dialog
		progressDialog.getWindow().setGravity(Gravity.CENTER);
		// Shown before setContentView and dismissed once the player has started and the updater
		// has made its first run.
		progressDialog.show();


		setContentView(R.layout.activity_media_player);

		//app preferences
		prefs = this.getSharedPreferences(
				"AlKahf", Context.MODE_PRIVATE);

		mediaPlayer = MediaPlayer.create(URLMediaPlayerActivity.this, R.raw.kahf);



		TextView textView = findViewById(R.id.now_playing_text);
		textView.setText("Sheikh Abdul Rahman Al-Sudais");


		// At the end of the track the screen closes, and onDestroy then removes the updater and
		// releases the player.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				finish();
			}
		});




		mediaPlayer.start();


		coverImage = findViewById(R.id.coverImage);


		// This cover stays until the updater reaches the first listed second.
		coverUri="android.resource://" + getPackageName() + "/"+ R.drawable.kaaba1 ;
		coverImage.setImageURI(Uri.parse(coverUri));












		// MediaPlayer.create has prepared and the call above started the player, so no prepared
		// event is awaited.
		// Found before the first run because the updater calls methods on seekBar.
		seekBar = findViewById(R.id.seekBar);


		// Start the Runnable immediately
		progressUpdater.run();

		progressDialog.dismiss();





		// The button is wired after the updater's first run, which does not use it.
		pauseButton = findViewById(R.id.pause);
		pauseButton.setOnClickListener(this);

		// find the AdView in the layout
		adView = this.findViewById(R.id.adView);
		// Initiate a generic request to load it with an ad	    	
		adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);  
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Home finishes the screen, and the item is still passed on to the superclass.
		if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts or resumes the player without changing pauseState or the button image.
	 */
	public void play(View view) {
		mediaPlayer.start();
	}





	/**
	 * Clamped at the duration: at 298000 ms of a 300000 ms track, 303000 would pass the end, so it
	 * seeks to 300000.
	 */
	public void seekForward(View view) {
		// get current song position
		int currentPosition = mediaPlayer.getCurrentPosition();
		// check if the new position is still within the track
		if(currentPosition + 5000 <= mediaPlayer.getDuration()){
			// forward song
			mediaPlayer.seekTo(currentPosition + 5000);
		}else{
			// forward to end position
			mediaPlayer.seekTo(mediaPlayer.getDuration());
		}
	}

	/**
	 * Clamped at zero: at 3000 ms, 3000 - 5000 is below zero, so it seeks to 0.
	 */
	public void seekBackward(View view) {
		// get current song position
		int currentPosition = mediaPlayer.getCurrentPosition();
		// check if seekBackward time is greater than 0 sec
		if(currentPosition - 5000 >= 0){
			// backward song
			mediaPlayer.seekTo(currentPosition - 5000);
		}else{
			// backward to starting position
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * Goes back to the start and pauses; the player stays prepared, so play or the pause button
	 * resume from 0.
	 */
	public void stop(View view) {
		mediaPlayer.seekTo(0);
		mediaPlayer.pause();
	}


}
