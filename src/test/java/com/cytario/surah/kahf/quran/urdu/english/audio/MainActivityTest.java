/*
 * Checks under Robolectric that the app runs as KahfApplication, whose static paused flag can be
 * set and cleared, and that the manifest's launcher is MainActivity, whose buttons each store the
 * expected mode in the "AlKahf" preferences and start the expected activity. Resolving the
 * launcher through the package manager, rather than building MainActivity directly, also tests the
 * manifest entry.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainActivityWhoseButtonsPickTheMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof KahfApplication);
        KahfApplication.setPaused();
        assertTrue(KahfApplication.isPaused());
        // Clearing last leaves the static flag unset for whatever runs after this test.
        KahfApplication.clearPaused();
        assertFalse(KahfApplication.isPaused());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the inflated buttons accept clicks.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(home instanceof MainActivity);
        SharedPreferences prefs = app.getSharedPreferences("AlKahf", Context.MODE_PRIVATE);

        home.findViewById(R.id.urdu).performClick();
        assertEquals("Urdu", prefs.getString("language", null));
        // getNextStartedActivity takes the intent off the queue, so each later check sees only the
        // intent from its own click.
        assertEquals(Start.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.urduAudio).performClick();
        assertEquals("UrduAudio", prefs.getString("language", null));
        assertEquals(Start.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.listen).performClick();
        assertEquals(URLMediaPlayerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
