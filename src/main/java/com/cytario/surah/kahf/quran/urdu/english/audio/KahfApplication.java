/*
 * Holds a process-wide paused flag in a static field, which clearPaused and setPaused switch and
 * isPaused reads.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.app.Application;

public class KahfApplication extends Application {
    private static boolean paused;
    
    public static void clearPaused() {
		paused = false;
	}

	public static void setPaused() {
		paused = true;
	}

    public static boolean isPaused() 
    {
       return paused;
    }
}
