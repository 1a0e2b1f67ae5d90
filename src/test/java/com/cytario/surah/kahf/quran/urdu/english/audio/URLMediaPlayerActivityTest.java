/*
 * Tests the listen screen under Robolectric. setUp registers a 100 s fake recitation for the raw
 * kahf URI, runs the activity to resumed, and reads its private mediaPlayer, handler and
 * progressUpdater by reflection. Time is moved only with idleMainLooper, so the progress updater,
 * cover changes and end-of-track handling run at known points. The tests cover the now-playing
 * text and covers, pause/stop/play, 5 s seeks clamped to the track, seek-bar drags, and teardown
 * on back, on completion and on home.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class URLMediaPlayerActivityTest {

    /**
     * 100,000 ms is 100 s, which shows as "00:01:40".
     */
    static final int DURATION = 100_000;
    ActivityController<URLMediaPlayerActivity> controller;
    URLMediaPlayerActivity activity;
    MediaPlayer player;

    @Before
    public void setUp() {
        // frames the updater asks for wait for the clock instead of moving it
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + R.raw.kahf), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        controller = Robolectric.buildActivity(URLMediaPlayerActivity.class).setup();
        activity = controller.get();
        // Keeping this reference lets later checks read the player's state even after the activity
        // nulls its field.
        player = ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    /**
     * True while the updater is still queued on the handler; once the activity is destroyed it
     * must be false.
     */
    boolean updating() {
        Handler handler = ReflectionHelpers.getField(activity, "handler");
        return handler.hasCallbacks(ReflectionHelpers.getField(activity, "progressUpdater"));
    }

    /** Where the player is once its pending seek is done, after the next frame. */
    int position() {
        // Runs whatever is due in the next 20 ms so a pending seek lands; with playback paused,
        // the position read is then the seek target.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return player.getCurrentPosition();
    }

    int cover() {
        ImageView cover = activity.findViewById(R.id.coverImage);
        return shadowOf(cover.getDrawable()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheRecitationWithItsTimesAndCovers() {
        assertEquals("Sheikh Abdul Rahman Al-Sudais", text(R.id.now_playing_text));
        assertEquals(R.drawable.kaaba1, cover());
        // A dialog was shown while loading but is no longer showing once playback has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(player.isPlaying());

        // After 30.5 s of fake time the clock shows 30 s and the cover has moved on from kaaba1 to
        // kaaba2.
        ShadowLooper.idleMainLooper(30_500, TimeUnit.MILLISECONDS);
        assertEquals("00:01:40", text(R.id.totalTime));
        assertEquals("00:00:30", text(R.id.currentTime));
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(DURATION, seekBar.getMax());
        // The seek bar holds the position from the updater's last run, so it may trail the player
        // by a few milliseconds.
        assertEquals(player.getCurrentPosition(), seekBar.getProgress(), 20);
        assertEquals(R.drawable.kaaba2, cover());
    }

    @Test
    public void pauseStopAndPlayControlThePlayer() {
        ImageButton pause = activity.findViewById(R.id.pause);
        pause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_action_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        pause.performClick();
        assertTrue(player.isPlaying());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.stop).performClick();
        assertFalse(player.isPlaying());
        // Stop resets the position to 0, so pressing play starts over instead of going on from 2
        // s.
        assertEquals(0, position());
        activity.findViewById(R.id.play).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void seekingIsFiveSecondsClampedToTheTrack() {
        activity.findViewById(R.id.pause).performClick();
        // The start point is set by calling the player directly while paused, and each position()
        // call lets that seek land.
        player.seekTo(DURATION - 3000);
        position();
        activity.findViewById(R.id.forward).performClick();
        // 97,000 + 5,000 = 102,000, which is clamped to the 100,000 ms track end.
        assertEquals(DURATION, position());
        player.seekTo(50_000);
        position();
        activity.findViewById(R.id.forward).performClick();
        // 50,000 + 5,000 = 55,000 lies inside the track, so it is kept as is; backward then
        // returns to 50,000.
        assertEquals(55_000, position());
        activity.findViewById(R.id.backward).performClick();
        assertEquals(50_000, position());
        player.seekTo(3000);
        position();
        activity.findViewById(R.id.backward).performClick();
        // 3,000 − 5,000 = −2,000 is clamped to 0.
        assertEquals(0, position());
    }

    @Test
    public void onlyTheUsersDragSeeks() {
        activity.findViewById(R.id.pause).performClick();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // fromUser true stands for a drag by the user, so the player seeks to 40,000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40_000, true);
        assertEquals(40_000, position());
        // Progress set by code, such as the updater's own writes, reports fromUser false and must
        // leave the player where it is.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 10_000, false);
        assertEquals(40_000, position());
    }

    @Test
    public void backReleasesThePlayerAndTheEndOrHomeFinishes() {
        // Back must release the player (END), clear the activity's field and finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(ReflectionHelpers.getField(activity, "mediaPlayer"));
        // Running the rest of the lifecycle shows the updater is gone once the activity is
        // destroyed.
        controller.pause().stop().destroy();
        assertFalse(updating());

        // setUp builds a fresh activity, and idling past the 100 s track lets playback complete,
        // which finishes the activity.
        setUp();
        ShadowLooper.idleMainLooper(DURATION + 1000, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(updating());

        setUp();
        // The action bar's home item finishes the activity as well.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
