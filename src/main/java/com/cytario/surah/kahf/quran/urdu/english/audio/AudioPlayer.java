/*
 * Keeps one shared static MediaPlayer for a raw resource; playResource must run first, since every
 * other method calls straight into that player.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class AudioPlayer {

    public static Integer getPosition()
    {
    	return mediaPlayer.getCurrentPosition();
    }
    

    
    public static Integer getDuration()
    {
        return mediaPlayer.getDuration();
    }

    /**
     * Null until the first playResource call; Start's progress updater reads position and duration
     * from it.
     */
    public static MediaPlayer mediaPlayer;
    public static void pause(){

    	mediaPlayer.pause();
    }
    /**
     * Each call releases the player before, creates a new one and replaces the shared reference.
     */
    public static void playResource(Context context, int resId) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // create returns a player that is already prepared, so start can follow without waiting
        // for a prepared event.
        mediaPlayer = MediaPlayer.create(context, resId);
    	SoundPool soundPool;
    	soundPool = new SoundPool(4,android.media.AudioManager.STREAM_MUSIC , 100);
    	soundPool.release();
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public static void resume() {
    	mediaPlayer.start();
    }
    
    public static void stop() {
    	mediaPlayer.stop();
    }
 

    
    
}
