/*
 * Robolectric tests that open AnnouncementActivity through setup, with an intent carrying an int
 * under extra_mode. Each test reads the title view and, for the map mode, the message view as
 * well. It then clicks the close button and checks both Settings flags and whether the activity is
 * finishing. The helpers keep each test down to choosing the intent and reading the title text.
 */
package com.valtevio.yerevanpublictransport.ui.announcement;

import android.content.Intent;
import android.widget.TextView;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each mode shows its own texts and its close button records only its own flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

    private AnnouncementActivity open(Intent intent) {
        return Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();
    }

    private Intent mode(int mode) {
        // The key is spelled out as a string, the same one MainMenuActivityTest reads back from
        // started intents.
        return new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class).putExtra("extra_mode", mode);
    }

    private String title(AnnouncementActivity activity) {
        return ((TextView) activity.findViewById(R.id.activity_announcement__title)).getText().toString();
    }

    @Test
    public void mapModeShowsItsTextsAndCloseSetsItsFlag() {
        AnnouncementActivity activity = open(mode(AnnouncementActivity.MAP));
        assertEquals(activity.getString(R.string.activity_announcement__title_old_map), title(activity));
        assertEquals(activity.getString(R.string.activity_announcement__message_old_map),
                ((TextView) activity.findViewById(R.id.activity_announcement__message)).getText().toString());

        // Closing in map mode sets only the map flag while the inaccuracy flag stays false, and
        // the activity finishes.
        activity.findViewById(R.id.activity_announcement__button_close).performClick();
        assertTrue(Settings.getInstance().isOldMapAnnouncementDisplayed());
        assertFalse(Settings.getInstance().isInaccuracyReporterAnnouncementDisplayed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inaccuracyModeShowsItsTextsAndCloseSetsItsFlag() {
        AnnouncementActivity activity = open(mode(AnnouncementActivity.INACCURACY));
        assertEquals(activity.getString(R.string.activity_announcement__title_inaccuracy_reporter), title(activity));

        // This mirrors the map case: only the inaccuracy flag is set, and the activity finishes.
        activity.findViewById(R.id.activity_announcement__button_close).performClick();
        assertTrue(Settings.getInstance().isInaccuracyReporterAnnouncementDisplayed());
        assertFalse(Settings.getInstance().isOldMapAnnouncementDisplayed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutModeShowsTheBareLayout() {
        // With no extra, the test expects an empty title and a close click that does not finish
        // the activity. So the mode decides both the texts and what closing does.
        AnnouncementActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class));
        assertEquals("", title(activity));

        activity.findViewById(R.id.activity_announcement__button_close).performClick();
        assertFalse(activity.isFinishing());
    }
}
