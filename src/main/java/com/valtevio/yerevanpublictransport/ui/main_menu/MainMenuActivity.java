/*
 * Wires two buttons and then checks two Settings flags. The route list button starts its activity
 * with a plain intent, while the map search button goes through SearchByMapActivity.start. For
 * each unset flag, onCreate starts AnnouncementActivity for result: the map one first and the
 * inaccuracy one second, each passing the same constant for both arguments.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.ui.announcement.AnnouncementActivity;
import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_map.SearchByMapActivity;
import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.RouteListActivity;
import com.valtevio.yerevanpublictransport.util.Settings;

/**
 * The launcher: opens the route list or the map search, and each announcement not yet closed.
 */
public class MainMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        findViewById(R.id.activity_main_menu__button_route_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMenuActivity.this, RouteListActivity.class));
            }
        });
        findViewById(R.id.activity_main_menu__button_search_by_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchByMapActivity.start(MainMenuActivity.this);
            }
        });

        // Both checks run on each onCreate. With both flags unset, two announcements are started
        // one after the other, so the inaccuracy one ends up above the map one.
        if (!Settings.getInstance().isOldMapAnnouncementDisplayed()) {
            AnnouncementActivity.startForResult(this, AnnouncementActivity.MAP, AnnouncementActivity.MAP);
        }
        if (!Settings.getInstance().isInaccuracyReporterAnnouncementDisplayed()) {
            AnnouncementActivity.startForResult(this, AnnouncementActivity.INACCURACY, AnnouncementActivity.INACCURACY);
        }
    }
}
