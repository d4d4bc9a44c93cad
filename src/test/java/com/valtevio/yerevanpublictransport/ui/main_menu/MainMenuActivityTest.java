/*
 * Robolectric tests of the main menu. Each launch first resolves the launcher intent for the app
 * package through the package manager and checks that it names MainMenuActivity, then builds that
 * activity through setup. One test leaves both Settings flags unset and reads the two
 * announcements started for result, newest first. The other sets both flags so nothing starts on
 * create, then clicks each button and checks the class of the next started activity.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu;

import android.content.Intent;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.ui.announcement.AnnouncementActivity;
import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_map.SearchByMapActivity;
import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.RouteListActivity;
import com.valtevio.yerevanpublictransport.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher from the manifest opens the main menu, its announcements and its two screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private MainMenuActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to the app package, resolves to the activity
        // the manifest marks as the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.valtevio.yerevanpublictransport");
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(MainMenuActivity.class.getName(), name);
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @Test
    public void opensEachAnnouncementNotYetClosed() {
        ShadowActivity activity = shadowOf(launch());

        // Most recent first: the inaccuracy announcement lies on top of the map one.
        ShadowActivity.IntentForResult inaccuracy = activity.getNextStartedActivityForResult();
        // The started intent has to target AnnouncementActivity and carry the inaccuracy constant
        // as its mode.
        assertEquals(AnnouncementActivity.class.getName(), inaccuracy.intent.getComponent().getClassName());
        assertEquals(AnnouncementActivity.INACCURACY, inaccuracy.intent.getIntExtra("extra_mode", -1));
        // Next comes the map announcement, and the following null proves exactly two were started.
        assertEquals(AnnouncementActivity.MAP, activity.getNextStartedActivityForResult().intent.getIntExtra("extra_mode", -1));
        assertNull(activity.getNextStartedActivityForResult());
    }

    @Test
    public void buttonsOpenTheRouteListAndTheMapSearch() {
        // Both flags are set before launch, so onCreate starts no announcement, as the first null
        // check confirms. Each click's target is then the next started activity.
        Settings.getInstance().setIsOldMapAnnouncementDisplayed(true);
        Settings.getInstance().setIsInaccuracyReporterAnnouncementDisplayed(true);
        MainMenuActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        assertNull(shadow.getNextStartedActivity());

        activity.findViewById(R.id.activity_main_menu__button_route_list).performClick();
        assertEquals(RouteListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.activity_main_menu__button_search_by_map).performClick();
        // The map button goes through SearchByMapActivity.start, and here only the target class of
        // the resulting intent is checked.
        assertEquals(SearchByMapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
