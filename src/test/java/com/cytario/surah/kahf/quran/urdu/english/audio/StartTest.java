/*
 * Exercises Start, the paged reader, under Robolectric in three states: no language, "Urdu" (pages
 * only) and "UrduAudio" (pages stepped by the recitation, with player controls). Each test writes
 * the language into the "AlKahf" preferences before building the activity. setUp clears the static
 * AudioPlayer.mediaPlayer and registers a fake length for the raw kahf track, so the shadow player
 * can load it. Helpers reach into Start's pager adapter to get a page's image and the drawable
 * resource it came from, and build synthetic two-finger MotionEvents for the pinch test.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * 1,100,000 ms is 1,100 s, or 18 min 20 s, which the audio test expects to see as "00:18:20".
     */
    static final int DURATION = 1_100_000;
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The player field is static and outlives any one activity, so it is reset here to keep
        // one test's player out of the next.
        AudioPlayer.mediaPlayer = null;
        // The URI is built the same way the app refers to R.raw.kahf, so the shadow player reports
        // this duration when Start opens that track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + R.raw.kahf), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    Start open(String language) {
        // With null nothing is written, so Start finds no stored language, because Robolectric
        // starts each test with empty preferences.
        if (language != null) {
            app.getSharedPreferences("AlKahf", Context.MODE_PRIVATE).edit()
                    .putString("language", language).commit();
        }
        return Robolectric.buildActivity(Start.class).setup().get();
    }

    static ImageView pageImage(Start start, int item) {
        // instantiateItem hands back the page's Fragment, and the image with id iv sits inside
        // that fragment's view.
        Fragment page = (Fragment) start.pagerAdapter.instantiateItem(start.pager, item);
        return page.getView().findViewById(R.id.iv);
    }

    static int resId(ImageView view) {
        // Reports which drawable resource the view's image was created from, so page images and
        // button icons can be compared by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void urduShowsTheFirstPageAndRunsRightToLeftWithoutAudio() throws Exception {
        Start start = open("Urdu");
        ViewPager pager = start.findViewById(R.id.pager);
        // Pages run right to left, so reading starts at the last index: item i shows pg(38 − i),
        // giving pg1 at 37 and pg16 at 22.
        assertEquals(37, pager.getCurrentItem());
        byte[] asset;
        try (InputStream in = app.getAssets().open("pg1.txt")) {
            asset = in.readAllBytes();
        }
        // Opening Start must leave an exact copy of asset pg1.txt in the app's private files
        // directory.
        assertArrayEquals(asset, Files.readAllBytes(app.getFileStreamPath("pg1.txt").toPath()));

        pager.setCurrentItem(22);
        // Runs the queued page-change work, which stores the "resume" value checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.pg16, resId(pageImage(start, 22)));
        assertNotNull(app.getSharedPreferences("AlKahf", Context.MODE_PRIVATE).getString("resume", null));
        assertEquals(View.GONE, start.findViewById(R.id.controls_bar).getVisibility());
        assertNull(AudioPlayer.mediaPlayer);
    }

    @Test
    public void withoutLanguageAPageSetsNoImage() {
        Start start = open(null);
        assertNull(pageImage(start, 37).getDrawable());
    }

    @Test
    public void urduAudioPlaysAndStepsThePagesWithTheRecitation() {
        Start start = open("UrduAudio");
        MediaPlayer player = AudioPlayer.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, start.findViewById(R.id.controls_bar).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.adView).getVisibility());

        // 35.8 s of fake time lets the progress updater run: the clock shows whole seconds (35),
        // and the pager has stepped from 37 to 36, the next page in reading order.
        ShadowLooper.idleMainLooper(35_800, TimeUnit.MILLISECONDS);
        assertEquals("00:00:35", ((TextView) start.findViewById(R.id.currentTime)).getText().toString());
        assertEquals("00:18:20", ((TextView) start.findViewById(R.id.totalTime)).getText().toString());
        assertEquals(DURATION, ((SeekBar) start.findViewById(R.id.seekBar)).getMax());
        assertEquals(36, start.pager.getCurrentItem());

        ImageButton pause = start.findViewById(R.id.pause);
        pause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_action_play, resId(pause));
        // Three more seconds pass while paused without the page moving, so paging follows playback
        // rather than elapsed time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(36, start.pager.getCurrentItem());
        pause.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_action_pause, resId(pause));

        // Back must stop the player, remove the updater from the handler, start MainActivity and
        // finish Start.
        start.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertFalse(start.handler.hasCallbacks(start.progressUpdater));
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The old player is still held in the static field, and opening a new audio Start takes it
        // to END, meaning it has been released.
        open("UrduAudio");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void pinchZoomsAPageInButNeverBelowItsFittedSize() {
        TouchImageView page = (TouchImageView) pageImage(open("Urdu"), 37);
        // Spreading from 200 to 400 px is a factor of 2 in all; the check asks only for more than
        // 1.5, because the detector may not count the first part of the spread.
        pinch(page, 200, 400);
        assertTrue(page.scale > 1.5f);
        // Squeezing from 400 to 100 would take scale to a quarter, but the floor holds it at
        // exactly 1.
        pinch(page, 400, 100);
        assertEquals(1f, page.scale, 0f);
    }

    /** Two fingers on a horizontal line move apart from one span to another. */
    static void pinch(View view, int fromSpan, int toSpan) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 1, fromSpan));
        // The pointer index 1, shifted into the action's index bits, marks the second finger going
        // down; the POINTER_UP below marks it lifting.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fromSpan));
        // Four moves 10 ms apart step the span evenly: from 200 to 400 they give 250, 300, 350 and
        // 400.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(touch(down + step * 10, MotionEvent.ACTION_MOVE, 2,
                    fromSpan + (toSpan - fromSpan) * step / 4));
        }
        view.dispatchTouchEvent(touch(down + 50, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, toSpan));
        view.dispatchTouchEvent(touch(down + 60, MotionEvent.ACTION_UP, 1, toSpan));
    }

    static MotionEvent touch(long eventTime, int action, int fingers, int span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit symmetrically about x = 500 on y = 500, so they are span apart: span
            // 200 puts them at 400 and 600. A lone finger sits at 500 − span/2.
            coords[i].x = 500 + (i == 0 ? -span : span) / 2f;
            coords[i].y = 500;
        }
        // The trailing arguments give no meta or button state, precision 1, and zero device, edge
        // flags, source and flags.
        return MotionEvent.obtain(eventTime, eventTime, action, fingers, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }
}
