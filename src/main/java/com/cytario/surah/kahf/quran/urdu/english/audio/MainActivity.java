/*
 * Home screen that routes each button tap: both reading buttons save their mode under "language"
 * in the "AlKahf" preferences, which Start is then opened to read, while the listen button opens
 * URLMediaPlayerActivity and leaves any saved mode untouched.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: read in Urdu, read with the recitation, or listen to it.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		prefs = this.getSharedPreferences(
				"AlKahf", Context.MODE_PRIVATE);

		findViewById(R.id.urdu).setOnClickListener(this);
		findViewById(R.id.urduAudio).setOnClickListener(this);
		findViewById(R.id.listen).setOnClickListener(this);
	}

	@Override
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.urdu:
			// commit() writes synchronously, so the mode is stored before Start is launched.
			prefs.edit().putString("language", "Urdu").commit();
			startActivity(new Intent(this, Start.class));
			break;

		case R.id.urduAudio:
			prefs.edit().putString("language", "UrduAudio").commit();
			startActivity(new Intent(this, Start.class));
			break;

		case R.id.listen:
			startActivity(new Intent(this, URLMediaPlayerActivity.class));
			break;
		}
	}
}
